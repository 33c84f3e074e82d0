// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Explosion: clears the non-air blocks within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

/**
 * Picks every non-air block whose centre lies within the radius of the blast point, and unless
 * KEEP is chosen, sets each one to air. Unlike Minecraft, it casts no rays, ignores blast
 * resistance (so bedrock goes too), damages no entities, and makes no drops, sounds or fire.
 */
public class Explosion {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire,
                     BlockInteraction blockInteraction) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public void m_46061_() { // explode: find the blocks to blow
        toBlow.clear();
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    double cx = pos.m_123341_() + 0.5 - x, cy = pos.m_123342_() + 0.5 - y, cz = pos.m_123343_() + 0.5 - z;
                    if (cx * cx + cy * cy + cz * cz <= radius * radius && !level.m_8055_(pos).m_60795_()) toBlow.add(pos);
                }
            }
        }
    }

    public void m_46075_(boolean spawnParticles) { // finalizeExplosion
        if (blockInteraction == BlockInteraction.KEEP) return;
        for (BlockPos pos : toBlow) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public List<BlockPos> m_46081_() { // getToBlow
        return toBlow;
    }

    @Override
    public String toString() {
        return "Explosion at (" + x + ", " + y + ", " + z + ") radius " + radius + ", " + toBlow.size() + " blocks";
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY
    }
}
