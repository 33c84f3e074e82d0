// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Mob (only what the mod calls).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_; // goalSelector
    public final GoalSelector f_21346_; // targetSelector
    protected PathNavigation f_21344_; // navigation
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    protected void m_8099_() {} // registerGoals

    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); } // createNavigation

    public PathNavigation m_21573_() { return f_21344_; } // getNavigation

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_6710_(LivingEntity target) { this.target = target; } // setTarget

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    public boolean m_7327_(Entity target) { // doHurtTarget
        // Damage only; Minecraft's version also adds enchantment damage, knockback and fire.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (m_213877_() || m_9236_() == null || m_9236_().f_46443_ || !m_6084_()) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        // Minecraft then ticks move, look and jump controls; this stub's navigation moves the mob
        // directly.
        f_21344_.m_7638_();
    }
}
