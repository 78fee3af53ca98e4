// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model.geom.builders;

/** Cubes are drawing only: the builder takes them and keeps nothing. */
public class CubeListBuilder {

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
