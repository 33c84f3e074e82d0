// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries (only the registries used).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<SoundEvent> f_256894_ = new MappedRegistry<>(Registries.f_256840_); // SOUND_EVENT
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedMappedRegistry<>("air", Registries.f_256747_); // BLOCK
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = new DefaultedMappedRegistry<>("pig", Registries.f_256939_); // ENTITY_TYPE
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedMappedRegistry<>("air", Registries.f_256913_); // ITEM

    static {
        // Bootstrap: the vanilla holders register their entries in their static initialisers.
        for (String name : new String[] {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType"}) {
            // Loading these classes the first time this class is used fills the registries, which
            // Minecraft does in its bootstrap step instead.
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // not part of this stand-in
            }
        }
    }
}
