// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (only what the mod calls).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeSupplier attributes;
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    public float f_20883_; // yBodyRot
    public float f_20885_; // yHeadRot
    public int f_20919_; // deathTime
    protected boolean f_20890_; // dead
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Falls back to basic living attributes for a type with no registered defaults, where
        // Minecraft requires them.
        this.attributes = DefaultAttributes.m_22301_(type) ? DefaultAttributes.m_22297_(type) : m_21183_().m_22265_();
        this.m_21153_(this.m_21233_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0f);
    }

    public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    public double m_21133_(Attribute attribute) { // getAttributeValue
        // Returns the attribute's default when the entity lacks it, where Minecraft throws.
        return attributes.m_22258_(attribute) ? attributes.m_22245_(attribute) : attribute.m_22082_();
    }

    // --- health ---
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); } // getHealth
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0f, Math.min(health, m_21233_()))); } // setHealth
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    public void m_5634_(float amount) { if (m_21223_() > 0) m_21153_(m_21223_() + amount); } // heal
    public boolean m_21224_() { return m_21223_() <= 0f; } // isDeadOrDying

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0f; } // isAlive

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_213877_() || m_21224_() || amount <= 0f) return false;
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) this.m_6703_(attacker);
        this.m_21153_(m_21223_() - amount);
        if (m_21224_()) this.m_6667_(source);
        return true;
    }

    /**
     * Only sets the dead flag; Minecraft also drops loot, credits the killer and broadcasts the
     * death.
     */
    public void m_6667_(DamageSource source) { // die
        if (m_213877_() || f_20890_) return;
        this.f_20890_ = true;
    }

    @Override
    public void m_6074_() { // kill
        this.m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE);
    }

    public LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob
    public int m_21213_() { return lastHurtByMobTimestamp; } // getLastHurtByMobTimestamp

    public void m_6703_(LivingEntity attacker) { // setLastHurtByMob
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (m_21224_()) {
            f_20919_++;
            // Dead mobs leave the level after 20 ticks; players stay until they respawn.
            if (f_20919_ >= 20 && !m_213877_() && !(this instanceof Player)) this.m_142687_(RemovalReason.KILLED);
        }
    }

    // --- hands ---
    public ItemStack m_21120_(InteractionHand hand) { return handItems[hand.ordinal()]; } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { handItems[hand.ordinal()] = stack; } // setItemInHand
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); } // getOffhandItem

    // --- head and body ---
    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; } // setYBodyRot
    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; } // setYHeadRot
    @Override
    public float m_6080_() { return f_20885_; } // getYHeadRot

    // --- save ---
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", m_21223_());
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
    }
}
