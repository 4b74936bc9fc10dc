package q5;

import i5.l_2;

import java.util.Iterator;
import java.util.List;

/**
 * Each method forwards its arguments unchanged to the same-named static on j_2 or h_2.
 */
public final class e_2 extends j_2 {
    public static Iterable c(d_2 elementSequence) {
        return j_2.c(elementSequence);
    }

    public static d_2 a(Iterator iterator) {
        return h_2.a(iterator);
    }

    public static d_2 d(d_2 elementSequence, int n) {
        return j_2.d(elementSequence, n);
    }

    /**
     * transform is i5.l_2, not r5.l_2.
     */
    public static String g(d_2 elementSequence, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int n, CharSequence charSequence4, l_2 transform, int n2, Object object) {
        return j_2.g(elementSequence, charSequence, charSequence2, charSequence3, n, charSequence4, transform, n2, object);
    }

    public static d_2 h(d_2 elementSequence, l_2 transform) {
        return j_2.h(elementSequence, transform);
    }

    public static List j(d_2 elementSequence) {
        return j_2.j(elementSequence);
    }
}
