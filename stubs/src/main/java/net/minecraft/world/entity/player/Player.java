// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player (only what the mod calls).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        this.m_20084_(gameProfile.getId() != null ? gameProfile.getId()
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + gameProfile.getName()).getBytes(StandardCharsets.UTF_8)));
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0f);
        this.m_5616_(yRot);
        this.m_5618_(yRot);
    }

    public static AttributeSupplier.Builder m_36340_() { // createAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    public GameProfile m_36316_() { return gameProfile; } // getGameProfile
    public Inventory m_150109_() { return inventory; } // getInventory

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); } // getName

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return pose == Pose.CROUCHING ? 1.27f : 1.62f; } // getStandingEyeHeight

    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        // The actionBar flag is ignored; Minecraft's server player shows such text above the
        // hotbar.
        this.m_213846_(message);
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); } // addItem

    public ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) { // drop
        if (stack.m_41619_()) return null;
        // No pickup delay or throw motion; Minecraft's drop sets both.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (m_9236_() != null) m_9236_().m_7967_(item);
        return item;
    }

    public void m_5706_(Entity target) { // attack
        if (target.m_7313_(this)) return;
        // Attack damage alone; Minecraft also weighs cooldown, criticals, enchantments, knockback
        // and sweeps.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.m_8020_(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.SLOT_OFFHAND, stack);
    }
}
