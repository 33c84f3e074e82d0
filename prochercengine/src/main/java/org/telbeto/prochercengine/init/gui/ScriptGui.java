/*
 * Server-side model of a script GUI. Elements are collected in order through the add methods, and
 * Gson turns title and elements into the JSON that is sent to the client. Click functions are kept
 * by id in callbacks, where SendGuiEventPacket looks them up. The player field is transient, so
 * Gson leaves it out of the JSON as well.
 */
package org.telbeto.prochercengine.init.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.mozilla.javascript.Function;

public class ScriptGui {
    public String title;
    public List<GuiElement> elements;
    private final transient ServerPlayer player;

    // ボタンを押した時の処理をCallbackとしてMapに保持する (JSONには含めない)
    // Key: ボタンのID, Value: クリック時に実行されるJS関数
    public final transient Map<String, Function> callbacks = new ConcurrentHashMap<>();

    public ScriptGui(String title, ServerPlayer player) {
        this.title = title;
        this.elements = new ArrayList<>();
        this.player = player;
    }

    public void addElement(GuiElement element) {
        this.elements.add(element);
    }

    /**
     * A ConcurrentHashMap rejects null keys and values, so id and onClick must be non-null. Adding
     * the same id twice appends a second element but keeps only the newest function.
     */
    public void addButton(String id, String texture, String text, int x, int y, int width, int height, Function onClick) {
        elements.add(new GuiElement("button", text, id, x, y, width, height, texture));
        // このIDが押されたら、この onClick 関数を実行するよう記録しておく
        callbacks.put(id, onClick);
    }

    public void addLabel(String text, int x, int y) {
        elements.add(new GuiElement("label", text, null, x, y, 0, 0, null));
    }

    /**
     * Removes every element with this id, including duplicates. Labels have no id and never match.
     */
    public void removeElement(String id) {
        this.elements.removeIf(e -> id.equals(e.id));
    }

    /**
     * Returns the first element whose id equals id, or null if none does; id must be non-null
     * because it is the receiver of equals.
     */
    public GuiElement getElement(String id) {
        return elements.stream().filter(e -> id.equals(e.id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    // 通信用データ構造
    public static class GuiElement {
        public String type;
        public String text;
        public String id;
        public int x;
        public int y;
        public int width;
        public int height;
        public String texture;
        /**
         * BrowserScreen skips any element whose visible is false, buttons and labels alike.
         */
        public boolean visible;
        public boolean enabled;

        public GuiElement(String type, String text, String id, int x, int y, int width, int height, String texture) {
            this.visible = true;
            this.enabled = true;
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
