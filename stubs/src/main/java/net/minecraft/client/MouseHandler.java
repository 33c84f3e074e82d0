// Stand-in for Minecraft 1.20.1 net.minecraft.client.MouseHandler (only what the mod calls).
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed;

    public boolean m_91600_() { // isMouseGrabbed
        return mouseGrabbed;
    }

    public void m_91601_() { // grabMouse
        mouseGrabbed = true;
    }

    public void m_91602_() { // releaseMouse
        mouseGrabbed = false;
    }
}
