// Stand-in for kotlin.text.StringsKt__IndentKt (shrunk r5.n_2): hands on to kotlin-stdlib.
package r5;

import kotlin.text.StringsKt;

class n_2 {
    /** trimMargin$default: mask bit 0 means marginPrefix "|". */
    public static String e(String s, String marginPrefix, int mask, Object marker) {
        if ((mask & 1) != 0) marginPrefix = "|";
        return StringsKt.trimMargin(s, marginPrefix);
    }
}
