// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Component (only what the mod calls).
package io.wispforest.owo.ui.core;

import io.wispforest.owo.ui.event.MouseDown;
import io.wispforest.owo.util.EventSource;

import net.minecraft.client.gui.GuiGraphics;

public interface Component {
    Component positioning(Positioning positioning);

    Positioning positioning();

    Component sizing(Sizing horizontalSizing, Sizing verticalSizing);

    Component tooltip(net.minecraft.network.chat.Component tooltip);

    net.minecraft.network.chat.Component tooltip();

    EventSource<MouseDown> mouseDown();

    int x();

    int y();

    int width();

    int height();

    /** Works out this component's size in the space it is given. */
    void inflate(Size space);

    /** Places the inflated component at x, y. */
    void mount(ParentComponent parent, int x, int y);

    void draw(GuiGraphics context, int mouseX, int mouseY, float partialTicks, float delta);

    /** mouseX, mouseY relative to this component. */
    boolean onMouseDown(double mouseX, double mouseY, int button);

    default boolean isInBoundingBox(double x, double y) {
        return x >= x() && x < x() + width() && y >= y() && y < y() + height();
    }
}
