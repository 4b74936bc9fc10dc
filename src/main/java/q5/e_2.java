/*
 * Static forwarders that reach methods of j_2 and h_2 through e_2, passing every argument through
 * unchanged and returning the delegate's result. Because e_2 extends j_2 and redeclares these
 * signatures, each call names j_2 explicitly; without the class name the call would bind to the
 * forwarder itself and recurse until the stack overflows.
 */
package q5;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class e_2 extends j_2 {
    public static Iterable c(Sequence elementSequence) {
        return j_2.c(elementSequence);
    }

    public static Sequence a(Iterator iterator) {
        return h_2.a(iterator);
    }

    public static Sequence d(Sequence elementSequence, int n) {
        return j_2.d(elementSequence, n);
    }

    public static String g(Sequence elementSequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return j_2.g(elementSequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence h(Sequence elementSequence, Function1 transform) {
        return j_2.h(elementSequence, transform);
    }

    public static List j(Sequence elementSequence) {
        return j_2.j(elementSequence);
    }
}
