/*
 * Provider makes each particle from the sprite set it was constructed with and then applies the
 * option's colour as three 0–1 channel values; the particle class itself adds only a render type.
 */
package com.vallenex.ancientclasses.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Spore particle tinted with the colour of its options.
 */
@OnlyIn(Dist.CLIENT)
public class ColoredSporeParticle extends TextureSheetParticle {

	protected ColoredSporeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
		super(level, x, y, z, xd, yd, zd);
		// Hands the set to the inherited call that chooses this particle's sprite.
		this.m_108335_(sprites);
	}

	@Override
	public ParticleRenderType m_7556_() {
		// Unlike the spell particles beside it, which return f_107431_, this one uses f_107430_.
		return ParticleRenderType.f_107430_;
	}

	@OnlyIn(Dist.CLIENT)
	public static class Provider implements ParticleProvider<ColorParticleOption> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(ColorParticleOption type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
			ColoredSporeParticle particle = new ColoredSporeParticle(level, x, y, z, xd, yd, zd, this.sprites);
			// Set after construction because the constructor takes no colour.
			particle.m_107253_(type.getRed(), type.getGreen(), type.getBlue());
			return particle;
		}
	}
}
