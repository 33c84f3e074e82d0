// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.events.AbstractContainerEventHandler (with ContainerEventHandler's defaults; only what the mod calls).
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

public abstract class AbstractContainerEventHandler implements GuiEventListener {
    private GuiEventListener focused;
    private boolean isDragging;

    public abstract List<? extends GuiEventListener> m_6702_(); // children

    public Optional<GuiEventListener> m_94729_(double mouseX, double mouseY) { // getChildAt
        for (GuiEventListener child : m_6702_()) {
            if (child.m_5953_(mouseX, mouseY)) return Optional.of(child);
        }
        return Optional.empty();
    }

    public boolean m_7282_() { // isDragging
        return isDragging;
    }

    public void m_7897_(boolean dragging) { // setDragging
        isDragging = dragging;
    }

    public GuiEventListener m_7222_() { // getFocused
        return focused;
    }

    public void m_7522_(GuiEventListener listener) { // setFocused
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    @Override
    public void m_93692_(boolean focused) {
        if (!focused) m_7522_(null);
    }

    @Override
    public boolean m_93696_() {
        return focused != null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // This stub loops over a copy of the children, so a child whose click adds or removes
        // widgets does not disturb the loop. Minecraft loops over children() itself.
        for (GuiEventListener child : List.copyOf(m_6702_())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        return m_94729_(mouseX, mouseY).filter(l -> l.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && isDragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return m_94729_(mouseX, mouseY).filter(l -> l.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }
}
