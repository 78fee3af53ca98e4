/*
 * Client-side block particle that keeps the inherited block texture and motion and overrides only
 * its light value; its Provider reads the block state from the option.
 */
package com.vallenex.ancientclasses.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A block particle drawn at full brightness, whatever the light where it is.
 */
@OnlyIn(Dist.CLIENT)
public class IntensifiedBlockParticle extends TerrainParticle {

	protected IntensifiedBlockParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state) {
		// The state goes to the terrain-particle base, which takes the particle's texture from
		// that block.
		super(level, x, y, z, xd, yd, zd, state);
	}

	@Override
	public int m_6355_(float partialTick) {
		// The same constant for every partial tick, so neither time nor surroundings change it.
		return 15728880;
	}

	@OnlyIn(Dist.CLIENT)
	public static class Provider implements ParticleProvider<BlockParticleOption> {

		/**
		 * Air has no texture, so it makes no particle.
		 */
		@Override
		public Particle m_6966_(BlockParticleOption type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
			// The block comes from the option, so one provider serves every block.
			BlockState state = type.m_123642_();
			return state.m_60795_() ? null : new IntensifiedBlockParticle(level, x, y, z, xd, yd, zd, state);
		}
	}
}
