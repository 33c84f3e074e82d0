/*
 * Defines a GeckoLib-animated pathfinding mob whose model ids, current animation, collision mode
 * and AI come from synced entity-data values set from outside. m_8097_ gives each key its default,
 * setters write new values, and getters, collision overrides and the animation predicate read them
 * back. Goals come in two layers: applyFractionGoals moves three fixed goal objects by the
 * fraction enum, and applyAIGoals rebuilds the rest from HAS_AI, AI_TYPE and VISION_BASED while
 * keeping those three. Each tick applies any fixed look target and, for an aggressive fraction
 * when f_46443_ is false, retargets a player.
 */
package org.telbeto.prochercengine.init.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Кастомная сущность для отрисовки и управления GeckoLib-модельками ресурс-пака.
 * Позволяет задавать модель, текстуру, файл анимаций, а также управлять поведением (AI, коллизии).
 */
public class ScriptEntity extends PathfinderMob implements GeoEntity {

    // --- SynchedEntityData ---
    public static final EntityDataAccessor<String> MODEL_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    /**
     * The three *_PATH keys hold free text from the second constructor and NBT; nothing in this
     * class turns them into resource ids, which come from the *_RES keys instead.
     */
    public static final EntityDataAccessor<String> ANIMATION_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> TEXTURE_PATH =
            SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);

    // Синхронизируемые данные между сервером и клиентом
    private static final EntityDataAccessor<String> MODEL_RES = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Each key here receives its starting value in m_8097_. The string keys hold either
     * ResourceLocation ids in their toString form or plain option words.
     */
    private static final EntityDataAccessor<String> TEXTURE_RES = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> ANIM_RES = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> CURRENT_ANIM = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> ANIM_MODE = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> COLLISION_TYPE = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> HAS_AI = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<String> AI_TYPE = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> VISION_BASED = SynchedEntityData.m_135353_(ScriptEntity.class, EntityDataSerializers.f_135035_);

    /**
     * One GeckoLib cache per entity instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The three movement loops are built once and shared, while each forced animation builds a new
     * RawAnimation on every predicate call.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    /**
     * At most one look target is set at a time, because each setter clears the other field.
     */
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
    /**
     * These goal fields have no initialiser, so the values m_8099_ assigns during the superclass
     * constructor survive; an initialiser here would run afterwards and reset them to null.
     */
    private HurtByTargetGoal revengeGoal;
    private NearestAttackableTargetGoal<Player> followPlayerGoal;

    // --- Конструкторы ---
    public ScriptEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public ScriptEntity(EntityType<? extends PathfinderMob> type, Level level, Vec3 pos, String name,
                        String modelPath, String animPath, String texturePath) {
        // Delegating first lets the superclass constructor define every synced key in m_8097_, so
        // the sets below find them already defined.
        this(type, level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_6593_(Component.m_237113_(name));
        this.m_20340_(true);

        // Null paths become empty strings, the same value m_8097_ defines, so these keys never
        // hold null.
        this.f_19804_.m_135381_(MODEL_PATH, modelPath != null ? modelPath : "");
        this.f_19804_.m_135381_(ANIMATION_PATH, animPath != null ? animPath : "");
        this.f_19804_.m_135381_(TEXTURE_PATH, texturePath != null ? texturePath : "");
    }

    /**
     * Инициализация синхронизируемых данных значениями по умолчанию.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MODEL_PATH, "");
        this.f_19804_.m_135372_(ANIMATION_PATH, "");
        this.f_19804_.m_135372_(TEXTURE_PATH, "");
        // The *_RES defaults are full ids, so the id getters can parse them even if setResources
        // is never called.
        this.f_19804_.m_135372_(MODEL_RES, "prochercengine:geo/default.geo.json");
        this.f_19804_.m_135372_(TEXTURE_RES, "prochercengine:textures/default.png");
        this.f_19804_.m_135372_(ANIM_RES, "prochercengine:animations/default.animation.json");
        this.f_19804_.m_135372_(CURRENT_ANIM, "idle");
        this.f_19804_.m_135372_(ANIM_MODE, "loop");
        this.f_19804_.m_135372_(COLLISION_TYPE, "none");
        this.f_19804_.m_135372_(HAS_AI, false);
        this.f_19804_.m_135372_(AI_TYPE, "neutral");
        this.f_19804_.m_135372_(VISION_BASED, false);
    }

    /**
     * Установка путей к ресурсам сущности.
     */
    public void setResources(ResourceLocation model, ResourceLocation texture, ResourceLocation animJson) {
        // Ids are stored as text, and the getters below rebuild ResourceLocation from that same
        // text.
        this.f_19804_.m_135381_(MODEL_RES, model.toString());
        this.f_19804_.m_135381_(TEXTURE_RES, texture.toString());
        this.f_19804_.m_135381_(ANIM_RES, animJson.toString());
    }

    /**
     * Across the three overrides, "block" makes m_6087_ and m_5829_ true, "pushing" makes m_6087_
     * and m_6094_ true, and any word other than "none" makes only m_6087_ true.
     */
    @Override
    public boolean m_6087_() {
        return !this.f_19804_.m_135370_(COLLISION_TYPE).equals("none");
    }

    @Override
    public boolean m_6094_() {
        return this.f_19804_.m_135370_(COLLISION_TYPE).equals("pushing");
    }

    @Override
    public boolean m_5829_() {
        return this.f_19804_.m_135370_(COLLISION_TYPE).equals("block");
    }

    /**
     * Инициализация AI-целей в зависимости от настроек.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Goals для всех фракций
        this.meleeAttackGoal = new MeleeAttackGoal(this, 1.0, true);
        // The fraction goals are created once here and afterwards only moved in and out of the
        // selectors, which lets applyAIGoals recognise them by identity; applyFractionGoals runs
        // first so applyAIGoals keeps them.
        this.revengeGoal = new HurtByTargetGoal(this);
        this.followPlayerGoal = new NearestAttackableTargetGoal<>(this, Player.class, true);

        applyFractionGoals(); // Применяем текущую фракцию
        applyAIGoals();
    }

    private void applyAIGoals() {
        // The setters of HAS_AI, AI_TYPE and VISION_BASED call this again, so every goal but the
        // fraction's is removed first. An AI_TYPE outside the three cases adds no goals at all.
        this.f_21345_.m_262460_(g -> g != meleeAttackGoal);
        this.f_21346_.m_262460_(g -> g != revengeGoal && g != followPlayerGoal);
        if (this.f_19804_.m_135370_(HAS_AI)) {
            String aiType = this.f_19804_.m_135370_(AI_TYPE);
            boolean visionBased = this.f_19804_.m_135370_(VISION_BASED);

            // "friendly" and "neutral" add the same two goals; matching is case-sensitive, so
            // "Aggressive" matches no case and adds nothing.
            switch (aiType) {
                case "friendly":
                    // Смотрит на игрока и бродит вокруг
                    this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
                    this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.6D));
                    break;
                case "neutral":
                    // Смотрит на игрока и бродит вокруг
                    this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
                    this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.6D));
                    break;
                case "aggressive":
                    // VISION_BASED only decides which goal fills priority 1. Both branches are
                    // followed by the same lower-priority goals and the same two f_21346_
                    // entries.
                    if (visionBased) {
                        // Класс с проверкой зрения на игрока
                        this.f_21345_.m_25352_(1, new ScriptEntityVisionAttackGoal(this, Player.class, 1.0D, true));
                    } else {
                        // Класс с фиксированным преследованием
                        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
                    }
                    // Example: HAS_AI true, AI_TYPE "aggressive" and fraction AGGRESSIVE give the
                    // selector two melee goals, a new one at priority 1 and meleeAttackGoal at 3.
                    this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
                    this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.6D));

                    // These are new instances, distinct from revengeGoal and followPlayerGoal, so
                    // the next applyAIGoals call removes them.
                    this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
                    this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
                    break;
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The entity target wins while not removed; once it is removed the position is used, and
        // that is null after setAlwaysLookEntity, so turning simply stops.
        if (alwaysLookEntity != null && !alwaysLookEntity.m_213877_()) {
            this.lookAt(alwaysLookEntity.m_20185_(), alwaysLookEntity.m_20188_(), alwaysLookEntity.m_20189_());
        } else if (alwaysLookPos != null) {
            this.lookAt(alwaysLookPos.f_82479_, alwaysLookPos.f_82480_, alwaysLookPos.f_82481_);
        }

        // --- Логика фракций ---
        if (fraction == Fraction.AGGRESSIVE && !this.m_9236_().f_46443_) {
            // This runs every tick, so the target is replaced each time by whatever m_45930_
            // returns within 16.0; a null result keeps the previous target.
            Player nearest = this.m_9236_().m_45930_(this, 16.0);
            if (nearest != null) {
                this.m_6710_(nearest);
            }
        }
    }

    // --- Фракции ---
    public void setFraction(String faction) {
        // Matching is exact: "Aggressive" and "Peaceful" pick their values, while "aggressive",
        // "AGGRESSIVE" or any other text gives NEUTRAL. A null argument makes the String switch
        // throw NullPointerException.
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

        // Removing all three before adding lets the method run repeatedly without duplicates; e.g.
        // switching AGGRESSIVE to PEACEFUL leaves none of them registered.
        this.f_21345_.m_25363_(meleeAttackGoal);
        this.f_21346_.m_25363_(revengeGoal);
        this.f_21346_.m_25363_(followPlayerGoal);

        // registerGoals runs inside Mob's constructor, before the field initialiser sets NEUTRAL.
        if (fraction == null) fraction = Fraction.NEUTRAL;
        switch (fraction) {
            case NEUTRAL -> f_21346_.m_25352_(1, revengeGoal);
            case AGGRESSIVE -> {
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

    /**
     * Проверяет, видит ли сущность указанного игрока.
     */
    public boolean canSeePlayer(Player player) {
        // With VISION_BASED false every player counts as seen, with no ray, range or angle test.
        if (!this.f_19804_.m_135370_(VISION_BASED)) return true;

        // The ray runs between the two m_146892_ positions, stops at block colliders and ignores
        // fluids.
        Vec3 entityPos = this.m_146892_();
        Vec3 playerPos = player.m_146892_();

        // Проверка прямой видимости через raycast
        if (this.m_9236_().m_45547_(new ClipContext(
                entityPos,
                playerPos,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        )).m_6662_() != HitResult.Type.MISS) {
            // Any raycast result type other than MISS counts as an obstruction.
            return false;
        }

        // Проверка дальности видимости (16 блоков)
        double distance = entityPos.m_82554_(playerPos);
        // This is straight-line distance: a player at 16.0 passes, one at 16.01 fails.
        if (distance > 16.0) return false;

        // Проверка поля зрения (угол обзора ~ 90 градусов в каждую сторону)
        Vec3 entityLook = this.m_20252_(1.0F).m_82541_();
        Vec3 toPlayer = playerPos.m_82546_(entityPos).m_82541_();
        double dotProduct = entityLook.m_82526_(toPlayer);
        // Both vectors are normalised, so the dot product is the cosine of the angle between them.
        // A player straight ahead gives 1 and 0°, one directly to the side gives 0 and exactly
        // 90°, which fails the strict test below.
        double angle = Math.toDegrees(Math.acos(dotProduct));

        return angle < 90.0;
    }

    // Геттеры и сеттеры
    public void setHasAI(boolean hasAI) { this.f_19804_.m_135381_(HAS_AI, hasAI); applyAIGoals(); }
    /**
     * Like setHasAI, each of these setters writes the synced value and then rebuilds the
     * non-fraction goals at once, so the change applies without a reload.
     */
    public void setAIType(String type) { this.f_19804_.m_135381_(AI_TYPE, type); applyAIGoals(); }
    public void setVisionBased(boolean visionBased) { this.f_19804_.m_135381_(VISION_BASED, visionBased); applyAIGoals(); }
    public boolean hasAI() { return this.f_19804_.m_135370_(HAS_AI); }
    public String getAIType() { return this.f_19804_.m_135370_(AI_TYPE); }
    public boolean isVisionBased() { return this.f_19804_.m_135370_(VISION_BASED); }

    // --- NBT ---
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128359_("modelPath", this.f_19804_.m_135370_(MODEL_PATH));
        nbt.m_128359_("animationPath", this.f_19804_.m_135370_(ANIMATION_PATH));
        nbt.m_128359_("texturePath", this.f_19804_.m_135370_(TEXTURE_PATH));
        // The fraction is written as the enum constant name, e.g. AGGRESSIVE, which is the form
        // Fraction.valueOf expects when loading.
        nbt.m_128359_("fraction", fraction != null ? fraction.name() : Fraction.NEUTRAL.name());
        // Only model, texture, animation file and current animation are written here. These keys
        // must match the ones read in m_7378_.
        nbt.m_128359_("ScriptModel", this.f_19804_.m_135370_(MODEL_RES));
        nbt.m_128359_("ScriptTexture", this.f_19804_.m_135370_(TEXTURE_RES));
        nbt.m_128359_("ScriptAnimJson", this.f_19804_.m_135370_(ANIM_RES));
        nbt.m_128359_("ScriptCurrentAnim", this.f_19804_.m_135370_(CURRENT_ANIM));
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        this.f_19804_.m_135381_(MODEL_PATH, nbt.m_128461_("modelPath"));
        this.f_19804_.m_135381_(ANIMATION_PATH, nbt.m_128461_("animationPath"));
        this.f_19804_.m_135381_(TEXTURE_PATH, nbt.m_128461_("texturePath"));
        try {
            // Only exact enum names parse; a value in setFraction's form such as "Aggressive"
            // throws and falls back to NEUTRAL.
            this.fraction = Fraction.valueOf(nbt.m_128461_("fraction"));
        } catch (Exception ignored) { this.fraction = Fraction.NEUTRAL; }
        // Rebuilds the fraction goals for the loaded value, because m_8099_ already applied
        // NEUTRAL during construction.
        applyFractionGoals();
        // A missing key leaves the value from m_8097_ in place, so data without these keys
        // loads with the defaults.
        if (nbt.m_128441_("ScriptModel")) this.f_19804_.m_135381_(MODEL_RES, nbt.m_128461_("ScriptModel"));
        if (nbt.m_128441_("ScriptTexture")) this.f_19804_.m_135381_(TEXTURE_RES, nbt.m_128461_("ScriptTexture"));
        if (nbt.m_128441_("ScriptAnimJson")) this.f_19804_.m_135381_(ANIM_RES, nbt.m_128461_("ScriptAnimJson"));
        if (nbt.m_128441_("ScriptCurrentAnim")) this.f_19804_.m_135381_(CURRENT_ANIM, nbt.m_128461_("ScriptCurrentAnim"));
    }

    // --- Геттеры пути ---
    public String getModelPath() { return this.f_19804_.m_135370_(MODEL_PATH); }
    public String getAnimationPath() { return this.f_19804_.m_135370_(ANIMATION_PATH); }
    public String getTexturePath() { return this.f_19804_.m_135370_(TEXTURE_PATH); }

    public ResourceLocation getModelId() {
        // The stored text is parsed on every call; e.g. the default
        // "prochercengine:geo/default.geo.json" gives namespace prochercengine and path
        // geo/default.geo.json.
        return new ResourceLocation(this.f_19804_.m_135370_(MODEL_RES));
    }

    public ResourceLocation getTextureId() {
        return new ResourceLocation(this.f_19804_.m_135370_(TEXTURE_RES));
    }

    public ResourceLocation getAnimJsonId() {
        return new ResourceLocation(this.f_19804_.m_135370_(ANIM_RES));
    }

    // --- Анимации ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition length given to the controller, and animationPredicate decides
        // what the controller plays.
        controllers.add(new AnimationController<>(this, "main_controller", 5, this::animationPredicate));
    }

    private <T extends GeoEntity> PlayState animationPredicate(AnimationState<T> state) {
        // The stop check comes first, so a dead or removed entity starts no animation.
        if (this.m_21224_() || this.m_213877_()) {
            return PlayState.STOP;
        }

        String forcedAnim = this.f_19804_.m_135370_(CURRENT_ANIM);

        // Если триггер анимации сброшен, играем анимации, связанные с перемещением (ходьба/бег)
        if (forcedAnim.equals("idle") || forcedAnim.equals("walk") || forcedAnim.equals("run")) {
            // With these thresholds, 0.01 gives idle, 0.04 gives walk and 0.08 gives run. Run
            // is also chosen for anything above 0.02 whenever m_20142_() is true.
            double velocity = this.m_20184_().m_165925_();

            if (velocity > 0.02) { // есть движение
                if (this.m_20142_() || velocity > 0.06) {
                    return state.setAndContinue(RUN_ANIM);
                }
                return state.setAndContinue(WALK_ANIM);
            }
            return state.setAndContinue(IDLE_ANIM);
        }

        // Играем выбранную принудительно анимацию (триггер)
        String animMode = this.f_19804_.m_135370_(ANIM_MODE);
        // Any other name is played as given: ANIM_MODE "loop" loops it and every other mode plays
        // it once, e.g. playAnimation("wave", "once") plays wave a single time.
        return state.setAndContinue(RawAnimation.begin()
                .then(forcedAnim, animMode.equals("loop") ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Starts from PathfinderMob's base attribute builder and sets three attributes to 20.0, 0.3
     * and 2.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    public void lookAt(double x, double y, double z) {
        // Height is measured from this entity's m_20188_(), and m_8119_ passes the target's
        // m_20188_() as well, so both ends use the same kind of height.
        double dx = x - this.m_20185_();
        double dy = y - this.m_20188_();
        double dz = z - this.m_20189_();
        double dxz = Math.sqrt(dx*dx + dz*dz);

        // atan2(dz, dx) minus 90 gives the horizontal angle: a target at dx 0, dz 1 yields 90 - 90
        // = 0, one at dx 1, dz 0 yields -90. The vertical angle is negative when the target is
        // higher, reaching -90 straight above.
        this.m_146922_((float)(Math.toDegrees(Math.atan2(dz, dx)) - 90));
        this.m_146926_((float)(-Math.toDegrees(Math.atan2(dy, dxz))));
    }

    public void walkTo(double x, double y, double z, double speed) {
        // The entity's navigation moves it toward the point, with speed passed through unchanged.
        this.m_21573_().m_26519_(x, y, z, speed);
    }

    public void say(String message) {
        // Nothing is sent when f_46443_ is set.
        if (this.m_9236_().f_46443_) return;
        // Example: an entity named Guide saying Hi sends "<Guide> Hi" to each player in m_6907_().
        Component msg = Component.m_237113_("<" + this.m_7755_().getString() + "> " + message);
        this.m_9236_().m_6907_().forEach(p -> p.m_213846_(msg));
    }

    /**
     * Принудительное проигрывание анимации.
     */
    public void playAnimation(String name) {
        // ANIM_MODE is left as it was, so a mode set earlier still applies to this animation.
        this.f_19804_.m_135381_(CURRENT_ANIM, name);
    }

    public void playAnimation(String animName, String mode) {
        this.f_19804_.m_135381_(CURRENT_ANIM, animName);
        this.f_19804_.m_135381_(ANIM_MODE, mode);
    }

    public void stopAnimation() {
        // Setting "idle" hands control back to the movement-based choice in animationPredicate
        // rather than forcing an idle clip.
        this.f_19804_.m_135381_(CURRENT_ANIM, "idle");
    }

    public String getCurrentAnimation() { return this.f_19804_.m_135370_(CURRENT_ANIM); }
    public String getAnimationMode() { return this.f_19804_.m_135370_(ANIM_MODE); }

    /**
     * The collision overrides check only "none", "pushing" and "block"; any other word makes the
     * entity collidable without either of the other two flags.
     */
    public void setCollisionType(String type) { this.f_19804_.m_135381_(COLLISION_TYPE, type); }
    public void setAnimMode(String mode) { this.f_19804_.m_135381_(ANIM_MODE, mode); }
}
