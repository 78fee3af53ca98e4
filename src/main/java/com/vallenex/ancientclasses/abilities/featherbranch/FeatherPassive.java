package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.util.Unit;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Passive for the feather branch that scales movement speed by class level, changes a second
 * attribute, and makes nearby mobs target the player.
 */
public class FeatherPassive extends PassiveAbility {

	public FeatherPassive() {
		super("feather_passive", Items.f_42402_, Slot.FIFTH);
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder, Player player) {
		super.tickAbility(abilityHolder, player);
		if (!player.f_19853_.f_46443_) {
			// Level times 1 percent, minus 0.25 percent for each non-empty main inventory slot;
			// level 10 with 8 filled slots gives 0.1 - 0.02 = 0.08.
			float totalVelocity = 0.01f * abilityHolder.parent.getLevel() - 0.0025f * player.m_150109_().f_35974_.stream().filter((i) -> !i.m_41619_()).count();
			updateAttribute(player, Attributes.f_22279_, "FeatherBranchModifier1", totalVelocity);
			updateAttribute(player, Attributes.f_22278_, "FeatherBranchModifier2", -1);
			// The mob scan runs once every 100 ticks instead of each tick to limit the cost of the
			// area query.
			if (player.f_19797_ % 100 == 0) {
				List<Mob> list = player.f_19853_.m_45976_(Mob.class, player.m_142469_().m_82400_(12D));
				list.removeIf(Objects::isNull);

				list.forEach((e) -> {
					if (e != null && !player.m_20145_()) {
						if (e instanceof TamableAnimal) {
							// A tamed animal targets the player only when it has an owner and that
							// owner is someone else.
							if (((TamableAnimal) e).m_142480_() != null && !((TamableAnimal) e).m_142480_().equals(player)) {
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
		player.getCapability(ClassBranchesProvider.THROW_POWER).ifPresent((cap) -> {
			removeAttribute(player, Attributes.f_22279_, "FeatherBranchModifier1");
			removeAttribute(player, Attributes.f_22278_, "FeatherBranchModifier2");
		});
	}

	/**
	 * Modifiers are matched by name. A modifier with a stale value is removed here, and the new
	 * one is added on a later tick once none with that name is left.
	 */
	public void updateAttribute(Player player, Attribute attribute, String name, double totalMultiplier) {
		List<AttributeModifier> attributes = player.m_21051_(attribute).m_22122_().stream().filter((a -> a.m_22214_().equals(name))).toList();
		if (!attributes.isEmpty()) {
			attributes.forEach((a) -> {
				if (a.m_22218_() != totalMultiplier) {
					player.m_21051_(attribute).m_22127_(a.m_22209_());
				}
			});
		} else {
			// MULTIPLY_TOTAL multiplies the final attribute value by 1 plus the amount.
			player.m_21051_(attribute).m_22125_(new AttributeModifier(name, totalMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
		}
	}

	public void removeAttribute(Player player, Attribute attribute, String name) {
		for (AttributeModifier mod : player.m_21051_(attribute).m_22122_()) {
			if (mod.m_22214_().equals(name)) {
				player.m_21051_(attribute).m_22127_(mod.m_22209_());
			}
		}
	}

	@Override
	public TranslatableComponent getDescription(AbilityHolder abilityHolder) {
		int level = abilityHolder.parent.getLevel();
		// The second percentage, for the next level, is shown only while 5 times the maximum level
		// is above the current level.
		MutableComponent component = Unit.PERCENTAGE.forDisplay(() -> 5 * BaseAbility.getMaxLevel() > level, 0.01 * level, 0.01 * (level + 1))
				.m_130940_(ChatFormatting.BLUE);
		return new TranslatableComponent(super.getDescription(abilityHolder).m_131328_(), component);
	}

	@Override
	protected PassiveAbilityConfig getForgeConfig() {
		return AncientClassesConfig.SERVER.bonePassive;
	}

}
