// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.component.TextureComponent (only what the mod calls).
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class TextureComponent extends BaseComponent {
    protected final ResourceLocation texture;
    protected final int u;
    protected final int v;
    protected final int regionWidth;
    protected final int regionHeight;
    protected final int textureWidth;
    protected final int textureHeight;

    protected TextureComponent(ResourceLocation texture, int u, int v, int regionWidth, int regionHeight,
                               int textureWidth, int textureHeight) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) {
        return regionWidth;
    }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) {
        return regionHeight;
    }

    @Override
    public void draw(GuiGraphics context, int mouseX, int mouseY, float partialTicks, float delta) {
        context.m_280411_(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }
}
