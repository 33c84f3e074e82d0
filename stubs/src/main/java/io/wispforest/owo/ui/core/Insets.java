// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Insets (only what the mod calls).
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) {
    public static Insets of(int inset) {
        return new Insets(inset, inset, inset, inset);
    }

    public static Insets none() {
        return of(0);
    }

    public int horizontal() {
        return left + right;
    }

    public int vertical() {
        return top + bottom;
    }
}
