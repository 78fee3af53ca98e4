// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.client.settings;

import net.minecraft.client.gui.screens.Screen;

/** Modifier keys; which are held comes from Screen's modifier flags (set by the start). */
public enum KeyModifier {
    CONTROL {
        @Override
        public boolean isActive(IKeyConflictContext context) {
            return Screen.hasControlDown();
        }
    },
    SHIFT {
        @Override
        public boolean isActive(IKeyConflictContext context) {
            return Screen.hasShiftDown();
        }
    },
    ALT {
        @Override
        public boolean isActive(IKeyConflictContext context) {
            return Screen.hasAltDown();
        }
    },
    /** Always active for keys that conflict with in-game keys; elsewhere only while no other modifier is held. */
    NONE {
        @Override
        public boolean isActive(IKeyConflictContext context) {
            if (context != null && !context.conflicts(KeyConflictContext.IN_GAME)) return getActiveModifier() == NONE;
            return true;
        }
    };

    public abstract boolean isActive(IKeyConflictContext context);

    /** The first held modifier in the order CONTROL, SHIFT, ALT; NONE when none is held. */
    public static KeyModifier getActiveModifier() {
        for (KeyModifier modifier : new KeyModifier[] { CONTROL, SHIFT, ALT }) {
            if (modifier.isActive(null)) return modifier;
        }
        return NONE;
    }
}
