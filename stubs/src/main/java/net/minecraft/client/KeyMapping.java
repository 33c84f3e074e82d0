// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping (only what the mod and the host call).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    /** Every mapping by its key, so a mapping made at any time can be pressed. */
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /** click: one press of the key for every mapping bound to it. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.clickCount++;
    }

    /** set: the key is held down or released. */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.isDown = down;
    }

    public boolean m_90859_() { // consumeClick
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { // isDown
        return isDown;
    }

    public String m_90860_() { // getName
        return name;
    }

    public InputConstants.Key getKey() { // Forge
        return key;
    }

    @Override
    public String toString() {
        return name + " (" + key + ")";
    }
}
