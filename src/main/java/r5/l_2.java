/*
 * Static forwarders that gather methods of u_2, v_2, x_2, t_2, m_2 and n_2 under one class name.
 * Each passes its arguments through unchanged and returns whatever the delegate returns, adding no
 * checks or logic of its own.
 */
package r5;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Declared final and holding only static methods, so callers use it by class name and cannot
 * extend it.
 */
public final class l_2 extends x_2 {
    /**
     * Takes the extra int and Object after ignoreCase; y is the form without them, and each goes
     * to u_2 under its own name.
     */
    public static boolean A(String s, String prefix, boolean ignoreCase, int mask, Object marker) {
        return u_2.A(s, prefix, ignoreCase, mask, marker);
    }

    /**
     * B0, E0, v0 and y0 share one parameter shape, as do C0 and w0 with a String delimiter; they
     * differ only in which v_2 method receives the call.
     */
    public static String B0(String s, char delimiter, String missing, int mask, Object marker) {
        return v_2.B0(s, delimiter, missing, mask, marker);
    }

    public static String C0(String s, String delimiter, String missing, int mask, Object marker) {
        return v_2.C0(s, delimiter, missing, mask, marker);
    }

    /**
     * The trailing int and Object are handed on as given; nothing here reads or checks them, so
     * their meaning rests with v_2.
     */
    public static boolean E(CharSequence sequence, char c, boolean ignoreCase, int mask, Object marker) {
        return v_2.E(sequence, c, ignoreCase, mask, marker);
    }

    public static String E0(String s, char delimiter, String missing, int mask, Object marker) {
        return v_2.E0(s, delimiter, missing, mask, marker);
    }

    public static boolean F(CharSequence sequence, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return v_2.F(sequence, other, ignoreCase, mask, marker);
    }

    public static CharSequence F0(CharSequence sequence) {
        return v_2.F0(sequence);
    }

    /**
     * Must name x_2: since l_2 extends x_2 and redeclares G0 with the same parameters, a bare
     * G0(s, n) would resolve to this method and recurse until the stack overflows.
     */
    public static String G0(String s, int n) {
        return x_2.G0(s, n);
    }

    public static boolean I(CharSequence sequence, char c, boolean ignoreCase, int mask, Object marker) {
        return v_2.I(sequence, c, ignoreCase, mask, marker);
    }

    public static int R(CharSequence sequence, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return v_2.R(sequence, c, startIndex, ignoreCase, mask, marker);
    }

    public static int S(CharSequence sequence, String s, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return v_2.S(sequence, s, startIndex, ignoreCase, mask, marker);
    }

    public static int W(CharSequence sequence, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return v_2.W(sequence, c, startIndex, ignoreCase, mask, marker);
    }

    public static int X(CharSequence sequence, String s, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return v_2.X(sequence, s, startIndex, ignoreCase, mask, marker);
    }

    /**
     * Declares the checked IOException, so every caller must catch or rethrow it even though this
     * body only forwards.
     */
    public static void a(Appendable appendable, Object element, Function1 transform) throws IOException {
        m_2.a(appendable, element, transform);
    }

    public static String e(String s, String marginPrefix, int mask, Object marker) {
        return n_2.e(s, marginPrefix, mask, marker);
    }

    /**
     * The boxed Integer return type lets the result be null, so callers should check before
     * unboxing; h does the same with Long.
     */
    public static Integer f(String s) {
        return t_2.f(s);
    }

    public static String g0(String s, CharSequence prefix) {
        return v_2.g0(s, prefix);
    }

    public static Long h(String s) {
        return t_2.h(s);
    }

    public static String h0(String s, CharSequence suffix) {
        return v_2.h0(s, suffix);
    }

    public static String j(char[] chars) {
        return u_2.j(chars);
    }

    /**
     * No bounds are checked here; startIndex and endIndex reach u_2.k exactly as given.
     */
    public static String k(char[] chars, int startIndex, int endIndex) {
        return u_2.k(chars, startIndex, endIndex);
    }

    /**
     * Three-argument form; m adds the trailing int and Object, and n has the same shape but a
     * different target.
     */
    public static boolean l(String s, String suffix, boolean ignoreCase) {
        return u_2.l(s, suffix, ignoreCase);
    }

    public static List l0(CharSequence sequence, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return v_2.l0(sequence, delimiters, ignoreCase, limit, mask, marker);
    }

    public static boolean m(String s, String suffix, boolean ignoreCase, int mask, Object marker) {
        return u_2.m(s, suffix, ignoreCase, mask, marker);
    }

    public static boolean n(String s, String other, boolean ignoreCase) {
        return u_2.n(s, other, ignoreCase);
    }

    public static Comparator o(StringCompanionObject companion) {
        return u_2.o(companion);
    }

    public static boolean p(CharSequence sequence) {
        return u_2.p(sequence);
    }

    public static boolean q0(CharSequence sequence, char c, boolean ignoreCase, int mask, Object marker) {
        return v_2.q0(sequence, c, ignoreCase, mask, marker);
    }

    /**
     * All eight arguments reach u_2.r in this same order, so callers must keep thisOffset and
     * otherOffset in their declared positions.
     */
    public static boolean r(String s, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object marker) {
        return u_2.r(s, thisOffset, other, otherOffset, length, ignoreCase, mask, marker);
    }

    public static String s(CharSequence sequence, int n) {
        return u_2.s(sequence, n);
    }

    public static String v(String s, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return u_2.v(s, oldChar, newChar, ignoreCase, mask, marker);
    }

    public static String v0(String s, char delimiter, String missing, int mask, Object marker) {
        return v_2.v0(s, delimiter, missing, mask, marker);
    }

    public static String w(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return u_2.w(s, oldValue, newValue, ignoreCase, mask, marker);
    }

    public static String w0(String s, String delimiter, String missing, int mask, Object marker) {
        return v_2.w0(s, delimiter, missing, mask, marker);
    }

    public static boolean x(String s, String prefix, int startIndex, boolean ignoreCase) {
        return u_2.x(s, prefix, startIndex, ignoreCase);
    }

    public static String x0(String s, char delimiter, String missing) {
        return v_2.x0(s, delimiter, missing);
    }

    public static boolean y(String s, String prefix, boolean ignoreCase) {
        return u_2.y(s, prefix, ignoreCase);
    }

    public static String y0(String s, char delimiter, String missing, int mask, Object marker) {
        return v_2.y0(s, delimiter, missing, mask, marker);
    }

    /**
     * x and z both take a startIndex; z adds the trailing int and Object, and each reaches u_2
     * under its own name.
     */
    public static boolean z(String s, String prefix, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return u_2.z(s, prefix, startIndex, ignoreCase, mask, marker);
    }
}
