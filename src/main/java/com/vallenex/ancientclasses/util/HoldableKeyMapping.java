/*
 * A KeyMapping that turns its held state into one-shot press and release edges through the
 * wasPressed flag. Callers poll startedPressing and stoppedPressing, and each returns true once
 * per change and false until the state flips again. The mapping counts as down only when
 * m_90857_() is true and its modifier is NONE or the active one.
 */
package com.vallenex.ancientclasses.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

@OnlyIn(value = Dist.CLIENT)
public class HoldableKeyMapping extends KeyMapping{

	public boolean wasPressed = false;
	
	public HoldableKeyMapping(String description, IKeyConflictContext keyConflictContext, KeyModifier keyModifier,
			InputConstants.Type inputType, int keyCode, String category) {
		super(description, keyConflictContext, keyModifier, inputType.m_84895_(keyCode), category);
	}

	@Override
	public void m_7249_(boolean pressed) {
		// stoppedPressing runs before super sees the new value, so wasPressed is reset only if the
		// mapping does not count as down at that moment; its result is dropped.
		if(pressed && wasPressed) this.stoppedPressing();
		super.m_7249_(pressed);
	}

	/**
	 * Example: polled while down, down, then up, this returns true, false, false.
	 */
	public boolean startedPressing(){
		boolean flag = false;
		boolean isPrincipalModifier = this.getKeyModifier().equals(KeyModifier.NONE) ? true : this.getKeyModifier().equals(KeyModifier.getActiveModifier());
		if(this.m_90857_() && isPrincipalModifier && !wasPressed) {
			flag = true;
			wasPressed = true;
		}
		return flag;
	}
	
	public boolean stoppedPressing() {
		boolean flag = false;
		boolean isPrincipalModifier = this.getKeyModifier().equals(KeyModifier.NONE) ? true : this.getKeyModifier().equals(KeyModifier.getActiveModifier());
		if(!(this.m_90857_() && isPrincipalModifier) && wasPressed) {
			flag = true;
			wasPressed = false;
		}
		return flag;
	}
	
}
