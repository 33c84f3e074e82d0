// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Interaction (only what the mod calls).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Interaction extends Entity {
    private static final EntityDataAccessor<Float> DATA_WIDTH_ID = SynchedEntityData.m_135353_(Interaction.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_HEIGHT_ID = SynchedEntityData.m_135353_(Interaction.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_RESPONSE_ID = SynchedEntityData.m_135353_(Interaction.class, EntityDataSerializers.f_135035_);

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_WIDTH_ID, 1.0f);
        this.f_19804_.m_135372_(DATA_HEIGHT_ID, 1.0f);
        this.f_19804_.m_135372_(DATA_RESPONSE_ID, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("width")) f_19804_.m_135381_(DATA_WIDTH_ID, tag.m_128457_("width"));
        if (tag.m_128441_("height")) f_19804_.m_135381_(DATA_HEIGHT_ID, tag.m_128457_("height"));
        if (tag.m_128441_("response")) f_19804_.m_135381_(DATA_RESPONSE_ID, tag.m_128471_("response"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("width", getWidth());
        tag.m_128350_("height", getHeight());
        tag.m_128379_("response", getResponse());
    }

    private float getWidth() { return f_19804_.m_135370_(DATA_WIDTH_ID); }
    private float getHeight() { return f_19804_.m_135370_(DATA_HEIGHT_ID); }
    private boolean getResponse() { return f_19804_.m_135370_(DATA_RESPONSE_ID); }

    @Override
    public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20395_(getWidth(), getHeight()); }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return getResponse() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /**
     * Skips every player's attack, where Minecraft records it and skips only while response is
     * false.
     */
    @Override
    public boolean m_7313_(Entity attacker) { return attacker instanceof Player; } // skipAttackInteraction

    @Override
    public boolean m_6087_() { return true; } // isPickable
}
