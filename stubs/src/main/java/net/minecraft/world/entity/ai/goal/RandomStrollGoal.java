// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.RandomStrollGoal (only what the mod calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_; // mob
    protected double f_25726_; // wantedX
    protected double f_25727_; // wantedY
    protected double f_25728_; // wantedZ
    protected final double f_25729_; // speedModifier
    protected int f_25730_; // interval

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.f_25725_ = mob;
        this.f_25729_ = speedModifier;
        this.f_25730_ = interval;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (ThreadLocalRandom.current().nextInt(f_25730_) != 0) return false;
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // Any offset from -10 to 10 in x and z at the same height; Minecraft asks DefaultRandomPos
        // for a reachable spot.
        f_25726_ = f_25725_.m_20185_() + r.nextInt(-10, 11);
        f_25727_ = f_25725_.m_20186_();
        f_25728_ = f_25725_.m_20189_() + r.nextInt(-10, 11);
        return true;
    }

    @Override
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); }

    @Override
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
