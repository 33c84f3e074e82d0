/*
 * Turns a JSON string into an owo-lib screen: the constructor only stores the string, and build
 * parses it with Gson into ScriptGui and adds one absolutely positioned component per label or
 * button element. Buttons with a texture become clickable images that show their text as a
 * tooltip; the others become ordinary buttons of fixed size. A click on either kind sends a
 * SendGuiEventPacket with the element's id and the action "click" to the server through
 * ProchercEngine.NETWORK, then calls m_7379_.
 */
package org.telbeto.prochercengine.init.gui;

import com.google.gson.Gson;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.network.SendGuiEventPacket;

public class ProchercScreen extends BaseOwoScreen<FlowLayout> {
    /**
     * Kept unparsed; build parses it again each time it runs.
     */
    private final String jsonData;

    public ProchercScreen(String jsonData) {
        this.jsonData = jsonData;
    }

    @NotNull
    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        // The root is a vertical flow, but every child gets absolute positioning, so the JSON x
        // and y decide placement rather than the order of the list.
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.surface(Surface.BLANK).padding(Insets.of(10));

        Gson gson = new Gson();
        // With no no-argument constructor on ScriptGui, Gson skips its initializer, so JSON
        // lacking elements leaves the list null and the loop throws.
        ScriptGui data = gson.fromJson(jsonData, ScriptGui.class);

        // 絶対座標で配置
        for (ScriptGui.GuiElement element : data.elements) {
            // Buttons and labels are drawn; other types are skipped.
            if ("label".equals(element.type)) {
                var label = Components.label(Component.m_237113_(element.text));
                label.positioning(Positioning.absolute(element.x, element.y));
                rootComponent.child(label);
            }
            // An element's type can equal only one of the two strings, so it yields at most one
            // component.
            if ("button".equals(element.type)) {

                // ★画像ボタンの処理
                if (element.texture != null && !element.texture.isEmpty()) {
                    ResourceLocation textureId = new ResourceLocation(element.texture);

                    // 画像コンポーネントを作成 (u, v は画像内のどこから切り抜くか)
                    var textureComponent = Components.texture(textureId, 0, 0, element.width, element.height, element.width, element.height);

                    // 絶対座標配置
                    textureComponent.positioning(Positioning.absolute(element.x, element.y));

                    // テキストはツールチップとして表示
                    textureComponent.tooltip(Component.m_237113_(element.text));

                    // クリックイベント
                    textureComponent.mouseDown().subscribe((mouseX, mouseY, button) -> {
                        ProchercEngine.NETWORK.sendToServer(new SendGuiEventPacket(element.id, "click"));
                        this.m_7379_();
                        // Returning true marks the mouse press as handled.
                        return true;
                    });

                    rootComponent.child(textureComponent);
                }

                // ★通常ボタンの処理（画像指定がない場合）
                else {
                    ButtonComponent btn = Components.button(Component.m_237113_(element.text), b -> {
                        ProchercEngine.NETWORK.sendToServer(new SendGuiEventPacket(element.id, "click"));
                        this.m_7379_();
                    });
                    btn.positioning(Positioning.absolute(element.x, element.y));
                    // Both sizes come straight from the element, so a missing width or height
                    // leaves Gson's default of 0.
                    btn.sizing(Sizing.fixed(element.width), Sizing.fixed(element.height));
                    rootComponent.child(btn);
                }
            }
        }
    }
}
