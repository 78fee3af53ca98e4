// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random) {
        super(sound, source, random);
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
    }

    /** forUI: a click-like sound of the interface, at a quarter volume */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        // This has no attenuation or relative flag, unlike the game's interface sounds.
        return new SimpleSoundInstance(sound.m_203334_(), SoundSource.MASTER, 0.25F, pitch, SoundInstance.m_235150_());
    }
}
