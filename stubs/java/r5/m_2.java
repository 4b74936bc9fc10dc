// Stand-in for kotlin.text.StringsKt__AppendableKt (shrunk r5.m_2): hands on to kotlin-stdlib.
package r5;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

@SuppressWarnings({"rawtypes", "unchecked"})
class m_2 {
    /** appendElement: transform(element), or the element itself if it is a CharSequence or Char, or its toString(). */
    public static void a(Appendable appendable, Object element, Function1 transform) {
        StringsKt.appendElement(appendable, element, transform);
    }
}
