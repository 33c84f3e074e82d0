// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractWidget (only what the mod calls).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_; // width
    protected int f_93619_; // height
    private int x;
    private int y;
    private Component message;
    protected boolean f_93622_; // isHovered
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    static Font font() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a running client this falls back to a new stub Font, whereas Minecraft's widgets
        // always take the client's font and have no such fallback.
        return mc != null ? mc.f_91062_ : new Font();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    public void m_5716_(double mouseX, double mouseY) { // onClick
    }

    public void m_7691_(double mouseX, double mouseY) { // onRelease
    }

    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { // onDrag
    }

    protected boolean m_7972_(int button) { // isValidClickButton
        return button == 0;
    }

    protected boolean m_93680_(double mouseX, double mouseY) { // clicked
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mouseX, mouseY)) {
            // Unlike Minecraft, no click sound is played before onClick.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (m_7972_(button)) {
            m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (m_7972_(button)) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    public int m_252754_() { return x; } // getX

    public int m_252907_() { return y; } // getY

    public void m_252865_(int x) { this.x = x; } // setX

    public void m_253211_(int y) { this.y = y; } // setY

    public void m_264152_(int x, int y) { this.x = x; this.y = y; } // setPosition

    public int m_5711_() { return f_93618_; } // getWidth

    public int m_93694_() { return f_93619_; } // getHeight

    public void m_93674_(int width) { this.f_93618_ = width; } // setWidth

    public Component m_6035_() { return message; } // getMessage

    public void m_93666_(Component message) { this.message = message; } // setMessage
}
