// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (Block's base and its Properties).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private Properties() {
        }

        public static Properties m_284310_() { // of
            return new Properties();
        }
    }
}
