// Stand-in for kotlin.jvm.internal.StringCompanionObject under its shrunk name j5.w_2.
package j5;

public final class w_2 {
    public static final w_2 INSTANCE = new w_2();

    private w_2() {
    }
}
