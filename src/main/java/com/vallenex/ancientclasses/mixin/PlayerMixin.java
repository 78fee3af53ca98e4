/*
 * Hooks the start of Player.makeStuckInBlock and cancels the call while the player's
 * FeatherPassive ability holder reports a positive duration.
 */
package com.vallenex.ancientclasses.mixin;

import com.vallenex.ancientclasses.abilities.featherbranch.FeatherPassive;
import com.vallenex.ancientclasses.handlers.BranchHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class PlayerMixin {

	@Inject(method = "makeStuckInBlock", at = @At("HEAD"), cancellable = true)
	private void injected(CallbackInfo info) {
		// this is cast through Object because the mixin class is not a Player type at compile
		// time; the instanceof check comes before the cast to Player.
		if (((Object) this) instanceof Player) {
			BranchHandler.FEATHER_BRANCH.get().doIfAbilityPresent((Player) ((Object)this), FeatherPassive.class, (branch, abilityHolder, ability) -> {
				// A duration of zero or less leaves the call uncancelled, so makeStuckInBlock runs
				// normally.
				if (abilityHolder.getDuration() > 0) {
					info.cancel();
				}
			});
		}
	}
}
