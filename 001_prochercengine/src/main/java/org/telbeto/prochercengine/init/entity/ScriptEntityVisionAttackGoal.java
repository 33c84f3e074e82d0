package org.telbeto.prochercengine.init.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1366;
import net.minecraft.class_1657;

public class ScriptEntityVisionAttackGoal extends class_1366 {

    private final ScriptEntity scriptEntity;

    public ScriptEntityVisionAttackGoal(ScriptEntity mob, Class<? extends class_1297> targetClass, double speed, boolean pauseWhenMobIdle) {
        super(mob, speed, pauseWhenMobIdle);
        this.scriptEntity = mob;
    }

    @Override
    public boolean method_6264() {
        // The parent check must pass first. A target that is not a class_1657 is then rejected.
        if (!super.method_6264()) return false;

        if (!(this.field_6503.method_5968() instanceof class_1657 player)) return false;

        // Проверяем, видит ли сущность игрока
        return this.scriptEntity.canSeePlayer(player);
    }

    @Override
    public boolean method_6266() {
        // Unlike method_6264, a target that is not a class_1657 keeps this goal running. Only a
        // player who cannot be seen stops it here.
        if (!super.method_6266()) return false;

        var target = this.field_6503.method_5968();
        if (target instanceof class_1657 player) {
            return this.scriptEntity.canSeePlayer(player);
        }

        return true;
    }
}
