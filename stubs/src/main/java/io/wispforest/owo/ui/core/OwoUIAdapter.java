// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.OwoUIAdapter: holds the root component, lays it out, draws it and hands it mouse presses.
package io.wispforest.owo.ui.core;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public class OwoUIAdapter<R extends ParentComponent> implements GuiEventListener, Renderable {
    public final R rootComponent;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean focused;

    protected OwoUIAdapter(int x, int y, int width, int height, R rootComponent) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rootComponent = rootComponent;
    }

    /** An adapter covering the screen, its root made by rootComponentMaker at fill(100) x fill(100). */
    public static <R extends ParentComponent> OwoUIAdapter<R> create(Screen screen, BiFunction<Sizing, Sizing, R> rootComponentMaker) {
        return new OwoUIAdapter<>(0, 0, screen.f_96543_, screen.f_96544_, rootComponentMaker.apply(Sizing.fill(100), Sizing.fill(100)));
    }

    public void moveAndResize(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        inflateAndMount();
    }

    public void inflateAndMount() {
        rootComponent.inflate(new Size(width, height));
        rootComponent.mount(null, x, y);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        rootComponent.draw(graphics, mouseX, mouseY, partialTick, partialTick);
        Component hovered = hoveredWithTooltip(rootComponent, mouseX, mouseY);
        if (hovered != null) {
            Minecraft mc = Minecraft.m_91087_();
            Font font = mc != null ? mc.f_91062_ : new Font();
            // Only the tooltip's plain string is drawn, on one line and in white over a fixed box,
            // so its styling is dropped; owo-lib draws tooltips through Minecraft's own tooltip
            // rendering, which keeps the text's styling.
            String text = hovered.tooltip().getString();
            int tx = mouseX + 12, ty = mouseY - 12, w = font.m_92895_(text);
            graphics.m_280509_(tx - 3, ty - 3, tx + w + 3, ty + font.f_92710_ + 3, 0xF0100010);
            graphics.m_280637_(tx - 3, ty - 3, w + 6, font.f_92710_ + 6, 0x505000FF);
            graphics.m_280488_(font, text, tx, ty, 0xFFFFFF);
        }
    }

    private static Component hoveredWithTooltip(Component component, int mouseX, int mouseY) {
        if (component instanceof ParentComponent parent) {
            for (int i = parent.children().size() - 1; i >= 0; i--) {
                Component found = hoveredWithTooltip(parent.children().get(i), mouseX, mouseY);
                if (found != null) return found;
            }
        }
        return component.tooltip() != null && component.isInBoundingBox(mouseX, mouseY) ? component : null;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!rootComponent.isInBoundingBox(mouseX, mouseY)) return false;
        return rootComponent.onMouseDown(mouseX - rootComponent.x(), mouseY - rootComponent.y(), button);
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }
}
