// Stand-in for kotlin.sequences.SequencesKt___SequencesKt (shrunk q5.j_2): hands on to
// kotlin-stdlib. A `$default` method's mask has bit i set when the i-th parameter after the
// receiver takes its default value.
package q5;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

@SuppressWarnings({"rawtypes", "unchecked"})
class j_2 {
    /** asIterable */
    public static Iterable c(Sequence sequence) {
        return SequencesKt.asIterable(sequence);
    }

    /** drop(n): all but the first n elements. */
    public static Sequence d(Sequence sequence, int n) {
        return SequencesKt.drop(sequence, n);
    }

    /** joinToString$default: separator ", ", prefix "", postfix "", limit -1, truncated "...", no transform. */
    public static String g(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return SequencesKt.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform);
    }

    /** map */
    public static Sequence h(Sequence sequence, Function1 transform) {
        return SequencesKt.map(sequence, transform);
    }

    /** toList */
    public static List j(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }
}
