package org.telbeto.prochercengine.init.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;

public class ScriptEntityVisionAttackGoal extends MeleeAttackGoal {

    private final ScriptEntity scriptEntity;

    public ScriptEntityVisionAttackGoal(ScriptEntity mob, Class<? extends Entity> targetClass, double speed, boolean pauseWhenMobIdle) {
        super(mob, speed, pauseWhenMobIdle);
        this.scriptEntity = mob;
    }

    @Override
    public boolean m_8036_() {
        // The parent check must pass first. A target that is not a Player is then rejected.
        if (!super.m_8036_()) return false;

        if (!(this.f_25540_.m_5448_() instanceof Player player)) return false;

        // Проверяем, видит ли сущность игрока
        return this.scriptEntity.canSeePlayer(player);
    }

    @Override
    public boolean m_8045_() {
        // Unlike m_8036_, a target that is not a Player keeps this goal running. Only a
        // player who cannot be seen stops it here.
        if (!super.m_8045_()) return false;

        var target = this.f_25540_.m_5448_();
        if (target instanceof Player player) {
            return this.scriptEntity.canSeePlayer(player);
        }

        return true;
    }
}
