package org.telbeto.prochercengine.api;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

/**
 * Provides control over world environmental features.
 */
public class WorldAPI {
    private final class_3218 world;

    public WorldAPI(class_3218 world) {
        this.world = world;
    }

    /**
     * Sets a block at the specified coordinates using its registry ID.
     */
    public void setBlock(int x, int y, int z, String blockId) {
        // blockId must parse as an identifier, e.g. 'minecraft:stone'. A bare 'stone' falls under
        // the default namespace.
        class_2960 id = new class_2960(blockId);
        class_2248 block = class_7923.field_41175.method_10223(id);
        this.world.method_8501(new class_2338(x, y, z), block.method_9564());
    }

    /**
     * Spawns a server-side explosion at the given coordinates.
     * @param power Explosive power (e.g., 4.0 is roughly TNT strength).
     */
    public void spawnExplosion(double x, double y, double z, float power) {
        // The null source means no entity is recorded as causing the explosion.
        this.world.method_8437(null, x, y, z, power, class_1937.class_7867.field_40891);
    }
}
