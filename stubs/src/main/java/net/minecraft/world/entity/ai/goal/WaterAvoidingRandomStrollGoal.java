// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal (only what the mod calls).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

// The stand-in level has no water, so this strolls like RandomStrollGoal.
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
