package org.telbeto.prochercengine.init.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Gson-serialisable GUI description. Gson writes title and elements but not player.
 */
public class ScriptGui {
    public String title;
    public List<GuiElement> elements;
    /**
     * Transient, so Gson neither writes nor reads it. On a copy parsed from JSON it is null.
     */
    private final transient ServerPlayer player;

    public ScriptGui(String title, ServerPlayer player) {
        this.title = title;
        this.elements = new ArrayList<>();
        this.player = player;
    }

    public void addElement(GuiElement element) {
        this.elements.add(element);
    }

    /**
     * Removes every element with this id, including duplicates. Every element needs a non-null id,
     * or equals throws.
     */
    public void removeElement(String id) {
        this.elements.removeIf(e -> e.id.equals(id));
    }

    /**
     * Returns the first match only, or null when no element has this id.
     */
    public GuiElement getElement(String id) {
        return elements.stream().filter(e -> e.id.equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public static class GuiElement {
        public String type;
        public String text;
        public String id;
        public int x;
        public int y;
        public int width;
        public int height;
        public String texture;
        public boolean visible;
        public boolean enabled;

        public GuiElement(String type, String text, String id, int x, int y, int width, int height, String texture) {
            // These defaults apply only when this constructor runs, not when Gson builds the
            // object.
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
