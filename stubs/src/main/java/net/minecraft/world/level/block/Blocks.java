// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks: a handful of common blocks, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers just 28 blocks, all built from empty properties, so none has the hardness, shape or
 * behaviour of its Minecraft counterpart. Only the three AirBlock instances count as air, and cave
 * air and void air get no public constants.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_())); // AIR
    public static final Block f_50069_ = register("stone"); // STONE
    public static final Block f_50122_ = register("granite"); // GRANITE
    public static final Block f_50440_ = register("grass_block"); // GRASS_BLOCK
    public static final Block f_50493_ = register("dirt"); // DIRT
    public static final Block f_50652_ = register("cobblestone"); // COBBLESTONE
    public static final Block f_50752_ = register("bedrock"); // BEDROCK
    public static final Block f_50074_ = register("gold_block"); // GOLD_BLOCK
    public static final Block f_50075_ = register("iron_block"); // IRON_BLOCK
    public static final Block f_50077_ = register("tnt"); // TNT
    public static final Block f_50090_ = register("diamond_block"); // DIAMOND_BLOCK
    public static final Block f_50268_ = register("emerald_block"); // EMERALD_BLOCK

    static {
        register("cave_air", new AirBlock(BlockBehaviour.Properties.m_284310_()));
        register("void_air", new AirBlock(BlockBehaviour.Properties.m_284310_()));
        for (String id : new String[] {"oak_planks", "oak_log", "glass", "sand", "gravel", "obsidian", "bricks",
                "glowstone", "white_wool", "red_wool", "sandstone", "netherrack", "end_stone", "stone_bricks"}) {
            register(id);
        }
    }

    private static Block register(String id) {
        return register(id, new Block(BlockBehaviour.Properties.m_284310_()));
    }

    private static Block register(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block);
    }
}
