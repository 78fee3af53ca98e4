/*
 * Defines a stationary spell entity that, through applyStartEffect, gives the target
 * MobEffects.f_19609_ at amplifier 0. completeSmallSpell and completeBigSpell both make it a bomb
 * with zero velocity. Both take maxDuration from cfg.duration and place it in front of the player.
 * The effect length comes from cfg.maxEffectDuration in the player constructor and is saved and
 * loaded under "maxEffectDuration". applyFinalEffect does nothing.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.leafbranch.ImitateAbility;
import com.vallenex.ancientclasses.handlers.EntityHandler;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityInkCloudSpell extends EntitySpell<ImitateAbility.ImitateConfig>{
	
	/**
	 * This is the value an entity built through the EntityType constructor keeps until m_7378_
	 * replaces it with the saved one.
	 */
	int maxEffectDuration = 1073741823;

	public EntityInkCloudSpell(EntityType<? extends EntitySpell> entityType, Level level) {
		super(entityType, level);
	}

	public EntityInkCloudSpell(AbilityHolder holder, Player player, ImitateAbility.ImitateConfig cfg) {
		super(EntityHandler.INK_CLOUD.get(), holder, player, cfg);
		this.maxEffectDuration = cfg.maxEffectDuration.get(holder, player);
	}
	
	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		this.maxEffectDuration = compound.m_128451_("maxEffectDuration");
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128405_("maxEffectDuration",this.maxEffectDuration);
	}

	@Override
	public void completeSmallSpell(Player player, ImitateAbility.ImitateConfig cfg) {
		// Identical to completeBigSpell, so the spell's size changes nothing for this entity.
		this.setIsBomb(true);
		this.maxDuration = cfg.duration.get(holder, player);
		this.maxVelocity = 0;
		this.setInFront(player);
		
	}

	@Override
	public void completeBigSpell(Player player, ImitateAbility.ImitateConfig cfg) {
		this.setIsBomb(true);
		this.maxDuration = cfg.duration.get(holder, player);
		this.maxVelocity = 0;
		this.setInFront(player);
		
	}

	@Override
	public void applyStartEffect(Entity entity) {
		Entity owner = this.m_19749_();
		if(entity!=null && entity instanceof LivingEntity livingTarget)
		{
			// The target gets maxEffectDuration only once progress reaches 0.99; earlier calls
			// build the effect with duration 0.
			livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19609_,
					this.getProgress()>=0.99f?maxEffectDuration:0, 0));
		}
		if(owner instanceof LivingEntity)
		{
			// Runs for a living owner even when the target is null or not living.
			this.m_19970_((LivingEntity)owner, entity);
		}
		
	}

	@Override
	public void applyFinalEffect(Entity entity) {
		
	}

	@Override
	public void displayEffects() {
		int numberParticles = Mth.m_14167_(8.0f*this.getProgress());
		ParticleOptions particle = ParticleTypes.f_123765_;
		for (int i = 0; i < numberParticles; ++i) {
			// The loop runs 8 times the progress, passed through Mth.m_14167_. Once progress
			// reaches 0.99, each pass also adds a second particle of the same type through
			// m_7107_.
			this.m_9236_().m_7106_(ParticleTypes.f_123765_, this.m_20208_(0.5),
					this.m_20187_(), this.m_20262_(0.5), 0.0, 0.0, 0.0);
			if(this.getProgress() >= 0.99f)
			{
				this.m_9236_().m_7107_(particle, this.m_20208_(0.5),
						this.m_20187_(), this.m_20262_(0.5), 0.0, 0.0, 0.0);
			}
		}
		
	}

	@Override
	public float getPitch() {
		return 5.0f;
	}

	@Override
	protected ParticleOptions m_5967_() {
		return ParticleTypes.f_123765_;
	}

	@Override
	public void setPosInter(Vec3 vec) {
		this.m_146884_(vec);
		
	}

}
