package r5;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Each method forwards its arguments unchanged, in the same order, to the same-named static on
 * u_2, v_2, x_2, m_2, n_2 or t_2, and returns that result.
 */
public final class l_2 extends x_2 {
    public static boolean A(String s, String s1, boolean z, int i, Object o) {
        return u_2.A(s, s1, z, i, o);
    }

    public static String B0(String s, char c, String s1, int i, Object o) {
        return v_2.B0(s, c, s1, i, o);
    }

    public static String C0(String s, String s1, String s2, int i, Object o) {
        return v_2.C0(s, s1, s2, i, o);
    }

    public static boolean E(CharSequence sequence, char c, boolean z, int i, Object o) {
        return v_2.E(sequence, c, z, i, o);
    }

    public static String E0(String s, char c, String s1, int i, Object o) {
        return v_2.E0(s, c, s1, i, o);
    }

    public static boolean F(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return v_2.F(sequence, sequence1, z, i, o);
    }

    public static CharSequence F0(CharSequence sequence) {
        return v_2.F0(sequence);
    }

    public static String G0(String s, int i) {
        return x_2.G0(s, i);
    }

    public static boolean I(CharSequence sequence, char c, boolean z, int i, Object o) {
        return v_2.I(sequence, c, z, i, o);
    }

    public static int R(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return v_2.R(sequence, c, i, z, i1, o);
    }

    public static int S(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return v_2.S(sequence, s, i, z, i1, o);
    }

    public static int W(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return v_2.W(sequence, c, i, z, i1, o);
    }

    public static int X(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return v_2.X(sequence, s, i, z, i1, o);
    }

    public static void a(Appendable appendable, Object o, Function1 transform) throws IOException {
        m_2.a(appendable, o, transform);
    }

    public static String e(String s, String s1, int i, Object o) {
        return n_2.e(s, s1, i, o);
    }

    /**
     * Returns the boxed result of t_2.f unchanged.
     */
    public static Integer f(String s) {
        return t_2.f(s);
    }

    public static String g0(String s, CharSequence sequence) {
        return v_2.g0(s, sequence);
    }

    /**
     * Returns the boxed result of t_2.h unchanged.
     */
    public static Long h(String s) {
        return t_2.h(s);
    }

    public static String h0(String s, CharSequence sequence) {
        return v_2.h0(s, sequence);
    }

    public static String j(char[] cs) {
        return u_2.j(cs);
    }

    public static String k(char[] cs, int i, int i1) {
        return u_2.k(cs, i, i1);
    }

    public static boolean l(String s, String s1, boolean z) {
        return u_2.l(s, s1, z);
    }

    public static List l0(CharSequence sequence, char[] cs, boolean z, int i, int i1, Object o) {
        return v_2.l0(sequence, cs, z, i, i1, o);
    }

    public static boolean m(String s, String s1, boolean z, int i, Object o) {
        return u_2.m(s, s1, z, i, o);
    }

    public static boolean n(String s, String s1, boolean z) {
        return u_2.n(s, s1, z);
    }

    public static Comparator o(StringCompanionObject selector) {
        return u_2.o(selector);
    }

    public static boolean p(CharSequence sequence) {
        return u_2.p(sequence);
    }

    public static boolean q0(CharSequence sequence, char c, boolean z, int i, Object o) {
        return v_2.q0(sequence, c, z, i, o);
    }

    public static boolean r(String s, int i, String s1, int i1, int i2, boolean z, int i3, Object o) {
        return u_2.r(s, i, s1, i1, i2, z, i3, o);
    }

    public static String s(CharSequence sequence, int i) {
        return u_2.s(sequence, i);
    }

    public static String v(String s, char c, char c1, boolean z, int i, Object o) {
        return u_2.v(s, c, c1, z, i, o);
    }

    public static String v0(String s, char c, String s1, int i, Object o) {
        return v_2.v0(s, c, s1, i, o);
    }

    public static String w(String s, String s1, String s2, boolean z, int i, Object o) {
        return u_2.w(s, s1, s2, z, i, o);
    }

    public static String w0(String s, String s1, String s2, int i, Object o) {
        return v_2.w0(s, s1, s2, i, o);
    }

    public static boolean x(String s, String s1, int i, boolean z) {
        return u_2.x(s, s1, i, z);
    }

    public static String x0(String s, char c, String s1) {
        return v_2.x0(s, c, s1);
    }

    public static boolean y(String s, String s1, boolean z) {
        return u_2.y(s, s1, z);
    }

    public static String y0(String s, char c, String s1, int i, Object o) {
        return v_2.y0(s, c, s1, i, o);
    }

    public static boolean z(String s, String s1, int i, boolean z, int i1, Object o) {
        return u_2.z(s, s1, i, z, i1, o);
    }
}
