// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (scripts reach it through the "SoundEvents" alias; a few entries).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12275_ = register("entity.player.levelup"); // PLAYER_LEVELUP

    static {
        // Registered without fields here; Minecraft keeps each of these sounds in a field.
        for (String id : new String[] {"entity.experience_orb.pickup", "ui.button.click", "entity.generic.explode",
                "block.note_block.bell", "block.note_block.harp", "entity.villager.yes", "entity.villager.no"}) {
            register(id);
        }
    }

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, location, SoundEvent.m_262824_(location));
    }
}
