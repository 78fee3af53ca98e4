/*
 * Provider turns each request for a SimpleParticleType, which carries no data, into a particle
 * that differs from the others only in position and velocity; the particle class fixes the render
 * type and picks a sprite from the provider's set.
 */
package com.vallenex.ancientclasses.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Translucent particle of a spell's energy, one sprite of its set picked at random.
 */
@OnlyIn(Dist.CLIENT)
public class EnergySpellParticle extends TextureSheetParticle {

	protected EnergySpellParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
		super(level, x, y, z, xd, yd, zd);
		this.m_108335_(sprites);
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	@OnlyIn(Dist.CLIENT)
	public static class Provider implements ParticleProvider<SimpleParticleType> {
		/**
		 * Supplied to the constructor and shared by every particle this provider makes.
		 */
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
			// No colour step, since the options have none to give.
			return new EnergySpellParticle(level, x, y, z, xd, yd, zd, this.sprites);
		}
	}
}
