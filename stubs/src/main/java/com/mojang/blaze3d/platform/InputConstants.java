// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.InputConstants (only what the mod and the host call).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1); // UNKNOWN

    /** getKey(keyCode, scanCode): a key code wins, else the scan code. */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key m_84895_(int value) { // getOrCreate
            // Minecraft registers readable names for known keys, such as key.keyboard.unknown for
            // -1; here every name is the prefix and the raw number.
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { return type; } // getType

        public int m_84873_() { return value; } // getValue

        @Override
        public String toString() { return name; }
    }
}
