/*
 * Holds two int constants, both assigned when the class first initializes.
 */
package app.resources;

public final class ResourceIds {
    public static final int drawableIdA;
    public static final int drawableIdB;

    static {
        drawableIdA = 2131427333;
        drawableIdB = 2131427360;
    }
}
