package org.telbeto.prochercengine.init.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

import org.mozilla.javascript.Function;

/**
 * Gson serializes only title and components; the transient player and callbacks stay on this side.
 */
public class ScriptGui {
    public String title;
    public List<GuiElement> components = new ArrayList<>();
    private final transient class_3222 player;

    // ボタンを押した時の処理をCallbackとしてMapに保持する (JSONには含めない)
    // Key: ボタンのID, Value: クリック時に実行されるJS関数
    public final transient Map<String, Function> callbacks = new ConcurrentHashMap<>();

    public ScriptGui(String title, class_3222 player) {
        this.title = title;
        this.player = player;
    }

    /**
     * ConcurrentHashMap rejects null, so a null id or onClick throws after the element is already
     * added; a repeated id keeps both elements but only the last function.
     */
    public void addButton(String id, String texture, String text, int x, int y, int width, int height, Function onClick) {
        components.add(new GuiElement("button", text, id, x, y, width, height, texture));
        // このIDが押されたら、この onClick 関数を実行するよう記録しておく
        callbacks.put(id, onClick);
    }

    public void addLabel(String text, int x, int y) {
        components.add(new GuiElement("label", text, null, x, y, 0, 0, null));
    }

    // 通信用データ構造
    public static class GuiElement {
        public String type;
        public String text;
        public String id;
        public int x, y;
        public int width, height;
        public String texture;

        public GuiElement(String type, String text, String id, int x, int y, int width, int height, String texture) {
            this.type = type;
            this.text = text;
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.texture = texture;
        }
    }
}
