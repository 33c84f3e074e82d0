// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.component.Components (only what the mod calls).
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class Components {
    private Components() {
    }

    public static ButtonComponent button(Component message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }

    public static LabelComponent label(Component text) {
        return new LabelComponent(text);
    }

    public static TextureComponent texture(ResourceLocation texture, int u, int v, int regionWidth, int regionHeight,
                                           int textureWidth, int textureHeight) {
        return new TextureComponent(texture, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }
}
