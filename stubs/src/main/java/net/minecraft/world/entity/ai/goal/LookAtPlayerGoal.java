// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (only what the mod calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_; // mob
    protected Entity f_25513_; // lookAt
    protected final float f_25514_; // lookDistance
    protected final float f_25516_; // probability
    protected final Class<? extends LivingEntity> f_25515_; // lookAtType
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02f);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.f_25512_ = mob;
        this.f_25515_ = lookAtType;
        this.f_25514_ = lookDistance;
        this.f_25516_ = probability;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (ThreadLocalRandom.current().nextFloat() >= f_25516_) return false;
        if (f_25512_.m_5448_() != null) {
            f_25513_ = f_25512_.m_5448_();
            return true;
        }
        f_25513_ = null;
        double best = (double) f_25514_ * f_25514_;
        // Only players are scanned, whatever the look-at type; Minecraft searches nearby entities
        // of that type when it is not a player class.
        for (Player p : f_25512_.m_9236_().m_6907_()) {
            if (p.m_213877_() || !f_25515_.isInstance(p)) continue;
            double d = p.m_20280_(f_25512_);
            if (d <= best) { best = d; f_25513_ = p; }
        }
        return f_25513_ != null;
    }

    @Override
    public boolean m_8045_() {
        return f_25513_ != null && f_25513_.m_6084_()
                && f_25513_.m_20280_(f_25512_) <= (double) f_25514_ * f_25514_
                && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = 40 + ThreadLocalRandom.current().nextInt(40); }

    @Override
    public void m_8041_() { f_25513_ = null; }

    @Override
    public void m_8037_() {
        if (f_25513_ == null || !f_25513_.m_6084_()) return;
        double dx = f_25513_.m_20185_() - f_25512_.m_20185_();
        double dy = f_25513_.m_20188_() - f_25512_.m_20188_();
        double dz = f_25513_.m_20189_() - f_25512_.m_20189_();
        // Snaps the head at once; Minecraft hands the point to the look control, which turns
        // gradually.
        f_25512_.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        f_25512_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        lookTime--;
    }
}
