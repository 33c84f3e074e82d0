// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.CreativeModeTabs (only what the mod calls).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256869_ = createKey("tools_and_utilities"); // TOOLS_AND_UTILITIES

    private static ResourceKey<CreativeModeTab> createKey(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
    }
}
