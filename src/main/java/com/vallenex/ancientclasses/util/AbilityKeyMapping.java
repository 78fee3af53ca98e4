/*
 * Client-side key mapping that adds only an ability slot to its holdable parent; every other
 * setting goes unchanged to the parent constructor, and the slot is fixed once set, so code
 * handling the key can read which slot it stands for.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

/**
 * A holdable mapping that names the ability slot it triggers.
 */
@OnlyIn(value = Dist.CLIENT)
public class AbilityKeyMapping extends HoldableKeyMapping{

	public final BaseAbility.Slot slot;

	public AbilityKeyMapping(String description, BaseAbility.Slot slot, IKeyConflictContext keyConflictContext, KeyModifier keyModifier,
			InputConstants.Type inputType, int keyCode, String category) {
		super(description, keyConflictContext, keyModifier, inputType, keyCode, category);
		this.slot = slot;
	}

}
