/*
 * Holds one int constant, assigned once in a static initializer rather than inlined.
 */
package app.resources;

public final class DimenIds {
    public static final int stringIdA;

    static {
        stringIdA = 2131755008;
    }
}
