package org.telbeto.prochercengine.init.entity;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3959;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Кастомная сущность для отрисовки и управления GeckoLib-модельками ресурс-пака.
 * Позволяет задавать модель, текстуру, файл анимаций, а также управлять поведением (AI, коллизии).
 */
public class ScriptEntity extends class_1296 implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Синхронизируемые данные между сервером и клиентом
    private static final class_2940<String> MODEL_RES = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    /**
     * Each key here receives its starting value in method_5693. The string keys hold either
     * class_2960 ids in their toString form or plain option words.
     */
    private static final class_2940<String> TEXTURE_RES = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<String> ANIM_RES = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<String> CURRENT_ANIM = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<String> ANIM_MODE = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<String> COLLISION_TYPE = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<Boolean> HAS_AI = class_2945.method_12791(ScriptEntity.class, class_2943.field_13323);
    private static final class_2940<String> AI_TYPE = class_2945.method_12791(ScriptEntity.class, class_2943.field_13326);
    private static final class_2940<Boolean> VISION_BASED = class_2945.method_12791(ScriptEntity.class, class_2943.field_13323);

    /**
     * Конструктор сущности.
     *
     * @param entityType Тип сущности
     * @param world      Мир
     */
    public ScriptEntity(class_1299<? extends class_1296> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Инициализация синхронизируемых данных значениями по умолчанию.
     */
    @Override
    protected void method_5693() {
        // A new entity starts with collision "none", no AI and the looping "idle" animation until
        // the setters change them.
        super.method_5693();
        this.field_6011.method_12784(MODEL_RES, "prochercengine:geo/default.geo.json");
        this.field_6011.method_12784(TEXTURE_RES, "prochercengine:textures/default.png");
        this.field_6011.method_12784(ANIM_RES, "prochercengine:animations/default.animation.json");
        this.field_6011.method_12784(CURRENT_ANIM, "idle");
        this.field_6011.method_12784(ANIM_MODE, "loop");
        this.field_6011.method_12784(COLLISION_TYPE, "none");
        this.field_6011.method_12784(HAS_AI, false);
        this.field_6011.method_12784(AI_TYPE, "neutral");
        this.field_6011.method_12784(VISION_BASED, false);
    }

    /**
     * Установка путей к ресурсам сущности.
     */
    public void setResources(class_2960 model, class_2960 texture, class_2960 animJson) {
        // Ids are stored as text, and the getters below rebuild class_2960 from that same text.
        this.field_6011.method_12778(MODEL_RES, model.toString());
        this.field_6011.method_12778(TEXTURE_RES, texture.toString());
        this.field_6011.method_12778(ANIM_RES, animJson.toString());
    }

    /**
     * COLLISION_TYPE is compared as exact text. "none" turns all three checks off. "pushing" and
     * "block" each also enable one of the two checks below. Any other word, such as "solid",
     * enables only this one.
     */
    @Override
    public boolean method_5863() {
        return !this.field_6011.method_12789(COLLISION_TYPE).equals("none");
    }

    @Override
    public boolean method_5810() {
        return this.field_6011.method_12789(COLLISION_TYPE).equals("pushing");
    }

    @Override
    public boolean method_30948() {
        return this.field_6011.method_12789(COLLISION_TYPE).equals("block");
    }

    /**
     * Принудительное проигрывание анимации.
     */
    public void playAnimation(String name) {
        // The names "idle", "walk" and "run" are never forced. The controller replaces them with
        // whichever movement animation fits the current speed. Other names play in the mode set by
        // setAnimMode.
        this.field_6011.method_12778(CURRENT_ANIM, name);
    }

    public class_2960 getModelId() {
        return new class_2960(this.field_6011.method_12789(MODEL_RES));
    }

    public class_2960 getTextureId() {
        return new class_2960(this.field_6011.method_12789(TEXTURE_RES));
    }

    public class_2960 getAnimJsonId() {
        return new class_2960(this.field_6011.method_12789(ANIM_RES));
    }

    public String getCurrentAnimation() {
        return this.field_6011.method_12789(CURRENT_ANIM);
    }

    /**
     * Регистрация контроллера анимаций GeckoLib.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // GeckoLib blends over 5 ticks whenever this controller switches animation.
        controllers.add(new AnimationController<>(this, "main_controller", 5, state -> {
            String forcedAnim = this.field_6011.method_12789(CURRENT_ANIM);

            // Если триггер анимации сброшен, играем анимации, связанные с перемещением (ходьба/бег)
            if (forcedAnim.equals("idle") || forcedAnim.equals("walk") || forcedAnim.equals("run")) {
                // With these thresholds, 0.01 gives idle, 0.04 gives walk and 0.08 gives run. Run
                // is also chosen for anything above 0.02 whenever method_5624() is true.
                double velocity = this.method_18798().method_37268();

                if (velocity > 0.02) { // есть движение
                    if (this.method_5624() || velocity > 0.06) {
                        return state.setAndContinue(RawAnimation.begin().thenLoop("run"));
                    }
                    return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
                }
                return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
            }

            // Играем выбранную принудительно анимацию (триггер)
            String animMode = this.field_6011.method_12789(ANIM_MODE);
            // Any ANIM_MODE other than "loop", for example "once", plays the forced animation a
            // single time.
            return state.setAndContinue(RawAnimation.begin()
                    .then(forcedAnim, animMode.equals("loop") ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        return null;
    }

    /**
     * Инициализация AI-целей в зависимости от настроек.
     */
    @Override
    protected void method_5959() {
        super.method_5959();

        // HAS_AI, AI_TYPE and VISION_BASED are read only when this runs, so changing them
        // afterwards does not alter goals added here. An AI_TYPE outside the three cases adds no
        // goals at all.
        if (this.field_6011.method_12789(HAS_AI)) {
            String aiType = this.field_6011.method_12789(AI_TYPE);
            boolean visionBased = this.field_6011.method_12789(VISION_BASED);

            switch (aiType) {
                case "friendly":
                    // Смотрит на игрока и бродит вокруг
                    this.field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0F));
                    this.field_6201.method_6277(2, new class_1394(this, 0.6D));
                    break;
                // "friendly" and "neutral" add identical goals.
                case "neutral":
                    // Смотрит на игрока и бродит вокруг
                    this.field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0F));
                    this.field_6201.method_6277(2, new class_1394(this, 0.6D));
                    break;
                case "aggressive":
                    // VISION_BASED only decides which goal fills priority 1. Both branches are
                    // followed by the same lower-priority goals and the same two field_6185
                    // entries.
                    if (visionBased) {
                        // Класс с проверкой зрения на игрока
                        this.field_6201.method_6277(1, new ScriptEntityVisionAttackGoal(this, class_1657.class, 1.0D, true));
                    } else {
                        // Класс с фиксированным преследованием
                        this.field_6201.method_6277(1, new class_1366(this, 1.0D, true));
                    }
                    this.field_6201.method_6277(2, new class_1361(this, class_1657.class, 8.0F));
                    this.field_6201.method_6277(3, new class_1394(this, 0.6D));

                    this.field_6185.method_6277(1, new class_1399(this));
                    this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
                    break;
            }
        }
    }

    /**
     * Проверяет, видит ли сущность указанного игрока.
     */
    public boolean canSeePlayer(class_1657 player) {
        // When VISION_BASED is off, every player counts as seen, regardless of walls, distance or
        // facing.
        if (!this.field_6011.method_12789(VISION_BASED)) return true;

        class_243 entityPos = this.method_33571();
        class_243 playerPos = player.method_33571();

        // Проверка прямой видимости через raycast
        if (this.method_37908().method_17742(new class_3959(
                entityPos,
                playerPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                this
        )).method_17783() != class_239.class_240.field_1333) {
            // Any raycast result type other than field_1333 counts as an obstruction.
            return false;
        }

        // Проверка дальности видимости (16 блоков)
        double distance = entityPos.method_1022(playerPos);
        // A distance of exactly 16.0 still passes; only greater distances fail.
        if (distance > 16.0) return false;

        // Проверка поля зрения (угол обзора ~ 90 градусов в каждую сторону)
        class_243 entityLook = this.method_5828(1.0F).method_1029();
        // Both vectors are normalised, so the dot product is the cosine of the angle between them.
        // A dot of 0.5 gives 60 degrees and passes. A dot of 0 gives 90 degrees and fails. A
        // negative dot means the player is behind.
        class_243 toPlayer = playerPos.method_1020(entityPos).method_1029();
        double dotProduct = entityLook.method_1026(toPlayer);
        double angle = Math.toDegrees(Math.acos(dotProduct));

        return angle < 90.0;
    }

    // Геттеры и сеттеры
    public void setHasAI(boolean hasAI) { this.field_6011.method_12778(HAS_AI, hasAI); }
    public void setAIType(String type) { this.field_6011.method_12778(AI_TYPE, type); }
    public void setVisionBased(boolean visionBased) { this.field_6011.method_12778(VISION_BASED, visionBased); }
    public boolean hasAI() { return this.field_6011.method_12789(HAS_AI); }
    public String getAIType() { return this.field_6011.method_12789(AI_TYPE); }
    public boolean isVisionBased() { return this.field_6011.method_12789(VISION_BASED); }

    @Override
    public void method_5652(class_2487 nbt) {
        // Only model, texture, animation file and current animation are written here. These keys
        // must match the ones read in method_5749.
        super.method_5652(nbt);
        nbt.method_10582("ScriptModel", this.field_6011.method_12789(MODEL_RES));
        nbt.method_10582("ScriptTexture", this.field_6011.method_12789(TEXTURE_RES));
        nbt.method_10582("ScriptAnimJson", this.field_6011.method_12789(ANIM_RES));
        nbt.method_10582("ScriptCurrentAnim", this.field_6011.method_12789(CURRENT_ANIM));
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // A missing key leaves the value from method_5693 in place, so data without these keys
        // loads with the defaults.
        if (nbt.method_10545("ScriptModel")) this.field_6011.method_12778(MODEL_RES, nbt.method_10558("ScriptModel"));
        if (nbt.method_10545("ScriptTexture")) this.field_6011.method_12778(TEXTURE_RES, nbt.method_10558("ScriptTexture"));
        if (nbt.method_10545("ScriptAnimJson")) this.field_6011.method_12778(ANIM_RES, nbt.method_10558("ScriptAnimJson"));
        if (nbt.method_10545("ScriptCurrentAnim")) this.field_6011.method_12778(CURRENT_ANIM, nbt.method_10558("ScriptCurrentAnim"));
    }

    public void setCollisionType(String type) { this.field_6011.method_12778(COLLISION_TYPE, type); }
    public void setAnimMode(String mode) { this.field_6011.method_12778(ANIM_MODE, mode); }
}
