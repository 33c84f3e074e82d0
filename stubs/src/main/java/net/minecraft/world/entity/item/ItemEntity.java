// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (only what the mod calls).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private static final int LIFETIME = 6000;
    public int f_31985_; // age

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    public ItemStack m_32055_() { return f_19804_.m_135370_(DATA_ITEM); } // getItem
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM, stack); } // setItem

    @Override
    protected Component m_5677_() { // getTypeName: named after what it holds
        // Minecraft overrides getName with the item's translated name; this shows the stack's
        // toString as literal text.
        return m_32055_().m_41619_() ? super.m_5677_() : Component.m_237113_(m_32055_().toString());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_32055_().m_41619_() || ++f_31985_ >= LIFETIME) this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only Age is saved; Minecraft also saves the item stack, health and pickup delay.
        tag.m_128405_("Age", f_31985_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Age")) f_31985_ = tag.m_128451_("Age");
    }
}
