/*
 * Plays a client-side sound tied to one player, raising f_119573_ while the Bargain ability lasts
 * and lowering it once the ability ends. Each m_7788_ call first decides whether to stop. On every
 * 20th value of the player's f_19797_ it queries the bone branch for the SECOND-slot
 * BargainAbility. It then steps f_119573_ by 0.025, either toward 0.9 or down toward the m_119609_
 * cutoff at 0.1.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BargainAbility;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import java.util.Optional;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BargainSoundInstance extends AbstractTickableSoundInstance {
    private final Player player;
    /**
     * This is a one-way latch: the duration check or m_213877_ sets it, and nothing here clears
     * it, so a fading sound never comes back.
     */
    private boolean stopping = false;

    public BargainSoundInstance(Player player) {
        super(SoundHandler.BARGAIN_ABILITY_TICK.get(), SoundSource.PLAYERS, SoundInstance.m_235150_());
        this.player = player;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.05F;
        this.f_119574_ = 1.0F;
    }

    public void m_7788_() {
        if (!this.player.m_213877_()) {
            if (this.player.f_19797_ % 20 == 0) {
                BranchHandler.BONE_BRANCH.get().applyIfAbilityPresent(this.player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                    if(abHolder.getDuration() <= 0)
                        stopping = true;

                    return Optional.empty();
                });
            }
        } else {
            stopping = true;
        }

        if (stopping) {
            this.f_119573_ -= 0.025F;

            // Starting from 0.9, 33 decrements bring f_119573_ to about 0.075, below 0.1, so the
            // fade-out takes about 33 calls.
            if (this.f_119573_ < 0.1F) {
                this.m_119609_();
            }
        } else {

            if (this.f_119573_ < 0.9F)
                this.f_119573_ += 0.025F;
        }
    }
}
