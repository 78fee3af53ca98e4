/*
 * Ritual spell entity that starts at its caster's coordinates. Each tick it is placed with
 * setInBelow on its parent when getParent yields one. It removes itself once the caster's
 * AncientRitualAbility holder reports finishCast.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.abilities.diamondbranch.AncientRitualAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.EntityHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityAncientRitual extends EntityAbilityDisplay{

	public EntityAncientRitual(EntityType<? extends Entity> p_19870_, Level p_19871_) {
		super(p_19870_, p_19871_);
	}

	public EntityAncientRitual(Level level, Entity player) {
		super(EntityHandler.RITUAL_SPELL.get(), level, player);
		this.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
	}
	
	@Override
	public void placeAbility() {
		this.getParent().ifPresent(this::setInBelow);
	}
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		// The diamond branch's AncientRitualAbility holder is queried only for a Player parent;
		// any other parent type leaves removal to the inherited maxDuration countdown.
		doOnParent(this, (owner) -> {
			if(owner instanceof Player player) {
				((BaseBranch) BranchHandler.DIAMOND_BRANCH.get()).doIfAbilityPresent(player, AncientRitualAbility.class, (cap, abHolder, ab) -> {
					if(abHolder.finishCast()) this.m_142687_(RemovalReason.DISCARDED);
				});
			}
		});
	}
}
