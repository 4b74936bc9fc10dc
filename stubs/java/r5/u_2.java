// Stand-in for kotlin.text.StringsKt__StringsJVMKt (shrunk r5.u_2): hands on to kotlin-stdlib.
// A `$default` method's mask has bit i set when the i-th parameter after the receiver takes its
// default value (ignoreCase false).
package r5;

import java.util.Comparator;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

@SuppressWarnings("rawtypes")
class u_2 {
    /** startsWith$default(prefix, ignoreCase) */
    public static boolean A(String s, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    /** concatToString */
    public static String j(char[] chars) {
        return StringsKt.concatToString(chars);
    }

    /** concatToString(startIndex, endIndex) */
    public static String k(char[] chars, int startIndex, int endIndex) {
        return StringsKt.concatToString(chars, startIndex, endIndex);
    }

    /** endsWith */
    public static boolean l(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /** endsWith$default(suffix, ignoreCase) */
    public static boolean m(String s, String suffix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /** equals(other, ignoreCase), null-safe */
    public static boolean n(String s, String other, boolean ignoreCase) {
        return StringsKt.equals(s, other, ignoreCase);
    }

    /** String.CASE_INSENSITIVE_ORDER */
    public static Comparator o(StringCompanionObject companion) {
        // The companion argument is ignored, so null is accepted here, where the Kotlin function
        // throws on a null receiver.
        return StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
    }

    /** isBlank */
    public static boolean p(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /** regionMatches$default(thisOffset, other, otherOffset, length, ignoreCase) */
    public static boolean r(String s, int thisOffset, String other, int otherOffset, int length,
                            boolean ignoreCase, int mask, Object marker) {
        if ((mask & 16) != 0) ignoreCase = false;
        return StringsKt.regionMatches(s, thisOffset, other, otherOffset, length, ignoreCase);
    }

    /** repeat(n) */
    public static String s(CharSequence s, int n) {
        return StringsKt.repeat(s, n);
    }

    /** replace$default(oldChar, newChar, ignoreCase) */
    public static String v(String s, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.replace(s, oldChar, newChar, ignoreCase);
    }

    /** replace$default(oldValue, newValue, ignoreCase) */
    public static String w(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.replace(s, oldValue, newValue, ignoreCase);
    }

    /** startsWith(prefix, startIndex, ignoreCase) */
    public static boolean x(String s, String prefix, int startIndex, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, startIndex, ignoreCase);
    }

    /** startsWith(prefix, ignoreCase) */
    public static boolean y(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    /** startsWith$default(prefix, startIndex, ignoreCase) */
    public static boolean z(String s, String prefix, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.startsWith(s, prefix, startIndex, ignoreCase);
    }
}
