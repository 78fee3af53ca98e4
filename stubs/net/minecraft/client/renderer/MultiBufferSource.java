// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Hands out consumers that drop what they are given. */
    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DISCARD = new Discard();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Every render type gets this one consumer, unlike the game's per-type builders.
            return DISCARD;
        }

        /** endBatch */
        public void m_109911_() {
        }
    }

    /** Drops every vertex. */
    final class Discard implements VertexConsumer {
        public VertexConsumer m_5483_(double x, double y, double z) { return this; }

        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

        public VertexConsumer m_7421_(float u, float v) { return this; }

        public VertexConsumer m_7122_(int u, int v) { return this; }

        public VertexConsumer m_7120_(int u, int v) { return this; }

        public VertexConsumer m_5601_(float x, float y, float z) { return this; }

        public void m_5752_() {
        }

        public void m_7404_(int red, int green, int blue, int alpha) {
        }

        public void m_141991_() {
        }
    }
}
