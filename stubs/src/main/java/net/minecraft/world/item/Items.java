// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items (only what the mod calls).
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties())); // DIAMOND

    private static Item register(String id, Item item) {
        item.descriptionId = "item.minecraft." + id;
        return item;
    }
}
