// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor (only what the stand-in uses).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public static TextColor m_131270_(ChatFormatting format) { // fromLegacyFormat
        Integer color = format.m_126665_();
        // Builds a new TextColor on each call, while Minecraft returns one shared instance per
        // format.
        return color == null ? null : new TextColor(color, format.m_126666_());
    }

    public int m_131265_() { // getValue
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
