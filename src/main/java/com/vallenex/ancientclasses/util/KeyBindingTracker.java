/*
 * Watches one key binding and runs onStart when it becomes held with its modifier matched, and
 * onFinish when it stops, using wasPressed so each runs once per hold; tick must be called
 * repeatedly for changes to be seen.
 */
package com.vallenex.ancientclasses.util;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.KeyModifier;

@OnlyIn(Dist.CLIENT)
public class KeyBindingTracker {
    public boolean wasPressed = false;
    KeyBinding keyMapping = null;
    Runnable onStart, onFinish;
    
    public KeyBindingTracker(Runnable onStart, Runnable onFinish){
        this.onStart = onStart;
        this.onFinish = onFinish;
    }

    public void updateKeyBinding(KeyBinding keyMapping){
        // Only the first binding is ticked at once; later swaps keep wasPressed, so if the new
        // binding isn't held, the next tick runs onFinish.
        if (this.keyMapping == null){
            this.keyMapping = keyMapping;
            tick();
        }
        this.keyMapping = keyMapping;
    }
    
    public void tick(){
        if (keyMapping != null){
            KeyModifier keyModifier = keyMapping.getKeyModifier();
            boolean isPrincipalModifier = keyModifier.equals(KeyModifier.NONE) ? true : keyModifier.equals(KeyModifier.getActiveModifier());
            boolean pressed = keyMapping.func_151470_d();
            if(pressed && isPrincipalModifier){
                if (!wasPressed){
                    onStart.run();
                    wasPressed = true;
                }
            } else{
                if (wasPressed){
                    onFinish.run();
                    wasPressed = false;
                }
            }
        }
    }
}
