/*
 * Polls one KeyMapping on each tick call and runs onStart once when the mapping becomes down and
 * onFinish once when it stops, with wasPressed recording the state in between. Down means
 * m_90857_() is true and the modifier is NONE or the active one.
 */
package com.vallenex.ancientclasses.util;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.KeyModifier;

@OnlyIn(Dist.CLIENT)
public class KeyMappingTracker {
	public boolean wasPressed = false;
	KeyMapping keyMapping = null;
	Runnable onStart;
	Runnable onFinish;
	public KeyMappingTracker(Runnable onStartPressing, Runnable onFinishPressing) {
		onStart = onStartPressing;
		onFinish = onFinishPressing;
	}
	
	//ticks immediately only when the first mapping is set
	public void updateKeyMapping(KeyMapping keyMapping) {
		if(this.keyMapping == null) {
			this.keyMapping = keyMapping;
			tick();
		}
		// Later calls swap the mapping without ticking and keep wasPressed; passing null stops
		// tick from acting, and the next non-null mapping then ticks at once.
		this.keyMapping = keyMapping;
	}
	
	public void tick() {
		if(keyMapping != null) {
			KeyModifier keyModifier = keyMapping.getKeyModifier();
			boolean isPrincipalModifier = keyModifier.equals(KeyModifier.NONE) ? true : keyModifier.equals(KeyModifier.getActiveModifier());
			boolean pressed = keyMapping.m_90857_();
			if(pressed && isPrincipalModifier) {
				if(!wasPressed) {
					onStart.run();
					wasPressed = true;
				}
			}else if(wasPressed) {
				onFinish.run();
				wasPressed = false;
			}
		}
	}
	

}
