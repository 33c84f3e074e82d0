// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item (only what the mod calls).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Holds only a stack size and an optional food marker. Unless the Items helper set it, the
 * description id comes from the lowercased class name, unlike Minecraft, which builds it from the
 * registry key. Using an item never starts eating, even when it is edible.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final FoodProperties foodProperties;
    String descriptionId; // set by Items for the vanilla constants

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.foodProperties = properties.foodProperties;
    }

    public int m_41459_() { return maxStackSize; } // getMaxStackSize
    public boolean m_41472_() { return foodProperties != null; } // isEdible
    @Override
    public Item m_5456_() { return this; } // asItem

    public String m_5524_() { // getDescriptionId
        return descriptionId != null ? descriptionId : "item." + getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT);
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public String toString() {
        String id = m_5524_();
        return id.substring(id.lastIndexOf('.') + 1);
    }

    public static class Properties {
        int maxStackSize = 64;
        FoodProperties foodProperties;

        public Properties m_41487_(int maxStackSize) { // stacksTo
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41489_(FoodProperties food) { // food
            this.foodProperties = food;
            return this;
        }
    }
}
