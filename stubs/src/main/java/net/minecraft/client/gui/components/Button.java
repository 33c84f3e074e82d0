// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.Button (only what the mod calls).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_; // onPress

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { // builder
        return new Builder(message, onPress);
    }

    public void m_5691_() { // onPress
        f_93717_.m_93750_(this);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) { // enter, space, keypad enter
            // No click sound plays here, unlike Minecraft.
            m_5691_();
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        // The face and border are flat fills and an outline, not Minecraft's nine-sliced button
        // texture, so only these colours tell enabled, hovered or focused, and disabled apart.
        int face = !f_93623_ ? 0xFF2C2C2C : f_93622_ || m_93696_() ? 0xFF7C86C0 : 0xFF6F6F6F;
        graphics.m_280509_(x, y, x + w, y + h, face);
        graphics.m_280637_(x, y, w, h, f_93623_ && (f_93622_ || m_93696_()) ? 0xFFFFFFFF : 0xFF000000);
        Font font = font();
        String label = m_6035_() == null ? "" : m_6035_().getString();
        graphics.m_280137_(font, label, x + w / 2, y + (h - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button); // onPress
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252794_(int x, int y) { // pos
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder m_253046_(int width, int height) { // size
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_252987_(int x, int y, int width, int height) { // bounds
            return m_252794_(x, y).m_253046_(width, height);
        }

        public Button m_253136_() { // build
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
