// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.MultiBufferSource (only what the mod calls).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    /** One recording buffer per render type, kept until the batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        /** Host hook: how many vertices each endBatch drew, by render type, until the host clears it. */
        public Map<RenderType, Integer> drawn() {
            return drawn;
        }

        public void m_109911_() { // endBatch
            buffers.forEach((type, buffer) -> drawn.merge(type, buffer.vertices().size(), Integer::sum));
            buffers.clear();
        }
    }
}
