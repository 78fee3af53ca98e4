/*
 * Dome spell entity that starts at the coordinates of the entity casting it. Each tick it is put
 * through setInBelow on its parent whenever getParent yields one, and it has no removal logic of
 * its own.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.handlers.EntityHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityBreezeDome extends EntityAbilityDisplay{

	public EntityBreezeDome(EntityType<? extends Entity> p_19870_, Level p_19871_) {
		super(p_19870_, p_19871_);
	}

	public EntityBreezeDome(Level level, Entity player) {
		super(EntityHandler.BREEZE_DOME.get(), level, player);
		this.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
	}
	
	@Override
	public void placeAbility() {
		this.getParent().ifPresent(this::setInBelow);
	}
	
}
