// Stand-in for kotlin.text.StringsKt__StringNumberConversionsKt (shrunk r5.t_2): hands on to kotlin-stdlib.
package r5;

import kotlin.text.StringsKt;

class t_2 {
    /** toIntOrNull */
    public static Integer f(String s) {
        return StringsKt.toIntOrNull(s);
    }

    /** toLongOrNull */
    public static Long h(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
