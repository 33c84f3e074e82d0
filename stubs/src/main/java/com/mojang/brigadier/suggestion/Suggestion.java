// Stand-in for brigadier com.mojang.brigadier.suggestion.Suggestion (only what the mod calls).
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;   // where in the input the suggested text replaces what was typed
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() { return start; }

    public String getText() { return text; }

    /** The input with the typed part from {@link #getStart()} on replaced by this suggestion. */
    public String apply(String input) {
        return input.substring(0, Math.min(start, input.length())) + text;
    }

    @Override
    public String toString() { return text; }
}
