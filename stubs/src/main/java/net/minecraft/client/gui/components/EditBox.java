// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.EditBox (only what the mod calls).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private int displayPos;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { // setResponder
        this.responder = responder;
    }

    public void m_94144_(String text) { // setValue
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd();
        highlightPos = cursorPos;
        onValueChange();
    }

    public String m_94155_() { // getValue
        return value;
    }

    public void m_94199_(int length) { // setMaxLength
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange();
        }
        cursorPos = Math.min(cursorPos, value.length());
        highlightPos = Math.min(highlightPos, value.length());
    }

    public void m_257771_(Component hint) { // setHint
        this.hint = hint;
    }

    public void m_94194_(boolean visible) { // setVisible
        f_93624_ = visible;
    }

    public boolean m_94213_() { // isVisible
        return f_93624_;
    }

    private void moveCursorToEnd() {
        cursorPos = highlightPos = value.length();
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    /** Replaces the selection, dropping what Minecraft does not allow in chat. */
    private void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) if (c != '\u00a7' && c >= ' ' && c != 127) allowed.append(c);
        int room = maxLength - value.length() + (end - start);
        String insert = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        value = value.substring(0, start) + insert + value.substring(end);
        cursorPos = highlightPos = start + insert.length();
        onValueChange();
    }

    private void deleteChars(int count) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(cursorPos, target), end = Math.max(cursorPos, target);
        if (start == end) return;
        value = value.substring(0, start) + value.substring(end);
        cursorPos = highlightPos = start;
        onValueChange();
    }

    private void moveCursorTo(int pos, boolean select) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        if (!select) highlightPos = cursorPos;
    }

    private boolean canConsumeInput() {
        return m_94213_() && m_93696_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        boolean shift = Screen.m_96638_();
        // Control with A is the only shortcut; control with C, X or V, which Minecraft takes as
        // copy, cut and paste, reaches the default branch and returns false.
        if (Screen.m_96637_() && keyCode == 65) { // select all
            moveCursorTo(value.length(), false);
            highlightPos = 0;
            return true;
        }
        switch (keyCode) {
            // Backspace and delete always remove one character even with control held, where
            // Minecraft removes a whole word, and the arrow keys likewise never jump by words.
            case 259 -> deleteChars(-1); // backspace
            case 261 -> deleteChars(1); // delete
            case 262 -> moveCursorTo(cursorPos + 1, shift); // right
            case 263 -> moveCursorTo(cursorPos - 1, shift); // left
            case 268 -> moveCursorTo(0, shift); // home
            case 269 -> moveCursorTo(value.length(), shift); // end
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint != '\u00a7' && codePoint >= ' ' && codePoint != 127) {
            insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - m_252754_() - 4;
        String shown = font.m_92834_(value.substring(displayPos), innerWidth());
        moveCursorTo(displayPos + font.m_92834_(shown, offset).length(), Screen.m_96638_());
    }

    private int innerWidth() {
        return m_5711_() - 8;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        graphics.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + w, y + h, 0xFF000000);
        if (displayPos > cursorPos) displayPos = cursorPos;
        while (font.m_92895_(value.substring(displayPos, cursorPos)) > innerWidth()) displayPos++;
        if (displayPos > value.length()) displayPos = value.length();
        String shown = font.m_92834_(value.substring(displayPos), innerWidth());
        int textX = x + 4, textY = y + (h - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280488_(font, hint.getString(), textX, textY, 0xFF707070);
            return;
        }
        graphics.m_280488_(font, shown, textX, textY, 0xE0E0E0);
        int selStart = Math.max(Math.min(cursorPos, highlightPos) - displayPos, 0);
        int selEnd = Math.min(Math.max(cursorPos, highlightPos) - displayPos, shown.length());
        // The selection is a translucent blue fill over the text, where Minecraft inverts the
        // colours beneath it.
        if (selEnd > selStart) {
            graphics.m_280509_(textX + font.m_92895_(shown.substring(0, selStart)), textY - 1,
                    textX + font.m_92895_(shown.substring(0, selEnd)), textY + 9, 0x800000FF);
        }
        // The cursor is a solid bar on every frame while focused, whereas Minecraft blinks it and,
        // at the end of text shorter than the maximum, draws an underscore instead.
        if (m_93696_()) {
            int cx = textX + font.m_92895_(value.substring(displayPos, Math.min(cursorPos, displayPos + shown.length())));
            graphics.m_280509_(cx, textY - 1, cx + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
