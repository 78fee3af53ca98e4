/*
 * Adds edge detection to a client key binding: startedPressing reports true once when the key goes
 * down with its modifier matched, and stoppedPressing reports true once when the key or modifier
 * lets go, with wasPressed as the latch shared between them.
 */
package com.vallenex.ancientclasses.util;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

@OnlyIn(Dist.CLIENT)
public class HoldableKeyBinding extends KeyBinding
{
    public boolean wasPressed = false;
    
    public HoldableKeyBinding(String description, IKeyConflictContext keyConflictContext, KeyModifier keyModifier, InputMappings.Type inputType, int keyCode, String category)
    {
        super(description, keyConflictContext, keyModifier, inputType.func_197944_a(keyCode), category);
    }

    @Override
    public void func_225593_a_(boolean pressed)
    {
        // stoppedPressing runs before super records the new state, so it tests the binding's prior
        // state, and a true result clears the latch.
        if(pressed && wasPressed)
            stoppedPressing();
        super.func_225593_a_(pressed);
    }

    public boolean startedPressing()
    {
        boolean flag = false;

        // A binding with no modifier always matches; otherwise its modifier must be the one active
        // right now.
        boolean isPrincipalModifier = getKeyModifier().equals(KeyModifier.NONE) ? true : getKeyModifier().equals(KeyModifier.getActiveModifier());

        if(func_151470_d() && isPrincipalModifier && !wasPressed)
        {
            flag = true;
            wasPressed = true;
        }

        return flag;
    }

    public boolean stoppedPressing()
    {
        boolean flag = false;

        boolean isPrincipalModifier = getKeyModifier().equals(KeyModifier.NONE) ? true : getKeyModifier().equals(KeyModifier.getActiveModifier());

        if((!func_151470_d() || !isPrincipalModifier) && wasPressed)
        {
            flag = true;
            wasPressed = false;
        }

        return flag;
    }
}
