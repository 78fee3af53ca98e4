/*
 * Scales the damage, range and lifetime of casteable abilities by a factor of 2 when a companion
 * holder carries an AncientRitualAbility of the matching ritual type: ENHANCEMENT doubles damage,
 * STRETCH doubles range and OVERLONG doubles life. With any other ability or ritual type the
 * factor stays 1. Damage and range take the companion holder as an argument, while life looks it
 * up in the FOURTH slot of the holder's parent.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.abilities.diamondbranch.AncientRitualAbility;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public abstract class DiamondBaseAbility<T extends CasteableBaseAbility.CasteableBaseAbilityConfig> extends CasteableBaseAbility<T> {

	public DiamondBaseAbility(String name, Item displayItem, Slot slot) {
		super(name, displayItem, slot);
	}

	/**
	 * Example: a base damage of 3.5 with an ENHANCEMENT ritual in optionalHolder returns 7.0, and
	 * any other ritual type leaves it at 3.5.
	 */
	public float getMaxDamage(AbilityHolder optionalHolder, AbilityHolder holder, Player player) {
		float factor = 1;
		if (optionalHolder.ability instanceof AncientRitualAbility) {
			AncientRitualAbility.Type type = ((AncientRitualAbility) optionalHolder.ability).getRitualType(optionalHolder);
			if (type.equals(AncientRitualAbility.Type.ENHANCEMENT)) {
				factor = 2;
			}
		}
		return super.getMaxDamage(holder, player)*factor;
	}
	
	public float getMaxRange(AbilityHolder optionalHolder, AbilityHolder holder, Player player) {
		float factor = 1;
		if (optionalHolder.ability instanceof AncientRitualAbility) {
			AncientRitualAbility.Type type = ((AncientRitualAbility) optionalHolder.ability).getRitualType(optionalHolder);
			if (type.equals(AncientRitualAbility.Type.STRETCH)) {
				factor = 2;
			}
		}
		// Range is read from the config's diameter attribute at the holder's level, not from a
		// superclass method.
		return getConfig().get().diameter.getFloat(holder)*factor;
	}
	
	@Override
	public int getMaxLife(AbilityHolder holder, Player player) {
		int factor = 1;
		AbilityHolder optionalHolder = holder.parent.getAbilityBySlot(Slot.FOURTH);
		if (optionalHolder.ability instanceof AncientRitualAbility) {
			AncientRitualAbility.Type type = ((AncientRitualAbility) optionalHolder.ability).getRitualType(optionalHolder);
			if (type.equals(AncientRitualAbility.Type.OVERLONG)) {
				factor = 2;
			}
		}
		// A base life of 40 with an OVERLONG ritual gives 80.
		return (int)(super.getMaxLife(holder, player) * factor);
	}
}
