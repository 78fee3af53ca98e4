// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

/** A block-break fragment of the given block. */
public class TerrainParticle extends TextureSheetParticle {
    protected final BlockState blockState;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            BlockState state) {
        super(level, x, y, z, xd, yd, zd);
        // Colour stays white; the game sets 0.6.
        this.blockState = state;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107429_;
    }
}
