/*
 * Shows a screen described by a JSON string from the server: the string is parsed into ScriptGui,
 * each visible button or image_button element becomes a button widget, and visible labels and the
 * title are drawn as text every frame. Clicking a button sends a SendGuiEventPacket with the
 * element id and "click". The server matches that id against the callbacks of the player's open
 * ScriptGui.
 */
package org.telbeto.prochercengine.init.gui;

import com.google.gson.Gson;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.network.SendGuiEventPacket;

public class BrowserScreen extends Screen {

    private final String guiDataJson;
    private ScriptGui guiData;

    public BrowserScreen(String guiDataJson) {
        super(Component.m_237113_("Script GUI"));
        this.guiDataJson = guiDataJson;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        try {
            Gson gson = new Gson();
            // If Gson throws, the catch logs it and guiData keeps its earlier value, null the
            // first time, so m_88315_ then draws no title or labels.
            guiData = gson.fromJson(guiDataJson, ScriptGui.class);

            if (guiData != null && guiData.elements != null) {
                for (ScriptGui.GuiElement el : guiData.elements) {
                    if (!el.visible) continue;

                    if ("button".equals(el.type) || "image_button".equals(el.type)) {
                        // elId is copied out so each lambda keeps the id of its own element.
                        String elId = el.id;
                        Button btn = Button.m_253074_(Component.m_237113_(el.text), (b) -> {
                            ProchercEngine.NETWORK.sendToServer(new SendGuiEventPacket(elId, "click"));
                        })
                                .m_252987_(el.x, el.y, el.width, el.height)
                                .m_253136_();
                        m_142416_(btn);
                    }
                }
            }
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[BrowserScreen] Failed to build the GUI", e);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(graphics);

        if (guiData != null) {
            graphics.m_280137_(this.f_96547_, guiData.title, this.f_96543_ / 2, 10, 0xFFFFFF);
            // Labels are drawn as text at their position; the buttons are widgets.
            if (guiData.elements != null) for (ScriptGui.GuiElement el : guiData.elements) {
                if ("label".equals(el.type) && el.visible) graphics.m_280488_(this.f_96547_, el.text, el.x, el.y, 0xFFFFFF);
            }
        }

        // Called after the text, so whatever super draws lands on top of it.
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }

    public boolean m_7043_() {
        return false;
    }
}
