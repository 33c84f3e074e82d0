// Stand-in for Forge 47 net.minecraftforge.event.entity.item.ItemEvent.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemEvent extends EntityEvent {
    public ItemEvent(ItemEntity itemEntity) {
        super(itemEntity);
    }

    @Override
    public ItemEntity getEntity() {
        return (ItemEntity) super.getEntity();
    }
}
