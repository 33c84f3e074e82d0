package org.telbeto.prochercengine.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Provides control over world environmental features.
 */
public class WorldAPI {
    private final Level world;

    public WorldAPI(Level world) {
        this.world = world;
    }

    /**
     * Установить блок в указанных координатах.
     * blockId в формате "minecraft:stone"
     */
    public void setBlock(int x, int y, int z, String blockId) {
        // No prochercengine namespace is filled in here, unlike SoundAPI; the id is parsed as
        // given.
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.resources.ResourceLocation.m_135820_(blockId);

        // A null parse result leaves the world untouched.
        if (id == null) return;
        // An unregistered id leaves it untouched too: the block registry would answer air for it.
        if (!net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7804_(id)) return;

        net.minecraft.world.level.block.Block block =
                net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7745_(id);

        if (block != null) {
            BlockPos pos = new BlockPos(x, y, z);
            world.m_7731_(pos, block.m_49966_(), 3);
        }
    }

    /**
     * Получить ID блока в указанных координатах.
     * Возвращает "minecraft:air" если блок не найден.
     */
    public String getBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        net.minecraft.world.level.block.state.BlockState state = world.m_8055_(pos);
        net.minecraft.world.level.block.Block block = state.m_60734_();
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(block);
        return id != null ? id.toString() : "minecraft:air";
    }

    /**
     * This is an exact string comparison against the full id: "minecraft:stone" can match, but
     * "stone" never does.
     */
    public boolean getBlock(int x, int y, int z, String blockId) {
        return getBlock(x, y, z).equals(blockId);
    }

    /**
     * Создать взрыв в указанных координатах.
     */
    public void spawnExplosion(double x, double y, double z, float power) {
        // On a level that is not a ServerLevel, the call does nothing.
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.m_254849_(null, x, y, z, power,
                    Level.ExplosionInteraction.TNT);
        }
    }
}
