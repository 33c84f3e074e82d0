// Stand-in for Minecraft 1.20.1 net.minecraft.core.DefaultedRegistry (only what the stand-in uses).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation m_122315_(); // getDefaultKey
}
