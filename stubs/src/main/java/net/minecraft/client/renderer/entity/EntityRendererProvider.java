// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRendererProvider (only what the mod calls).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context); // create

    /**
     * Carries only these two; Minecraft's also carries the model set, dispatchers and item
     * renderers.
     */
    class Context {
        private final ResourceManager resourceManager;
        private final Font font;

        public Context(ResourceManager resourceManager, Font font) {
            this.resourceManager = resourceManager;
            this.font = font;
        }

        public ResourceManager m_174026_() { // getResourceManager
            return resourceManager;
        }

        public Font m_174028_() { // getFont
            return font;
        }
    }
}
