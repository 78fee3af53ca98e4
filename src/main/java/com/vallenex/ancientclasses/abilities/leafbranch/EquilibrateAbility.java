/*
 * Runs the Equilibrate ability, which fires an EntityEquilibrateSpell built from the holder, the
 * player and this ability's config. Before casting, it runs the parent's usability checks and then
 * requires a flower. The flower may be held directly or stored inside VegetableArmorItem leggings.
 * The nested config adds an effect level and a maximum effect duration to the damage-spell
 * settings, and these also feed the tooltip. Two static helpers rescale an incoming value using
 * the holder's modifier formulas.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityEquilibrateSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.vallenex.ancientclasses.util.ArmorInventory;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class EquilibrateAbility extends DamageSpellAbility<EntityEquilibrateSpell, EquilibrateAbility.EquilibrateAbilityConfig> {

	public EquilibrateAbility() {
		super(Items.f_42206_, Slot.FIRST);
	}

	@Override
	public EntityEquilibrateSpell getSpell(AbilityHolder holder, Player player, EquilibrateAbilityConfig cfg) {
		return new EntityEquilibrateSpell(holder, player, cfg);
	}

	@Override
	public void onReset(Player player) {
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		// The flower check runs only after the parent check succeeds, so a parent failure is
		// returned unchanged and no flower message is sent.
		UseResult flag = super.canBeUsed(holder, player);

		if (flag.isSuccess()) {
			// A flower is required, either in the offhand or stored in vegetable leggings
			ItemStack stack = player.m_21206_();
			if (!ArmorInventory.isFlower(stack)) {
				ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
				// This path fails when the legs item is not a VegetableArmorItem, or when the
				// first-flower stack read from its stored inventory passes the m_41619_ check.
				if (!(legs.m_41720_() instanceof VegetableArmorItem)
						|| ((VegetableArmorItem) legs.m_41720_()).readInventory(legs).getFirstFlower().m_41619_()) {
					abilityMessageTo(player, "fail.flowers");
					return UseResult.FAIL;
				}
			}
		}
		return flag;
	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		EquilibrateAbilityConfig cfg = this.getConfig().get();

		// The velocity is appended after whatever arguments the parent description already holds,
		// so its position in the translation follows theirs.
		return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.velocity);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		EquilibrateAbilityConfig cfg = this.getConfig().get();
		// The effect line takes maxEffectDuration first and effectLevel second, and that order
		// must match the "effect" translation.
		liner.addAbilityLine("effect", ChatFormatting.DARK_GREEN, cfg.maxEffectDuration, cfg.effectLevel);
		super.addAdditionalInformationV2(liner);
	}

	@Override
	protected EquilibrateAbilityConfig getForgeConfig() {
		return (EquilibrateAbilityConfig) AncientClassesConfig.SERVER.equilibrateAbility;
	}

	public static class EquilibrateAbilityConfig extends DamageSpellAbilityConfig {

		public BaseConfig.AbilityAttributev2.DoubleValue effectLevel;
		public BaseConfig.AbilityAttributev2.DoubleValue maxEffectDuration;

		public EquilibrateAbilityConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}
		
		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Each List3D gives one default per ability level, so the effect level is 1.0 at every
			// level before the LEAF_EFFECT_LEVEL modifier applies.
			this.effectLevel = factory.add("effectLevel", Unit2.DoubleUnit.NONE, BaseConfig.AbilityModifier.LEAF_EFFECT_LEVEL,
					List3.List3D.of(1.0D, 1.0D, 1.0D));
			// This value is stored under the key "maxFlowerDuration" as a percentage: 0.9, 1.0 and
			// 1.25 across the three levels.
			this.maxEffectDuration = factory.add("maxFlowerDuration", Unit2.DoubleUnit.PERCENTAGE,
					BaseConfig.AbilityModifier.LEAF_EFFECT_DURATION, List3.List3D.of(0.9D, 1.0D, 1.25D));
		}

		@Override
		protected List<? extends Number> setDefaultCosts() {
			// There is one cost per level, falling from 8 to 4 to 2.
			return Arrays.asList(8,4,2);
		}
		
		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.EQUILIBRATE_ABILITY;
		}

	}

	/**
	 * Multiplies old by the SPELL_POWER formula at base 1.0 and rounds the result. For example, 2
	 * × 1.6 = 3.2, which rounds to 3. Math.round on a double returns a long, so the result is a
	 * boxed Long.
	 */
	public static Number getEffectLevel(AbilityHolder holder, Player player, Number old) {
		return Math.round(old.doubleValue()
				* BaseConfig.AbilityModifier.SPELL_POWER.applyFormula(holder, player, 1.0f).floatValue());
	}

	public static Number getEffectDuration(AbilityHolder holder, Player player, Number old) {
		// Computes old × spellDuration ÷ effectLevel in float. For example, 100 × 1.2 ÷ 2 = 60, so
		// a higher effect level shortens the duration.
		float spellDuration = BaseConfig.AbilityModifier.SPELL_DURATION.applyFormula(holder, player, 1.0f)
				.floatValue();
		float effectLevel = BaseConfig.AbilityModifier.LEAF_EFFECT_LEVEL.applyFormula(holder, player, 1.0f).floatValue();
		return old.floatValue() * spellDuration / effectLevel;
	}

}
