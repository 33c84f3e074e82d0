// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.TargetGoal (only what the mod calls).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_; // mob
    protected final boolean f_26136_; // mustSee
    protected LivingEntity f_26137_; // targetMob

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); } // getFollowDistance

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : f_26137_;
        if (target == null || !target.m_6084_()) return false;
        double range = m_7623_();
        // Minecraft's version also checks canAttack, teams and line of sight before keeping the
        // target; this one doesn't.
        if (target.m_20280_(f_26135_) > range * range) return false;
        f_26135_.m_6710_(target);
        return true;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
