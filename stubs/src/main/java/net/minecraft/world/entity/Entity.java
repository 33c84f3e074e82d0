// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (only what the mod calls).
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_SWIMMING = 4;
    private static final int FLAG_INVISIBLE = 5;

    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135032_);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID f_19820_ = UUID.randomUUID(); // uuid
    protected final SynchedEntityData f_19804_; // entityData
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private Pose pose = Pose.STANDING;
    private RemovalReason removalReason;
    public int f_19797_; // tickCount

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.f_19804_.m_135372_(DATA_CUSTOM_NAME, Optional.empty());
        this.f_19804_.m_135372_(DATA_CUSTOM_NAME_VISIBLE, false);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_(); // defineSynchedData
    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    public void m_7350_(EntityDataAccessor<?> key) {} // onSyncedDataUpdated

    public SynchedEntityData m_20088_() { return f_19804_; } // getEntityData
    public EntityType<?> m_6095_() { return type; } // getType
    public Level m_9236_() { return level; } // level
    protected void m_284535_(Level level) { this.level = level; } // setLevel

    public int m_19879_() { return id; } // getId
    public void m_20234_(int id) { this.id = id; } // setId
    public UUID m_20148_() { return f_19820_; } // getUUID
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; } // setUUID
    public String m_20149_() { return f_19820_.toString(); } // getStringUUID

    // --- position and movement ---
    public double m_20185_() { return position.f_82479_; } // getX
    public double m_20186_() { return position.f_82480_; } // getY
    public double m_20189_() { return position.f_82481_; } // getZ
    public Vec3 m_20182_() { return position; } // position
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); } // blockPosition

    public void m_6034_(double x, double y, double z) { this.position = new Vec3(x, y, z); } // setPos

    public double m_20280_(Entity other) { // distanceToSqr
        double dx = m_20185_() - other.m_20185_(), dy = m_20186_() - other.m_20186_(), dz = m_20189_() - other.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    /**
     * Moves on either side, whereas Minecraft's Entity.teleportTo moves only in a server level and
     * also carries passengers along.
     */
    public void m_6021_(double x, double y, double z) { // teleportTo
        this.m_7678_(x, y, z, yRot, xRot);
    }

    /**
     * Acts only when not client side, as in Minecraft, but adds no chunk ticket and loads no chunk
     * before moving.
     */
    public final void m_20324_(double x, double y, double z) { // teleportToWithTicket
        if (level != null && !level.f_46443_) this.m_6021_(x, y, z);
    }

    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; } // setDeltaMovement
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); } // setDeltaMovement

    // --- rotation ---
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; } // setYRot
    /**
     * Clamps pitch to -90..90 here, so 120 becomes 90; Minecraft's setXRot stores any finite value
     * as given, so 120 stays 120 there.
     */
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90f, Math.min(90f, xRot)); } // setXRot
    public void m_5618_(float yBodyRot) {} // setYBodyRot
    public void m_5616_(float yHeadRot) {} // setYHeadRot
    public float m_6080_() { return 0f; } // getYHeadRot

    /**
     * Ignores partialTick and uses the current rotation, where Minecraft interpolates from last
     * tick's rotation; it also uses exact trigonometry rather than the Mth table.
     */
    public Vec3 m_20252_(float partialTick) { // getViewVector
        double pitch = Math.toRadians(m_146909_());
        double yaw = Math.toRadians(-m_146908_());
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    // --- size ---
    public Pose m_20089_() { return pose; } // getPose
    public void m_20124_(Pose pose) { this.pose = pose; } // setPose
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); } // getDimensions
    public float m_20205_() { return m_6972_(pose).f_20377_; } // getBbWidth
    public float m_20206_() { return m_6972_(pose).f_20378_; } // getBbHeight
    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85f; } // getStandingEyeHeight
    public float m_20192_() { return m_6380_(pose, m_6972_(pose)); } // getEyeHeight
    public double m_20188_() { return m_20186_() + m_20192_(); } // getEyeY
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); } // getEyePosition

    public AABB m_20191_() { // getBoundingBox
        EntityDimensions d = m_6972_(pose);
        double hw = d.f_20377_ / 2.0;
        return new AABB(m_20185_() - hw, m_20186_(), m_20189_() - hw, m_20185_() + hw, m_20186_() + d.f_20378_, m_20189_() + hw);
    }

    // --- flags ---
    protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & (1 << flag)) != 0; } // getSharedFlag

    protected void m_20115_(int flag, boolean set) { // setSharedFlag
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (set ? b | (1 << flag) : b & ~(1 << flag)));
    }

    public boolean m_20145_() { return m_20291_(FLAG_INVISIBLE); } // isInvisible
    public void m_6842_(boolean invisible) { m_20115_(FLAG_INVISIBLE, invisible); } // setInvisible
    public boolean m_20142_() { return m_20291_(FLAG_SPRINTING); } // isSprinting
    public void m_6858_(boolean sprinting) { m_20115_(FLAG_SPRINTING, sprinting); } // setSprinting
    public boolean m_6069_() { return m_20291_(FLAG_SWIMMING); } // isSwimming
    public void m_20282_(boolean swimming) { m_20115_(FLAG_SWIMMING, swimming); } // setSwimming
    public boolean m_6144_() { return m_20291_(FLAG_SHIFT_KEY_DOWN); } // isShiftKeyDown
    public void m_20260_(boolean down) { m_20115_(FLAG_SHIFT_KEY_DOWN, down); } // setShiftKeyDown
    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); } // isNoGravity
    public void m_20242_(boolean noGravity) { f_19804_.m_135381_(DATA_NO_GRAVITY, noGravity); } // setNoGravity

    // --- names ---
    public Component m_7770_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).orElse(null); } // getCustomName
    public boolean m_8077_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).isPresent(); } // hasCustomName
    public void m_6593_(Component name) { f_19804_.m_135381_(DATA_CUSTOM_NAME, Optional.ofNullable(name)); } // setCustomName
    public boolean m_20151_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME_VISIBLE); } // isCustomNameVisible
    public void m_20340_(boolean visible) { f_19804_.m_135381_(DATA_CUSTOM_NAME_VISIBLE, visible); } // setCustomNameVisible
    protected Component m_5677_() { return type.m_20676_(); } // getTypeName

    public Component m_7755_() { // getName
        Component custom = m_7770_();
        return custom != null ? custom : m_5677_();
    }

    /**
     * Returns the bare name, where Minecraft adds team formatting, an entity hover event and the
     * UUID as insertion text.
     */
    public Component m_5446_() { return m_7755_(); } // getDisplayName

    public void m_213846_(Component message) {} // sendSystemMessage: plain entities have nobody to tell

    // --- life ---
    public boolean m_213877_() { return removalReason != null; } // isRemoved
    public RemovalReason m_146911_() { return removalReason; } // getRemovalReason
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; } // remove
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); } // discard
    public void m_6074_() { m_142687_(RemovalReason.KILLED); } // kill
    public boolean m_6084_() { return !m_213877_(); } // isAlive

    /**
     * Builds a new DamageSources on each call without consulting the level, where Minecraft
     * returns the level's shared instance.
     */
    public DamageSources m_269291_() { return new DamageSources(); } // damageSources
    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt

    /**
     * Only counts ticks; Minecraft's tick also runs baseTick, which handles fire, water, portals
     * and falling out of the world.
     */
    public void m_8119_() { f_19797_++; } // tick

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // interact
    public boolean m_7313_(Entity attacker) { return false; } // skipAttackInteraction

    public boolean m_6094_() { return false; } // isPushable
    public boolean m_6087_() { return false; } // isPickable
    public boolean m_5829_() { return false; } // canBeCollidedWith

    @Override
    public String toString() {
        // Leaves out the level and any removal reason that Minecraft's format includes.
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]",
                getClass().getSimpleName(), m_7755_().getString(), id, m_20185_(), m_20186_(), m_20189_());
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
