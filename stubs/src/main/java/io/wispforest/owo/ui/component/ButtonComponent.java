// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.component.ButtonComponent: a Minecraft Button that is also an owo component.
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.event.MouseDown;
import io.wispforest.owo.util.EventSource;
import io.wispforest.owo.util.EventStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

public class ButtonComponent extends Button implements Component {
    private Positioning positioning = Positioning.layout();
    private Sizing horizontalSizing = Sizing.content();
    private Sizing verticalSizing = Sizing.content();
    private net.minecraft.network.chat.Component tooltip;
    private final EventStream<MouseDown> mouseDownEvents = MouseDown.newStream();

    protected ButtonComponent(net.minecraft.network.chat.Component message, Consumer<ButtonComponent> onPress) {
        super(0, 0, 0, 0, message, button -> onPress.accept((ButtonComponent) button));
    }

    @Override
    public ButtonComponent positioning(Positioning positioning) {
        this.positioning = positioning;
        return this;
    }

    @Override
    public Positioning positioning() {
        return positioning;
    }

    @Override
    public ButtonComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        return this;
    }

    @Override
    public ButtonComponent tooltip(net.minecraft.network.chat.Component tooltip) {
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
    public int x() { return m_252754_(); }

    @Override
    public int y() { return m_252907_(); }

    @Override
    public int width() { return m_5711_(); }

    @Override
    public int height() { return m_93694_(); }

    /**
     * With no client instance, the message counts as 0 wide here; owo-lib reads the width from the
     * client's text renderer directly.
     */
    @Override
    public void inflate(Size space) {
        Minecraft mc = Minecraft.m_91087_();
        int textWidth = mc == null || m_6035_() == null ? 0 : mc.f_91062_.m_92895_(m_6035_().getString());
        f_93618_ = horizontalSizing.inflate(space.width(), s -> textWidth + 8);
        f_93619_ = verticalSizing.inflate(space.height(), s -> 20);
    }

    @Override
    public void mount(ParentComponent parent, int x, int y) {
        m_264152_(x, y);
    }

    @Override
    public void draw(GuiGraphics context, int mouseX, int mouseY, float partialTicks, float delta) {
        m_88315_(context, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        boolean handled = mouseDownEvents.sink().onMouseDown(mouseX, mouseY, button);
        return m_6375_(x() + mouseX, y() + mouseY, button) || handled;
    }
}
