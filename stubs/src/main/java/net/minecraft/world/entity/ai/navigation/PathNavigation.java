// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.PathNavigation (only what the mod calls).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// No pathfinding: the mob walks in a straight line toward its target, one step per tick.
public class PathNavigation {
    protected final Mob f_26494_; // mob
    protected final Level f_26495_; // level
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) { // moveTo
        if (entity == null || entity.m_213877_()) return false;
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean m_26571_() { return targetPos == null && targetEntity == null; } // isDone
    public boolean m_26572_() { return !m_26571_(); } // isInProgress

    public void m_26573_() { // stop
        targetPos = null;
        targetEntity = null;
        f_26494_.m_20334_(0, 0, 0);
    }

    public void m_7638_() { // tick
        if (m_26571_()) return;
        if (targetEntity != null && targetEntity.m_213877_()) { m_26573_(); return; }
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        // Following an entity stops when the two touch; a position is walked onto exactly.
        double arrive = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 : 0.0;
        double dx = goal.f_82479_ - f_26494_.m_20185_();
        double dy = goal.f_82480_ - f_26494_.m_20186_();
        double dz = goal.f_82481_ - f_26494_.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double remaining = dist - arrive;
        if (remaining <= 1.0E-3) { m_26573_(); return; }
        // About Minecraft's walking pace: 0.25 movement speed at modifier 1.0 is 0.125 blocks a tick.
        double step = Math.min(remaining, f_26494_.m_21133_(Attributes.f_22279_) * speedModifier * 0.5);
        double mx = dx / dist * step, my = dy / dist * step, mz = dz / dist * step;
        f_26494_.m_6034_(f_26494_.m_20185_() + mx, f_26494_.m_20186_() + my, f_26494_.m_20189_() + mz);
        f_26494_.m_20334_(mx, my, mz);
        if (dx * dx + dz * dz > 1.0E-7) {
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            f_26494_.m_146922_(yaw);
            f_26494_.m_5618_(yaw);
            f_26494_.m_5616_(yaw);
        }
        if (step >= remaining) m_26573_();
    }
}
