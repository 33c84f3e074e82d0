// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (only what the mod and the host call).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    /** GLFW modifier bits of the keys held now (shift 1, control 2, alt 4); the host keeps it up to date. */
    private static int heldModifiers;

    protected final Component f_96539_; // title
    private final List<GuiEventListener> children = new ArrayList<>();
    protected final List<Renderable> f_169369_ = new ArrayList<>(); // renderables
    protected Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host hook: the modifier keys now held, as GLFW modifier bits. */
    public static void setHeldModifiers(int glfwModifiers) {
        heldModifiers = glfwModifiers;
    }

    public static boolean m_96637_() { // hasControlDown
        return (heldModifiers & 2) != 0;
    }

    public static boolean m_96638_() { // hasShiftDown
        return (heldModifiers & 1) != 0;
    }

    /** init(minecraft, width, height): sets the screen up at that size and builds its widgets anew. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    public void m_7861_() { // removed
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public boolean m_6913_() { // shouldCloseOnEsc
        return true;
    }

    public void m_7379_() { // onClose
        f_96541_.m_91152_(null);
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { // addRenderableWidget
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T m_7787_(T listener) { // addWidget
        children.add(listener);
        return listener;
    }

    protected void m_169411_(GuiEventListener listener) { // removeWidget
        if (listener instanceof Renderable r) f_169369_.remove(r);
        children.remove(listener);
    }

    protected void m_169413_() { // clearWidgets
        f_169369_.clear();
        children.clear();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground: a dark veil over the world, or a dark dirt-coloured backdrop without one. */
    public void m_280273_(GuiGraphics graphics) {
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        } else {
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF261C14);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) { // escape
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
