// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.PotionItem (only what the mod calls).
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }
}
