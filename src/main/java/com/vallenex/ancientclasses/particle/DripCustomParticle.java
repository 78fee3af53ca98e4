/*
 * Client-side drop particle with tiny bounds. Each tick it copies its position into the
 * previous-position fields, runs preMoveUpdate, takes field_70545_g off the second motion
 * component, moves, runs postMoveUpdate and damps its motion. It calls func_187112_i when its
 * counter runs out or when it sits below the surface of a block holding its fluid type.
 * FallingNectarParticle adds a check after moving. SporeBlossomFallProvider builds that subclass
 * with a random counter, low field_70545_g, a fixed green tint and its sprite.
 */
package com.vallenex.ancientclasses.particle;

import java.util.Random;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DripCustomParticle extends SpriteTexturedParticle {
	private final Fluid type;
	/**
	 * When set, func_189214_a returns a constant 240 instead of the inherited value.
	 */
	protected boolean isGlowing;
	
	private DripCustomParticle(ClientWorld world, double x, double y, double z, Fluid fluid) {
		super(world, x, y, z);
		this.func_187115_a(0.01F, 0.01F);
		// This is the default amount subtracted each tick; the provider lowers it to 0.005.
		this.field_70545_g = 0.06F;
		this.type = fluid;
	}
	
	public IParticleRenderType func_217558_b() {
		return IParticleRenderType.field_217602_b;
	}
	
	@Override
	public int func_189214_a(float partialTicks) {
		return this.isGlowing ? 240 : super.func_189214_a(partialTicks);
	}
	
	/**
	 * Called each tick to update the particle's position and lifetime.
	 */
	public void func_189213_a() {
		this.field_187123_c = this.field_187126_f;
		this.field_187124_d = this.field_187127_g;
		this.field_187125_e = this.field_187128_h;
		this.preMoveUpdate();
		// The flag is checked again after the move, so a particle flagged by preMoveUpdate or
		// postMoveUpdate skips the rest of the tick.
		if (!this.field_187133_m) {
			this.field_187130_j -= (double) this.field_70545_g;
			this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
			this.postMoveUpdate();
			if (!this.field_187133_m) {
				// Each motion component loses 2% per tick.
				this.field_187129_i *= (double) 0.98F;
				this.field_187130_j *= (double) 0.98F;
				this.field_187131_k *= (double) 0.98F;
				BlockPos blockpos = new BlockPos(this.field_187126_f, this.field_187127_g, this.field_187128_h);
				FluidState fluidstate = this.field_187122_b.func_204610_c(blockpos);
				// The particle is inside a block of its own fluid and below that fluid's height
				// there. For example, y 64.3 in block 64 with height 0.5 passes, because 64.3 <
				// 64.5.
				if (fluidstate.func_206886_c() == this.type
						&& this.field_187127_g < (double) ((float) blockpos.func_177956_o() + fluidstate.func_215679_a(
								this.field_187122_b, blockpos))) {
					this.func_187112_i();
				}
			}
		}
	}
	
	protected void preMoveUpdate() {
		// The post-decrement means the test sees the old value. A counter of 3 passes three ticks
		// and triggers on the fourth, when it goes from 0 to -1.
		if (this.field_70547_e-- <= 0) {
			this.func_187112_i();
		}
		
	}
	
	protected void postMoveUpdate() {
	}
	
	@OnlyIn(Dist.CLIENT)
	static class FallingNectarParticle extends DripCustomParticle {
		private FallingNectarParticle(ClientWorld world, double x, double y, double z, Fluid fluid, int lifetime) {
			super(world, x, y, z, fluid);
			this.field_70547_e = lifetime;
		}
		
		protected void postMoveUpdate() {
			// This calls func_187112_i on any tick where field_187132_l is set after moving.
			if (this.field_187132_l) {
				this.func_187112_i();
			}
			
		}
	}
	
	@OnlyIn(Dist.CLIENT)
	public static class SporeBlossomFallProvider implements IParticleFactory<BasicParticleType> {
		protected final IAnimatedSprite sprite;
		private final Random random;
		
		public SporeBlossomFallProvider(IAnimatedSprite sprite) {
			this.sprite = sprite;
			this.random = new Random();
		}
		
		public Particle func_199234_a(BasicParticleType particleType, ClientWorld world, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			// The counter is 64 divided by a value in [0.1, 0.9), so it lands between 71 and just
			// under 640; a value of 0.5 gives 128.
			int i = (int) (64.0F / randomBetween(this.random, 0.1F, 0.9F));
			DripCustomParticle dripparticle = new DripCustomParticle.FallingNectarParticle(world, x, y, z,
					Fluids.field_204541_a, i);
			dripparticle.field_70545_g = 0.005F;
			dripparticle.func_70538_b(0.32F, 0.5F, 0.22F);
			dripparticle.func_217568_a(this.sprite);
			return dripparticle;
		}
	}
	
	public static float randomBetween(Random random, float min, float max) {
		// The result is uniform in [min, max), because nextFloat returns a value in [0, 1).
		return random.nextFloat() * (max - min) + min;
	}
	
}
