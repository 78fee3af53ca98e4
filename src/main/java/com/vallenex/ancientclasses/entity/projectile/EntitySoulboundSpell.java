/*
 * A spell that, once it reaches full progress against a living entity, links that entity to the
 * caster's SoulBoundAbility by UUID and releases the ability's charge lock. It then syncs the
 * owner's branch data through PacketHandler. Whatever the progress, a living owner and the entity
 * are passed to m_19970_. The class also sets its own particles, launch sound and pitch.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.bonebranch.SoulBoundAbility;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntitySoulboundSpell extends EntitySpell {

	public EntitySoulboundSpell(EntityType<? extends EntitySpell> type, Level level) {
		super(type, level);
	}

	public EntitySoulboundSpell(AbilityHolder holder, Player player, Level worldIn, int duration, float maxRadius,
			float damage, float velocity, boolean isMoving) {
		super(EntityHandler.SOULBOUND_SPELL.get(), holder, player, worldIn, duration, maxRadius, damage, velocity, isMoving);
	}

	@Override
	public void applyEffects(Entity entity) {
		Entity owner = this.m_37282_();
		// The link is made only when progress is at least 0.99 and the holder's ability is a
		// SoulBoundAbility. The charge lock is released before the UUID is stored, and the sync
		// runs only when the owner is a player.
		if (entity != null && entity instanceof LivingEntity && this.getProgress() >= 0.99f
				&& holder.ability instanceof SoulBoundAbility) {

			SoulBoundAbility ability = (SoulBoundAbility) holder.ability;
			ability.setChargeLock(holder, false);
			ability.setLinkedUUID(holder, entity.m_142081_());

			// Calls capability sync
			if (owner instanceof Player)
				PacketHandler.syncServerBranchesProvider((Player) owner);
		}

		if (owner instanceof LivingEntity) {
			this.m_19970_((LivingEntity) owner, entity);
		}
	}

	@Override
	public void displayEffects() {
		// The same scheme as the leaf spell: 8 × progress particles, plus a second type once
		// progress reaches 0.99.
		int numberParticles = Mth.m_14167_(8 * this.getProgress());
		for (int i = 0; i < numberParticles; i++) {
			this.f_19853_.m_7106_(ParticleTypes.f_123783_, this.m_20208_(0.5D), this.m_20187_(), this.m_20262_(0.5D),
					0, 0, 0);
			if (this.getProgress() >= 0.99f) {
				this.f_19853_.m_7107_(ParticleTypes.f_123746_, this.m_20208_(0.5D), this.m_20187_(),
						this.m_20262_(0.5D), 0, 0, 0);
			}
		}
	}

	@Override
	protected ParticleOptions m_5967_() {
		return ParticleTypes.f_123783_;
	}

	@Override
	public SoundEvent getLaunchSound() {
		return SoundHandler.BONE_SPELL_LAUNCH;
	}

	@Override
	public float getPitch() {
		return 0.3f;
	}
}
