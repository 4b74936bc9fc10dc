// Stand-in for kotlin.text.StringsKt__StringsKt (shrunk r5.v_2): hands on to kotlin-stdlib.
// A `$default` method's mask has bit i set when the i-th parameter after the receiver takes its
// default value.
package r5;

import java.util.List;

import kotlin.text.StringsKt;

@SuppressWarnings("rawtypes")
class v_2 {
    /** contains$default(char, ignoreCase) */
    public static boolean E(CharSequence s, char c, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(s, c, ignoreCase);
    }

    /** contains$default(other, ignoreCase) */
    public static boolean F(CharSequence s, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(s, other, ignoreCase);
    }

    /** endsWith$default(char, ignoreCase) */
    public static boolean I(CharSequence s, char c, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.endsWith(s, c, ignoreCase);
    }

    /** indexOf$default(char, startIndex 0, ignoreCase) */
    public static int R(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.indexOf(s, c, startIndex, ignoreCase);
    }

    /** indexOf$default(string, startIndex 0, ignoreCase) */
    public static int S(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.indexOf(s, string, startIndex, ignoreCase);
    }

    /** lastIndexOf$default(char, startIndex lastIndex, ignoreCase) */
    public static int W(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = StringsKt.getLastIndex(s);
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.lastIndexOf(s, c, startIndex, ignoreCase);
    }

    /** lastIndexOf$default(string, startIndex lastIndex, ignoreCase) */
    public static int X(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = StringsKt.getLastIndex(s);
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.lastIndexOf(s, string, startIndex, ignoreCase);
    }

    /** removePrefix */
    public static String g0(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** removeSuffix */
    public static String h0(String s, CharSequence suffix) {
        return StringsKt.removeSuffix(s, suffix);
    }

    /** split$default(delimiters, ignoreCase, limit 0) */
    public static List l0(CharSequence s, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        if ((mask & 4) != 0) limit = 0;
        return StringsKt.split(s, delimiters, ignoreCase, limit);
    }

    /** startsWith$default(char, ignoreCase) */
    public static boolean q0(CharSequence s, char c, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.startsWith(s, c, ignoreCase);
    }

    /** substringAfter$default(char, missingDelimiterValue = the string itself) */
    public static String v0(String s, char delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringAfter(s, delimiter, missing);
    }

    /** substringAfter$default(string, missingDelimiterValue = the string itself) */
    public static String w0(String s, String delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringAfter(s, delimiter, missing);
    }

    /** substringAfterLast(char, missingDelimiterValue) */
    public static String x0(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /** substringAfterLast$default(char, missingDelimiterValue = the string itself) */
    public static String y0(String s, char delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /** substringBefore$default(char, missingDelimiterValue = the string itself) */
    public static String B0(String s, char delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringBefore(s, delimiter, missing);
    }

    /** substringBefore$default(string, missingDelimiterValue = the string itself) */
    public static String C0(String s, String delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringBefore(s, delimiter, missing);
    }

    /** substringBeforeLast$default(char, missingDelimiterValue = the string itself) */
    public static String E0(String s, char delimiter, String missing, int mask, Object marker) {
        if ((mask & 2) != 0) missing = s;
        return StringsKt.substringBeforeLast(s, delimiter, missing);
    }

    /** trim: without leading and trailing whitespace */
    public static CharSequence F0(CharSequence s) {
        return StringsKt.trim(s);
    }
}
