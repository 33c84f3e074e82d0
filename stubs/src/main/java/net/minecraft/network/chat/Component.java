// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component (only what the mod calls).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237119_() { // empty
        return new MutableComponent("", false);
    }

    /** No language files in the stand-in: the key is the text. */
    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(key, true);
    }

    Style m_7383_(); // getStyle

    List<Component> m_7360_(); // getSiblings

    /** The plain text of this component and its siblings, in order (FormattedText.getString). */
    String getString();

    MutableComponent m_6879_(); // plainCopy

    MutableComponent m_6881_(); // copy
}
