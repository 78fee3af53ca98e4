/*
 * A leaf spell that launches from its parent entity's position and gives its flower's mob effect
 * to living entities it touches, other than its owner. The effect gets the full scaled duration
 * only once the spell's progress reaches 0.99; before that it is applied with a duration of 0.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.handlers.EntityHandler;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityImitateSpell extends EntityLeafSpell {

	public EntityImitateSpell(EntityType<? extends EntitySpell> type, Level level) {
		super(type, level);
	}

	public EntityImitateSpell(AbilityHolder holder, Player player, Level worldIn, int duration, float maxRadius,
			float damage, float velocity, boolean isMoving) {
		super(EntityHandler.IMITATE_SPELL.get(), holder, player, worldIn, duration, maxRadius, damage, velocity, isMoving);
	}

	@Override
	public void applyEffects(Entity entity) {
		Entity owner = this.m_37282_();
		// Owner and target are compared by their m_142049_ values, and with no owner every living
		// entity gets the effect. The amplifier is spellLevel - 1, so level 1 gives amplifier 0.
		if (entity != null && entity instanceof LivingEntity
				&& (owner == null || owner.m_142049_() != entity.m_142049_())) {
			((LivingEntity) entity).m_7292_(new MobEffectInstance(this.getMobEffect(),
					this.getProgress() >= 0.99f ? this.getMaxDuration() : 0, this.spellLevel - 1));
		}
		if (owner instanceof LivingEntity) {
			this.m_19970_((LivingEntity) owner, entity);
		}
	}

	@Override
	public void setInFront() {
		// The parent is looked up by ID in the level; if it is not found, the spell keeps its
		// current position.
		Entity entity = f_19853_.m_6815_(getParentID());
		if (entity != null) {
			launchPos = entity.m_142538_();
			this.m_6034_(entity.m_20182_().f_82479_, entity.m_20182_().f_82480_, entity.m_20182_().f_82481_);
		}
	}
}
