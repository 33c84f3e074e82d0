// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState (only what the mod calls; no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { // getBlock
        return block;
    }

    public boolean m_60795_() { // isAir
        return block instanceof AirBlock;
    }

    public boolean m_60713_(Block other) { // is
        return block == other;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
