// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Positioning (only what the mod calls).
package io.wispforest.owo.ui.core;

public class Positioning {
    public final int x;
    public final int y;
    public final Type type;

    private Positioning(int x, int y, Type type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    /** At x, y inside the parent's padding, outside its layout. */
    public static Positioning absolute(int x, int y) {
        return new Positioning(x, y, Type.ABSOLUTE);
    }

    /** Where the parent's layout puts it. */
    public static Positioning layout() {
        return new Positioning(0, 0, Type.LAYOUT);
    }

    public enum Type {
        LAYOUT, ABSOLUTE
    }
}
