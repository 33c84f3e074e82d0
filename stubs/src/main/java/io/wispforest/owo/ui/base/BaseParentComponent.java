// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.base.BaseParentComponent (only what the mod calls).
package io.wispforest.owo.ui.base;

import java.util.List;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;

import net.minecraft.client.gui.GuiGraphics;

public abstract class BaseParentComponent extends BaseComponent implements ParentComponent {
    protected Surface surface = Surface.BLANK;
    protected Insets padding = Insets.none();

    protected BaseParentComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
    }

    @Override
    public BaseParentComponent surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    @Override
    public BaseParentComponent padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    /** Places the children once this component has its position. */
    protected abstract void layoutChildren();

    /**
     * Every child is inflated again on each call, and children are only placed later, on mount.
     * owo-lib's parent instead skips inflation when the space is unchanged and the layout is not
     * dirty, and it lays its children out during inflate.
     */
    @Override
    public void inflate(Size space) {
        Size inner = new Size(Math.max(0, space.width() - padding.horizontal()), Math.max(0, space.height() - padding.vertical()));
        for (Component child : children()) child.inflate(inner);
        super.inflate(space);
    }

    @Override
    public void mount(ParentComponent parent, int x, int y) {
        super.mount(parent, x, y);
        layoutChildren();
    }

    /** Mounts an absolutely positioned child; false if the child is laid out by the parent. */
    protected boolean mountAbsolute(Component child) {
        Positioning p = child.positioning();
        if (p.type != Positioning.Type.ABSOLUTE) return false;
        child.mount(this, x + padding.left() + p.x, y + padding.top() + p.y);
        return true;
    }

    @Override
    public void draw(GuiGraphics context, int mouseX, int mouseY, float partialTicks, float delta) {
        surface.draw(context, this);
        for (Component child : children()) child.draw(context, mouseX, mouseY, partialTicks, delta);
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        double absX = x + mouseX, absY = y + mouseY;
        List<Component> children = children();
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            if (!child.isInBoundingBox(absX, absY)) continue;
            if (child.onMouseDown(absX - child.x(), absY - child.y(), button)) return true;
        }
        return super.onMouseDown(mouseX, mouseY, button);
    }
}
