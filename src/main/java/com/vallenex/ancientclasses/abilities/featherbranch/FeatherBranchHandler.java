/*
 * Applies feather-branch abilities from Forge events, each routed through
 * BranchHandler.FEATHER_BRANCH's doIfAbilityPresent with an ability class and a callback taking
 * the holder and ability. New projectiles owned by a ServerPlayer may be sped up by
 * PreciseShotAbility and may trigger SlideHookAbility's slimeball step. Kills pass a target type
 * to HunterHintsAbility. FeatherPassive shortens item use, cancels pickups bound for certain
 * inventory slots and, on the client, changes movement input while its duration runs.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.EntityUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class FeatherBranchHandler {

	@SubscribeEvent
	public void onProjectileSpawn(EntityJoinLevelEvent event) {
		if (!event.getEntity().m_9236_().f_46443_
				&& event.getEntity() instanceof Projectile) {
			Projectile projectile = (Projectile) event.getEntity();
			// Only projectiles whose m_19749_ owner is a ServerPlayer are handled. Both ability
			// checks below run for each such projectile, speed first.
			if (projectile.m_19749_() != null && projectile.m_19749_() instanceof ServerPlayer) {
				ServerPlayer player = (ServerPlayer) projectile.m_19749_();
				BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(player,
						PreciseShotAbility.class, (cap, abHolder, ab) -> {
							// Speeding up needs useCharge to succeed. Velocity is multiplied by 1
							// plus the configured value, so 0.5 gives 1.5 times the speed and 0
							// leaves it unchanged.
							if (ab.useCharge(abHolder, player)) {
								var cfg = ab.getConfig().get();
								double percent = cfg.maxVelocity
										.get(abHolder, player);
								projectile.m_20256_(
										projectile.m_20184_().m_82490_(1 + percent));
								player.m_9236_().m_6269_(null, player, SoundHandler.SHOT_ABILITY_USE.get(),
										SoundSource.PLAYERS, ab.getSoundVolume(),
										ab.getSoundPitch());

							}
						});
				BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(player,
						SlideHookAbility.class, (cap, abHolder, ab) -> {
							// The slimeball tag is looked up again on every projectile spawn.
							var itemList = ForgeRegistries.ITEMS
									.tags().getTag(Tags.Items.SLIMEBALLS);
							var opStack = EntityUtils.getStackInHands(player,
									item -> itemList.contains(item.m_41720_()));
							// Needs a running duration and a matching stack from getStackInHands.
							// One item is taken from that stack before m_20329_ is called on the
							// player with the projectile.
							if (abHolder.getDuration() > 0 && opStack.isPresent()) {
								opStack.get().m_41774_(1);
								player.m_20329_(projectile);
							}
						});
			}
		}
	}

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent event) {
		Level world = event.getEntity().m_9236_();
		// The killer is read from the damage source's m_7639_, and only Player killers count.
		if (!world.f_46443_ && event.getSource().m_7639_() != null
				&& event.getSource().m_7639_() instanceof Player
				&& event.getEntity() instanceof LivingEntity) {
			Player player = (Player) event.getSource().m_7639_();
			// The victim's m_21233_ must be at most twice the player's: with the player at 20, a
			// victim at 40 passes and one at 41 does not.
			if (player.m_21233_() * 2 >= event.getEntity().m_21233_()) {
				BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(player,
						HunterHintsAbility.class, (cap, abHolder, ab) -> {
							ab.setTarget(abHolder, event.getEntity().m_6095_());
						});
			}
		}
	}

	@SubscribeEvent
	public void onItemUse(LivingEntityUseItemEvent.Tick event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
		}
	}

	@SubscribeEvent
	public void onItemUseStart(LivingEntityUseItemEvent.Start event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(player,
					FeatherPassive.class, (cap, abHolder, ab) -> {
						FeatherPassive.FeatherPassiveAbilityConfig cfg = ab.getConfig().get();
						// Use duration is cut by useTimeReduce but never below 1: 32 with a
						// reduction of 10 gives 22, and with 40 gives 1.
						event.setDuration(Math.max(
								event.getDuration()
										- cfg.useTimeReduce.get(abHolder, player).intValue(),
								1));
					});
		}
	}

	@SubscribeEvent
	public void onPickupEvent(EntityItemPickupEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = event.getEntity();
			BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(player,
					FeatherPassive.class,
					(cap, abHolder, ab) -> {
						if (ab.getConfig().isPresent()) {
							FeatherPassive.FeatherPassiveAbilityConfig cfg = ab.getConfig()
									.get();
							// A pickup is cancelled when the target slot lies in the last slotLess
							// slots below 36: slotLess 3 blocks 33 to 35, and 0 blocks none.
							int slotLess = cfg.slotLess.get(abHolder, player).intValue();
							int targetSlot = player.m_150109_()
									.m_36050_(event.getItem().m_32055_());
							// If the first lookup gives -1, m_36062_ supplies the slot. If that is
							// also -1, the pickup goes through.
							if (targetSlot == -1)
								targetSlot = player.m_150109_().m_36062_();
							if (targetSlot > -1 && targetSlot >= 36 - slotLess && targetSlot < 36 && event.isCancelable()) {
								event.setCanceled(true);
							}
						}
					});
		}

	}

	/**
	 * Client-only, since it rewrites the local movement input.
	 */
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void inputUpdate(MovementInputUpdateEvent event) {
		BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent(event.getEntity(),
				FeatherPassive.class, (cap, abHolder, ab) -> {
					// Only while FeatherPassive's duration is above zero. Both input axes first
					// pass through Mth.m_14205_.
					if (abHolder.getDuration() > 0) {
						event.getInput().f_108566_ = Mth.m_14205_(event.getInput().f_108566_);
						event.getInput().f_108567_ = Mth.m_14205_(event.getInput().f_108567_);
						// Offsets the movement slowdown applied while using an item
						if (event.getEntity().m_6117_()
								&& !event.getEntity().m_20159_()) {
							// Dividing by 0.2 multiplies by 5, so 0.2 becomes 1.0. This runs only
							// while m_6117_ is true and m_20159_ is false.
							event.getInput().f_108566_ /= 0.2F;
							event.getInput().f_108567_ /= 0.2F;
						}
					}
				});
	}

}
