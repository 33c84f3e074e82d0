// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (only what the mod calls).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

// The stand-in level lists its players, so only players are found as targets.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_; // targetType
    protected final int f_26049_; // randomInterval
    protected LivingEntity f_26050_; // target

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee) {
        super(mob, mustSee);
        this.f_26048_ = targetType;
        this.f_26049_ = randomInterval;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && ThreadLocalRandom.current().nextInt(f_26049_) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }

    protected void m_26073_() { // findTarget
        f_26050_ = null;
        double best = m_7623_() * m_7623_();
        for (Player p : f_26135_.m_9236_().m_6907_()) {
            // Neither line of sight nor creative or spectator mode is checked; Minecraft's
            // targeting conditions test both.
            if (!p.m_6084_() || !f_26048_.isInstance(p)) continue;
            double d = p.m_20280_(f_26135_);
            if (d <= best) { best = d; f_26050_ = p; }
        }
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        f_26137_ = f_26050_;
    }
}
