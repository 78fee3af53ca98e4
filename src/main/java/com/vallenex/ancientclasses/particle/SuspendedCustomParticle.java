/*
 * Client-side floating particle placed 0.125 below its spawn point. Each tick it copies its
 * position, counts down and moves by unchanged motion fields, and it calls func_187112_i once the
 * counter runs out. SporeBlossomAirProvider creates it with -0.8 as the second speed argument, a
 * counter of 500 to 1000, the same green tint as the drip particle and its sprite.
 */
package com.vallenex.ancientclasses.particle;

import java.util.Random;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SuspendedCustomParticle extends SpriteTexturedParticle {
	private SuspendedCustomParticle(ClientWorld world, double x, double y, double z) {
		super(world, x, y - 0.125D, z);
		this.field_70552_h = 0.4F;
		this.field_70553_i = 0.4F;
		this.field_70551_j = 0.7F;
		this.func_187115_a(0.01F, 0.01F);
		this.field_70544_f *= this.field_187136_p.nextFloat() * 0.6F + 0.2F;
		// The counter is 16 divided by a value in [0.2, 1.0), so it falls between 16 and 80; 0.4
		// gives 40.
		this.field_70547_e = (int) (16.0D / (Math.random() * 0.8D + 0.2D));
		this.field_190017_n = false;
	}
	
	private SuspendedCustomParticle(ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed,
			double zSpeed) {
		super(world, x, y - 0.125D, z, xSpeed, ySpeed, zSpeed);
		this.func_187115_a(0.01F, 0.01F);
		// This constructor scales field_70544_f by 0.6 to 1.2, where the other one uses 0.2 to
		// 0.8.
		this.field_70544_f *= this.field_187136_p.nextFloat() * 0.6F + 0.6F;
		this.field_70547_e = (int) (16.0D / (Math.random() * 0.8D + 0.2D));
		this.field_190017_n = false;
	}
	
	public IParticleRenderType func_217558_b() {
		return IParticleRenderType.field_217602_b;
	}
	
	/**
	 * Called each tick to update the particle's position and lifetime.
	 */
	public void func_189213_a() {
		this.field_187123_c = this.field_187126_f;
		this.field_187124_d = this.field_187127_g;
		this.field_187125_e = this.field_187128_h;
		// The countdown matches the drip particle's. On the tick it fires, the particle does not
		// move.
		if (this.field_70547_e-- <= 0) {
			this.func_187112_i();
		} else {
			this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
		}
		
	}
	
	@OnlyIn(Dist.CLIENT)
	public static class SporeBlossomAirProvider implements IParticleFactory<BasicParticleType> {
		private final IAnimatedSprite sprite;
		
		public SporeBlossomAirProvider(IAnimatedSprite sprite) {
			this.sprite = sprite;
		}
		
		public Particle func_199234_a(BasicParticleType particleType, ClientWorld world, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			SuspendedCustomParticle suspendedparticle = new SuspendedCustomParticle(world, x, y, z, 0.0D, -0.800000011920929D, 0.0D);
			// This replaces the 16 to 80 counter set by the constructor.
			suspendedparticle.field_70547_e = randomBetweenInclusive(world.field_73012_v, 500, 1000);
			suspendedparticle.func_217568_a(this.sprite);
			suspendedparticle.field_70545_g = 0.01F;
			suspendedparticle.func_70538_b(0.32F, 0.5F, 0.22F);
			return suspendedparticle;
		}
	}
	
	public static int randomBetweenInclusive(Random random, int min, int max) {
		// Adding 1 makes max reachable: 500 and 1000 give nextInt(501) + 500. If max is below min,
		// the bound drops to zero or less and nextInt throws.
		return random.nextInt(max - min + 1) + min;
	}
	
}
