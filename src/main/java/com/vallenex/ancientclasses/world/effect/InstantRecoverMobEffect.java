/*
 * Instant mob effect that, after the base effect, refills a player's soul data through the
 * class-branches capability and then syncs that provider through the packet handler.
 */
package com.vallenex.ancientclasses.world.effect;

import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import net.minecraft.world.effect.InstantenousMobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class InstantRecoverMobEffect extends InstantenousMobEffect {

	public InstantRecoverMobEffect(MobEffectCategory p_19451_, int p_19452_) {
		super(p_19451_, p_19452_);
	}

	@Override
	public void m_6742_(LivingEntity entity, int power) {
		super.m_6742_(entity, power);

		// Only players qualify, and only when the flag read from m_9236_() is false; other
		// entities get just the base effect.
		if (entity instanceof Player && !entity.m_9236_().f_46443_) {
			Player player = (Player) entity;
			player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(branches -> {
				// Power 0 restores 8; power 2 restores 8 + 2*4 = 16.
				branches.getSoulData().restoreSoul(8 + power * 4, 0);
			});
			// This sync sits outside ifPresent, so it runs even when the capability is absent.
			PacketHandler.syncServerBranchesProvider(player);
		}
	}
}
