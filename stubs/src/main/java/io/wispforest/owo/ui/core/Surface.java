// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Surface (only what the mod calls).
package io.wispforest.owo.ui.core;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface Surface {
    Surface BLANK = (context, component) -> {};

    void draw(GuiGraphics context, ParentComponent component);
}
