/*
 * Applies a passive on each tick that passes the checks. It refreshes two attribute modifiers on
 * the player, each with a fixed UUID. The first modifier comes from the config's movementSpeed,
 * less a charge for each filled slot of f_35974_. The second modifier zeroes f_22278_. Every 100
 * ticks it also calls m_6710_ with the player on nearby Mob instances. onReset strips both
 * modifiers by the same UUIDs, so the tick and the reset must use the same values.
 * FeatherPassiveAbilityConfig supplies the tooltip entries and the defaults, and addAttribute
 * fills its fields.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class FeatherPassive extends PassiveAbility<FeatherPassive.FeatherPassiveAbilityConfig> {
	/**
	 * Fixed UUIDs, so each tick replaces the same modifiers and onReset can remove them.
	 */
	UUID speedUUID = UUID.fromString("8c281ce5-7e70-4a12-a51d-99afbdd197b5");
	UUID knockbackUUID = UUID.fromString("7299d849-1d68-456a-9ad9-a716c011eadf");

	public FeatherPassive() {
		super(Items.f_42402_, Slot.FIFTH);
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder, Player player) {
		super.tickAbility(abilityHolder, player);
		// Nothing is applied while f_46443_ is set on the level or while no config is loaded, so
		// modifiers from earlier ticks stay as they were until onReset.
		if (!player.m_9236_().f_46443_ && getConfig().isPresent()) {
			// movementSpeed per branch level, minus 0.25 percent for each non-empty main inventory
			// slot; level 10 with 8 filled slots gives 0.1 - 0.02 = 0.08.
			double totalVelocity = getConfig().get().movementSpeed.get(abilityHolder, player) - 0.0025f * player.m_150109_().f_35974_.stream().filter((i) -> !i.m_41619_()).count();
			// The subtraction is not clamped. At 0.01 with 8 filled slots the amount is 0.01 -
			// 0.02 = -0.01, so MULTIPLY_TOTAL scales the attribute by 0.99 instead of raising it.
			EntityUtils.updateUUIDAttribute(player, Attributes.f_22279_, "feather", speedUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, totalVelocity);
			// An amount of -1 with MULTIPLY_TOTAL multiplies f_22278_ by (1 - 1) = 0 for as long
			// as the modifier stays.
			EntityUtils.updateUUIDAttribute(player, Attributes.f_22278_, "feather", knockbackUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, -1);
			// Runs only on ticks where f_19797_ is a multiple of 100, such as 0, 100 and 200, so
			// the entity query happens once per 100 ticks.
			if (player.f_19797_ % 100 == 0) {
				List<Mob> list = player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(12D));
				list.removeIf(Objects::isNull);

				list.forEach((e) -> {
					// No mob is touched on a pass where m_20145_() is true for the player.
					if (e != null && !player.m_20145_()) {
						// A TamableAnimal gets m_6710_ only if its m_269323_() is non-null and not
						// equal to this player, so ones with a null value or tied to this player
						// are skipped. Every other mob always gets the call.
						if (e instanceof TamableAnimal) {
							if (((TamableAnimal) e).m_269323_() != null && !((TamableAnimal) e).m_269323_().equals(player)) {
								e.m_6710_(player);
							}
						} else {
							e.m_6710_(player);
						}
					}
				});
			}
		}
	}

	@Override
	public void onReset(Player player) {
		// The modifiers are removed only when the player carries the CLASS_BRANCHES capability;
		// without it they stay.
		player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
			EntityUtils.removeAttribute(player, Attributes.f_22279_, speedUUID);
			EntityUtils.removeAttribute(player, Attributes.f_22278_, knockbackUUID);
		});
	}

	@Override
	public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		FeatherPassiveAbilityConfig cfg = getConfig().get();
		// Appends movementSpeed and then useTimeReduce after the parent's upside entries.
		// getConfig().get() throws if no config is loaded.
		return super.getUpsidesV2(abilityHolder, player, advanced).put(cfg.movementSpeed).put(cfg.useTimeReduce);
	}

	@Override
	public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		// Adds slotLess after the parent's downside entries.
		return super.getDownsidesV2(abilityHolder, player, advanced).put(getConfig().get().slotLess);
	}

	@Override
	protected FeatherPassiveAbilityConfig getForgeConfig() {
		return (FeatherPassiveAbilityConfig) AncientClassesConfig.SERVER.featherPassive;
	}

	public static class FeatherPassiveAbilityConfig extends PassiveAbilityConfig {
		public BaseConfig.BranchAttributev2<Double> movementSpeed;
		public BaseConfig.BranchAttributev2<Integer> useTimeReduce;
		public BaseConfig.BranchAttributev2<Integer> slotLess;

		public FeatherPassiveAbilityConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Each value is per branch level: +1% speed, one tick less to use an item and one
			// more of the last inventory slots refusing pickups.
			movementSpeed = factory.add("movementSpeed", Unit2.DoubleUnit.PERCENTAGE, 0.01d);
			useTimeReduce = factory.add("useTimeReduce", Unit2.IntegerUnit.TICKS, 1);
			slotLess = factory.add("slotLess", Unit2.IntegerUnit.NONE, 1);
		}

		@Override
		protected List<? extends Number> setDefaultDuration() {
			// Three default durations, rising by 40 from 60.
			return Arrays.asList(60, 100, 140);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.FEATHER_PASSIVE;
		}
	}

}
