// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.component.LabelComponent: one line of text in the client's font.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class LabelComponent extends BaseComponent {
    protected final Component text;

    protected LabelComponent(Component text) {
        this.text = text;
    }

    /**
     * The text is measured and drawn as one line, whereas owo-lib's label wraps it into lines.
     */
    @Override
    protected int determineHorizontalContentSize(Sizing sizing) {
        return Minecraft.m_91087_().f_91062_.m_92895_(text.getString());
    }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) {
        return 9;
    }

    @Override
    public void draw(GuiGraphics context, int mouseX, int mouseY, float partialTicks, float delta) {
        context.m_280430_(Minecraft.m_91087_().f_91062_, text, x, y, 0xFFFFFF);
    }
}
