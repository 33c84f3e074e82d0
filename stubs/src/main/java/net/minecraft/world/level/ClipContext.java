// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.ClipContext (only what the mod calls).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 m_45693_() { // getTo
        return to;
    }

    public Vec3 m_45702_() { // getFrom
        return from;
    }

    /** Which block shape stops the ray; the stand-in's blocks are all full cubes. */
    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    /** Which fluids stop the ray; the stand-in has no fluids. */
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
