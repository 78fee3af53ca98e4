// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound to play: which, from what source, how loud and high, whether it loops. */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    /** volume */
    protected float f_119573_ = 1.0F;
    /** pitch */
    protected float f_119574_ = 1.0F;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }
}
