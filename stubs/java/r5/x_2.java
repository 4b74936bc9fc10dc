// Stand-in for kotlin.text.StringsKt___StringsKt (shrunk r5.x_2): hands on to kotlin-stdlib.
package r5;

import kotlin.text.StringsKt;

class x_2 {
    /** take(n): the first n characters (all of them if shorter). */
    public static String G0(String s, int n) {
        return StringsKt.take(s, n);
    }
}
