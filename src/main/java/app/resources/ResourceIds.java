/*
 * Holds int identifier constants, inlined at compile time wherever they are used.
 */
package app.resources;

public final class ResourceIds {
    public static final int id7f030030 = 2130903088;
    public static final int id7f030248 = 2130903624;
    public static final int id7f030347 = 2130903879;
}
