// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font: a fixed 6-pixel advance per character, formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9; // lineHeight

    public int m_92895_(String text) { // width
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++; // a formatting code and its letter are not drawn
                continue;
            }
            width += CHAR_WIDTH;
        }
        return width;
    }

    /** plainSubstrByWidth: the longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (m_92895_(text.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return text.substring(0, end);
    }
}
