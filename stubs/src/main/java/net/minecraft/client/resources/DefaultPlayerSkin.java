// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.DefaultPlayerSkin (only what the mod calls).
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");

    public static ResourceLocation m_118626_() { // getDefaultSkin
        return STEVE;
    }

    /** getDefaultSkin(uuid): one of the nine default skins, slim or wide, picked by the UUID's hash. */
    public static ResourceLocation m_118627_(UUID uuid) {
        int i = Math.floorMod(uuid.hashCode(), NAMES.length * 2);
        return new ResourceLocation("textures/entity/player/" + (i < NAMES.length ? "slim/" : "wide/") + NAMES[i % NAMES.length] + ".png");
    }
}
