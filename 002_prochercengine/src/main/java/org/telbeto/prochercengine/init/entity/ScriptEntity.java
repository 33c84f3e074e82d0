package org.telbeto.prochercengine.init.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ScriptEntity extends PathfinderMob implements GeoEntity {

    // --- SynchedEntityData ---
    public static final EntityDataAccessor<String> MODEL_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> ANIMATION_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> TEXTURE_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private String currentAnimation = "";
    private String animationMode = "loop";
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    private Vec3 alwaysLookPos = null;
    private Entity alwaysLookEntity = null;

    // --- Фракции ---
    public enum Fraction {
        NEUTRAL,
        AGGRESSIVE,
        PEACEFUL
    }
    private Fraction fraction = Fraction.NEUTRAL;

    // --- Goals для фракций ---
    private MeleeAttackGoal meleeAttackGoal;
    private HurtByTargetGoal revengeGoal;
    private NearestAttackableTargetGoal<Player> followPlayerGoal;

    // --- Конструкторы ---
    public ScriptEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public ScriptEntity(EntityType<? extends PathfinderMob> type, Level level, Vec3 pos, String name,
                        String modelPath, String animPath, String texturePath) {
        this(type, level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_6593_(Component.m_237113_(name));
        this.m_20340_(true);

        // A null path becomes "", so the synced string and the saved NBT string are never null.
        this.f_19804_.m_135381_(MODEL_PATH, modelPath != null ? modelPath : "");
        this.f_19804_.m_135381_(ANIMATION_PATH, animPath != null ? animPath : "");
        this.f_19804_.m_135381_(TEXTURE_PATH, texturePath != null ? texturePath : "");
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every accessor needs a default registered here before any set or get, including the ones
        // in the second constructor.
        this.f_19804_.m_135372_(MODEL_PATH, "");
        this.f_19804_.m_135372_(ANIMATION_PATH, "");
        this.f_19804_.m_135372_(TEXTURE_PATH, "");
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Goals для всех фракций
        this.meleeAttackGoal = new MeleeAttackGoal(this, 1.0, true);
        this.revengeGoal = new HurtByTargetGoal(this);
        this.followPlayerGoal = new NearestAttackableTargetGoal<>(this, Player.class, true);

        // A fraction chosen before the goals existed is applied by this call.
        applyFractionGoals(); // Применяем текущую фракцию
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // A removed look entity is not cleared. Because setAlwaysLookEntity nulled the position,
        // the mob then simply stops turning.
        if (alwaysLookEntity != null && !alwaysLookEntity.m_213877_()) {
            this.lookAt(alwaysLookEntity.m_20185_(), alwaysLookEntity.m_20188_(), alwaysLookEntity.m_20189_());
        } else if (alwaysLookPos != null) {
            this.lookAt(alwaysLookPos.f_82479_, alwaysLookPos.f_82480_, alwaysLookPos.f_82481_);
        }

        // --- Логика фракций ---
        if (fraction == Fraction.AGGRESSIVE && !this.m_9236_().f_46443_) {
            Player nearest = this.m_9236_().m_45930_(this, 16.0);
            if (nearest != null) {
                this.m_6710_(nearest);
            }
        }
    }

    // --- Фракции ---
    public void setFraction(String faction) {
        // Matching is case-sensitive. Any other string, including "AGGRESSIVE" or "Neutral", gives
        // NEUTRAL. A null argument throws NullPointerException from the switch.
        switch (faction) {
            case "Aggressive" -> this.fraction = Fraction.AGGRESSIVE;
            case "Peaceful" -> this.fraction = Fraction.PEACEFUL;
            default -> this.fraction = Fraction.NEUTRAL;
        }
        applyFractionGoals();
    }

    public Fraction getFraction() { return fraction; }

    private void applyFractionGoals() {
        // Проверка на null, чтобы избежать ошибки до registerGoals
        if (meleeAttackGoal == null || revengeGoal == null || followPlayerGoal == null) return;

        // All three goals are removed first, so switching fraction never keeps the previous
        // fraction's goals.
        this.f_21345_.m_25363_(meleeAttackGoal);
        this.f_21346_.m_25363_(revengeGoal);
        this.f_21346_.m_25363_(followPlayerGoal);

        switch (fraction) {
            case NEUTRAL -> f_21346_.m_25352_(1, revengeGoal);
            case AGGRESSIVE -> {
                // A lower number means higher priority: targeting the nearest player comes before
                // retaliation.
                f_21345_.m_25352_(3, meleeAttackGoal);
                f_21346_.m_25352_(1, followPlayerGoal);
                f_21346_.m_25352_(2, revengeGoal);
            }
            case PEACEFUL -> {
                // Мирный не нападает
            }
        }
    }

    public void setAlwaysLookPos(Vec3 vec) {
        this.alwaysLookPos = vec;
        this.alwaysLookEntity = null;
    }

    public void setAlwaysLookEntity(Entity entity) {
        this.alwaysLookEntity = entity;
        this.alwaysLookPos = null;
    }

    public void stopAlwaysLook() {
        this.alwaysLookPos = null;
        this.alwaysLookEntity = null;
    }

    // --- NBT ---
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128359_("modelPath", this.f_19804_.m_135370_(MODEL_PATH));
        nbt.m_128359_("animationPath", this.f_19804_.m_135370_(ANIMATION_PATH));
        nbt.m_128359_("texturePath", this.f_19804_.m_135370_(TEXTURE_PATH));
        // The enum constant name is saved, matching valueOf on load, not setFraction's
        // "Aggressive" spelling.
        nbt.m_128359_("fraction", fraction != null ? fraction.name() : Fraction.NEUTRAL.name());
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        this.f_19804_.m_135381_(MODEL_PATH, nbt.m_128461_("modelPath"));
        this.f_19804_.m_135381_(ANIMATION_PATH, nbt.m_128461_("animationPath"));
        this.f_19804_.m_135381_(TEXTURE_PATH, nbt.m_128461_("texturePath"));
        try {
            // An unknown or missing name makes valueOf throw, and the fraction falls back to
            // NEUTRAL.
            this.fraction = Fraction.valueOf(nbt.m_128461_("fraction"));
        } catch (Exception ignored) { this.fraction = Fraction.NEUTRAL; }
        applyFractionGoals();
    }

    // --- Геттеры пути ---
    public String getModelPath() { return this.f_19804_.m_135370_(MODEL_PATH); }
    public String getAnimationPath() { return this.f_19804_.m_135370_(ANIMATION_PATH); }
    public String getTexturePath() { return this.f_19804_.m_135370_(TEXTURE_PATH); }

    // --- Анимации ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches animations with no blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    private <T extends GeoEntity> PlayState animationPredicate(AnimationState<T> state) {
        // Checks run in order: stop, then run, then walk, then idle. Walk is chosen when m_165925_
        // of the motion exceeds 0.0001.
        if (this.m_21224_() || this.m_213877_()) {
            return PlayState.STOP;
        } else if (this.m_20142_()) {
            state.getController().setAnimation(RUN_ANIM);
        } else if (this.m_20184_().m_165925_() > 0.0001) {
            state.getController().setAnimation(WALK_ANIM);
        } else {
            state.getController().setAnimation(IDLE_ANIM);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    public void lookAt(double x, double y, double z) {
        double dx = x - this.m_20185_();
        // The tick call also passes the target's m_20188_, so both ends of the vertical difference
        // use the same kind of point.
        double dy = y - this.m_20188_();
        double dz = z - this.m_20189_();
        double dxz = Math.sqrt(dx*dx + dz*dz);

        // Yaw is atan2(dz, dx) minus 90. A target straight along +z gives 90 - 90 = 0, and one
        // along +x gives -90.
        this.m_146922_((float)(Math.toDegrees(Math.atan2(dz, dx)) - 90));
        // A target above the mob gives a negative pitch. For example, dy = 1 and dxz = 1 gives
        // -45.
        this.m_146926_((float)(-Math.toDegrees(Math.atan2(dy, dxz))));
    }

    public void walkTo(double x, double y, double z, double speed) {
        this.m_21573_().m_26519_(x, y, z, speed);
    }

    public void say(String message) {
        // Messages are sent only where f_46443_ is false, to every player in this level regardless
        // of distance, as "<Name> message".
        if (this.m_9236_().f_46443_) return;
        Component msg = Component.m_237113_("<" + this.m_7755_().getString() + "> " + message);
        this.m_9236_().m_6907_().forEach(p -> p.m_213846_(msg));
    }

    public void playAnimation(String animName, String mode) {
        this.currentAnimation = animName;
        this.animationMode = mode;
    }

    public void stopAnimation() {
        this.currentAnimation = "";
    }

    public String getCurrentAnimation() { return currentAnimation; }
    public String getAnimationMode() { return animationMode; }
}
