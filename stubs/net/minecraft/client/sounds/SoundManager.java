// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound is not played here. */
public class SoundManager {
    /** play */
    public void m_120367_(SoundInstance sound) {
    }
}
