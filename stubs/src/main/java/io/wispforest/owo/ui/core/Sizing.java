// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Sizing (only what the mod calls).
package io.wispforest.owo.ui.core;

import java.util.function.Function;

public class Sizing {
    public final Method method;
    public final int value;

    private Sizing(int value, Method method) {
        this.value = value;
        this.method = method;
    }

    public static Sizing fixed(int value) {
        return new Sizing(value, Method.FIXED);
    }

    public static Sizing content() {
        return new Sizing(0, Method.CONTENT);
    }

    public static Sizing fill(int percent) {
        return new Sizing(percent, Method.FILL);
    }

    /** The size this sizing gives in that much space; content sizing asks the component. */
    public int inflate(int space, Function<Sizing, Integer> contentSizeFunction) {
        return switch (method) {
            case FIXED -> value;
            case FILL -> Math.round(value / 100f * space);
            case CONTENT -> contentSizeFunction.apply(this) + value * 2;
        };
    }

    public enum Method {
        FIXED, CONTENT, FILL
    }
}
