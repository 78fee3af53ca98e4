// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

// Sounds are not played by the stand-in, so a sound type names none.
public class SoundType {
    public static final SoundType f_56742_ = new SoundType(null);

    private final SoundEvent placeSound;

    public SoundType(SoundEvent placeSound) {
        this.placeSound = placeSound;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }
}
