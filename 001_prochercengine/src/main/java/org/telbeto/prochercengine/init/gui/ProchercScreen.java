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

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

/**
 * Built on the client from JSON of a ScriptGui; transient fields such as callbacks never arrive,
 * so clicks go back by id only.
 */
public class ProchercScreen extends BaseOwoScreen<FlowLayout> {
    private final String jsonData;

    public ProchercScreen(String jsonData) {
        this.jsonData = jsonData;
    }

    @NotNull
    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.surface(Surface.BLANK).padding(Insets.of(10));

        Gson gson = new Gson();
        // With no no-argument constructor on ScriptGui, Gson skips its initializer, so JSON
        // lacking components leaves the list null and the loop throws.
        ScriptGui data = gson.fromJson(jsonData, ScriptGui.class);

        // 絶対座標で配置
        for (ScriptGui.GuiElement element : data.components) {
            // Only button elements are drawn; labels and other types are skipped.
            if ("button".equals(element.type)) {

                // ★画像ボタンの処理
                if (element.texture != null && !element.texture.isEmpty()) {
                    // The image is taken as exactly width by height and drawn whole from its
                    // top-left corner.
                    class_2960 textureId = new class_2960(element.texture);

                    // 画像コンポーネントを作成 (u, v は画像内のどこから切り抜くか)
                    var textureComponent = Components.texture(textureId, 0, 0, element.width, element.height, element.width, element.height);

                    // 絶対座標配置
                    textureComponent.positioning(Positioning.absolute(element.x, element.y));

                    // テキストはツールチップとして表示
                    textureComponent.tooltip(class_2561.method_43470(element.text));

                    // クリックイベント
                    textureComponent.mouseDown().subscribe((mouseX, mouseY, button) -> {
                        class_2540 buf = PacketByteBufs.create();
                        // The id is the key under which addButton stored the click function.
                        buf.method_10814(element.id);
                        ClientPlayNetworking.send(new class_2960("procherc", "gui_click"), buf);
                        this.method_25419();
                        // True marks the press as handled, so nothing beneath receives it.
                        return true;
                    });

                    rootComponent.child(textureComponent);
                }

                // ★通常ボタンの処理（画像指定がない場合）
                else {
                    // Used when texture is null or empty; sends the same packet and closes the
                    // screen.
                    ButtonComponent btn = Components.button(class_2561.method_43470(element.text), b -> {
                        class_2540 buf = PacketByteBufs.create();
                        buf.method_10814(element.id);
                        ClientPlayNetworking.send(new class_2960("procherc", "gui_click"), buf);
                        this.method_25419();
                    });
                    btn.positioning(Positioning.absolute(element.x, element.y));
                    btn.sizing(Sizing.fixed(element.width), Sizing.fixed(element.height));
                    rootComponent.child(btn);
                }
            }
        }
    }
}
