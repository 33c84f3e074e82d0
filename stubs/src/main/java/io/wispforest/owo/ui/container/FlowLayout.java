// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.container.FlowLayout (only what the mod calls).
package io.wispforest.owo.ui.container;

import java.util.ArrayList;
import java.util.List;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;

public class FlowLayout extends BaseParentComponent {
    protected final List<Component> children = new ArrayList<>();
    protected final Algorithm algorithm;

    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
        super(horizontalSizing, verticalSizing);
        this.algorithm = algorithm;
    }

    /**
     * This only appends the child; owo-lib's flow layout also requests a new layout whenever a
     * child is added.
     */
    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    @Override
    public List<Component> children() {
        return children;
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) {
        int size = 0;
        for (Component c : children) {
            if (c.positioning().type == Positioning.Type.ABSOLUTE) size = Math.max(size, c.positioning().x + c.width());
            else size = algorithm == Algorithm.HORIZONTAL ? size + c.width() : Math.max(size, c.width());
        }
        return size + padding.horizontal();
    }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) {
        int size = 0;
        for (Component c : children) {
            if (c.positioning().type == Positioning.Type.ABSOLUTE) size = Math.max(size, c.positioning().y + c.height());
            else size = algorithm == Algorithm.VERTICAL ? size + c.height() : Math.max(size, c.height());
        }
        return size + padding.vertical();
    }

    /**
     * Children are stacked edge to edge; owo-lib's flow layout also applies its gap, the
     * children's margins and its alignment.
     */
    @Override
    protected void layoutChildren() {
        int cursorX = x + padding.left(), cursorY = y + padding.top();
        for (Component child : children) {
            if (mountAbsolute(child)) continue;
            child.mount(this, cursorX, cursorY);
            if (algorithm == Algorithm.VERTICAL) cursorY += child.height();
            else cursorX += child.width();
        }
    }

    public enum Algorithm {
        HORIZONTAL, VERTICAL
    }
}
