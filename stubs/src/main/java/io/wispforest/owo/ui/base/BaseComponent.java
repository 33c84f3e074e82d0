// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.base.BaseComponent (only what the mod calls).
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.event.MouseDown;
import io.wispforest.owo.util.EventSource;
import io.wispforest.owo.util.EventStream;

public abstract class BaseComponent implements Component {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Positioning positioning = Positioning.layout();
    protected Sizing horizontalSizing = Sizing.content();
    protected Sizing verticalSizing = Sizing.content();
    protected net.minecraft.network.chat.Component tooltip;
    protected final EventStream<MouseDown> mouseDownEvents = MouseDown.newStream();

    @Override
    public BaseComponent positioning(Positioning positioning) {
        this.positioning = positioning;
        return this;
    }

    @Override
    public Positioning positioning() {
        return positioning;
    }

    @Override
    public BaseComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        return this;
    }

    @Override
    public BaseComponent tooltip(net.minecraft.network.chat.Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    @Override
    public net.minecraft.network.chat.Component tooltip() {
        return tooltip;
    }

    @Override
    public EventSource<MouseDown> mouseDown() {
        return mouseDownEvents.source();
    }

    @Override
    public int x() { return x; }

    @Override
    public int y() { return y; }

    @Override
    public int width() { return width; }

    @Override
    public int height() { return height; }

    /**
     * Content sizing gives 0 here on both axes, while owo-lib's base throws
     * UnsupportedOperationException for components that do not override it.
     */
    protected int determineHorizontalContentSize(Sizing sizing) {
        return 0;
    }

    protected int determineVerticalContentSize(Sizing sizing) {
        return 0;
    }

    @Override
    public void inflate(Size space) {
        width = horizontalSizing.inflate(space.width(), this::determineHorizontalContentSize);
        height = verticalSizing.inflate(space.height(), this::determineVerticalContentSize);
    }

    /**
     * Only stores the position, while owo-lib's mount also records the parent and marks the
     * component mounted.
     */
    @Override
    public void mount(ParentComponent parent, int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        return mouseDownEvents.sink().onMouseDown(mouseX, mouseY, button);
    }
}
