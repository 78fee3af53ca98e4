/*
 * Plays a client-side sound bound to one player for the feather branch's THIRD-slot
 * SlideHookAbility, raising f_119573_ while the player's m_20202_() holds a non-projectile and
 * lowering it otherwise. m_7788_ runs that check only on every 20th f_19797_ value and latches
 * stopping. It then moves f_119573_ by 0.025 per call, up from 0.05 toward 0.9, or down until it
 * drops below 0.1 and m_119609_ is called.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.SlideHookAbility;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import java.util.Optional;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FlySoundInstance extends AbstractTickableSoundInstance {

    private final Player player;
    /**
     * Once this is true it stays true, because no path in this class resets it.
     */
    private boolean stopping = false;

    public FlySoundInstance(Player player) {
        super(SoundHandler.SLIDE_ABILITY_FLY.get(), SoundSource.PLAYERS, SoundInstance.m_235150_());
        this.player = player;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.05F;
        this.f_119574_ = 1.0F;
    }

    @Override
    public void m_7788_() {
        if (!this.player.m_213877_()) {
            // The check runs only every 20th tick of f_19797_; once the player is removed, the
            // sound stops.
            if (this.player.f_19797_ % 20 == 0) {
                BranchHandler.FEATHER_BRANCH.get().applyIfAbilityPresent(this.player, BaseAbility.Slot.THIRD, SlideHookAbility.class, (cap, abHolder, ab) -> {
                    // Either a null m_20202_() or a Projectile instance latches stopping; any
                    // other entity keeps the sound going.
                    if (this.player.m_20202_() == null || this.player.m_20202_() instanceof Projectile) {
                        stopping = true;
                    }

                    return Optional.empty();
                });
            }
        } else {
            stopping = true;
        }

        if (stopping) {
            this.f_119573_ -= 0.025F;

            if (this.f_119573_ < 0.1F) {
                this.m_119609_();
            }
        } else {

            // Starting at 0.05, 34 increments reach 0.9, and because the test comes before the
            // add, the value levels off near 0.9.
            if (this.f_119573_ < 0.9F)
                this.f_119573_ += 0.025F;
        }
    }
}
