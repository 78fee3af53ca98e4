/*
 * Defines the first-slot Condense Magic spell ability, which fires an EntityCondenseSpell, and
 * static helpers that read state from the Scatter Magic ability in the second slot. Each helper
 * calls AbilityHolder.getLocalValue, checks which ScatterType that ability has active, and turns
 * its stored damage into bonus damage, burn time, knockback or a looting value. removeBonusDamage
 * sets that stored damage to zero. The nested config class registers the spell's damage, burn,
 * knockback and looting attributes and its default costs, and the ability reads it back from the
 * server config.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityCondenseSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityDiamondSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

/**
 * The spell type uses wildcard generics, so getSpell can return the EntityCondenseSpell subtype.
 */
public class CondenseMagicAbility extends DamageSpellAbility<EntityDiamondSpell<?, ?>, CondenseMagicAbility.CondenseMagicAbilityConfig> {

    public CondenseMagicAbility() {
        // The ability is bound to the FIRST slot, while the helpers below look up their partner
        // ability in the SECOND slot.
        super(Items.f_42492_, BaseAbility.Slot.FIRST);
    }

    @Override
    public EntityDiamondSpell<?, ?> getSpell(AbilityHolder holder, Player player, CondenseMagicAbility.CondenseMagicAbilityConfig cfg) {
        // Each cast builds a new spell entity from the holder, the caster and the current config.
        return new EntityCondenseSpell(holder, player, cfg);
    }

    /**
     * The lambda's empty Optional is ignored; the call is made only to set the second-slot Scatter
     * Magic stored damage to 0.
     */
    public static void removeBonusDamage(AbilityHolder child, Player player) {
        child.getLocalValue(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (alternateHolder, alternateAb) -> {
            alternateAb.setStoredDamage(alternateHolder, 0);
            return Optional.empty();
        });
    }

    /**
     * Stored damage counts as bonus only while Scatter Magic's active type is DEFAULT; any other
     * type, or an empty result from getLocalValue, gives 0.
     */
    public static float getBonusDamage(AbilityHolder child, Player player) {
        return child.getLocalValue(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (alternateHolder, alternateAb) -> {
            return alternateAb.getActiveReduction(alternateHolder) == ScatterMagicAbility.ScatterType.DEFAULT ? alternateAb.getStoredDamage(alternateHolder) : 0f;
        }).orElse(0f);
    }

    /**
     * Under FIRE, Mth.m_14143_ of spellDuration * 20 * stored damage is added to old;
     * spellDuration 1.0 and stored 3 give 60.0 before that call. Other types return old unchanged,
     * but an empty result gives 0, not old.
     */
    public static int getBonusBurnTime(AbilityHolder child, Player player, Number old) {
        return child.getLocalValue(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (alternateHolder, alternateAb) -> {
            // SPELL_DURATION is applied to a base of 1.0, so it acts as a multiplier on the added
            // ticks.
            float spellDuration = BaseConfig.AbilityModifier.SPELL_DURATION.applyFormula(child, player, 1.0F).floatValue();
            return alternateAb.getActiveReduction(alternateHolder) == ScatterMagicAbility.ScatterType.FIRE ? old.intValue() + Mth.m_14143_(spellDuration * 20 * alternateAb.getStoredDamage(alternateHolder)) : old.intValue();
        }).orElse(0);
    }

    /**
     * Under BLAST the stored damage is added straight to old, so 1.25 plus 2.0 gives 3.25. Other
     * types keep old, and an empty result gives 0.
     */
    public static float getBonusKnockback(AbilityHolder child, Player player, Number old) {
        return child.getLocalValue(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (alternateHolder, alternateAb) -> {
            return alternateAb.getActiveReduction(alternateHolder) == ScatterMagicAbility.ScatterType.BLAST ? old.floatValue() + alternateAb.getStoredDamage(alternateHolder) : old.floatValue();
        }).orElse(0f);
    }

    /**
     * Under PROJECTILE, old is multiplied by the stored damage and passed through Mth.m_14143_;
     * old 1 and stored 2.5 give 2.5 before that call. Any other type returns 0 rather than old.
     */
    public static int getBonusLootPercent(AbilityHolder child, Player player, Number old) {
        return child.getLocalValue(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (alternateHolder, alternateAb) -> {
            return alternateAb.getActiveReduction(alternateHolder) == ScatterMagicAbility.ScatterType.PROJECTILE ? Mth.m_14143_(old.intValue() * alternateAb.getStoredDamage(alternateHolder)) : 0;
        }).orElse(0);
    }

    @Override
    public BaseAbility.TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        // The Optional is unwrapped with get(), so a config must be present whenever descriptions
        // are built.
        CondenseMagicAbilityConfig cfg = this.getConfig().get();
        // damage and the inherited velocity are appended after the parent's values, in that order.
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.damage)
                .put(cfg.velocity);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        CondenseMagicAbilityConfig cfg = this.getConfig().get();
        // These three lines are added before the parent's lines, each with its own key and colour.
        liner.addAbilityLine("flame", ChatFormatting.DARK_RED, cfg.burnDuration);
        liner.addAbilityLine("knockback", ChatFormatting.DARK_GREEN, cfg.knockbackPower);
        liner.addAbilityLine("looting", ChatFormatting.DARK_PURPLE, cfg.lootingBonus);
        super.addAdditionalInformationV2(liner);
    }

    /**
     * Nothing is cleared here on reset.
     */
    @Override
    public void onReset(Player entity) {

    }

    @Override
    protected CondenseMagicAbilityConfig getForgeConfig() {
        // The cast assumes SERVER.condenseMagicAbility was created as this config type.
        return (CondenseMagicAbilityConfig) AncientClassesConfig.SERVER.condenseMagicAbility;
    }

    /**
     * Each attribute pairs a config key, a unit, a modifier that scales it and three default
     * values.
     */
    public static class CondenseMagicAbilityConfig extends DamageSpellAbility.DamageSpellAbilityConfig {
        public BaseConfig.AbilityAttributev2.DoubleValue damage;
        public BaseConfig.AbilityAttributev2.IntegerValue burnDuration;
        public BaseConfig.AbilityAttributev2.DoubleValue knockbackPower;
        public BaseConfig.AbilityAttributev2.IntegerValue lootingBonus;

        public CondenseMagicAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            // The parent's attributes are registered before these four.
            super.addAttribute(factory);
            this.damage = factory.add("maxDamage", Unit2.DoubleUnit.MAGIC_DAMAGE, BaseConfig.AbilityModifier.SPELL_POWER, List3.List3D.of(8.0, 8.0, 9.0));
            this.burnDuration = factory.add("burnDuration", Unit2.IntegerUnit.TICKS, BaseConfig.AbilityModifier.DIAMOND_FLAME, List3.List3I.of(60, 60, 60));
            this.knockbackPower = factory.add("knockbackPower", Unit2.DoubleUnit.BLOCKS_TICK, BaseConfig.AbilityModifier.DIAMOND_KNOCKBACK, List3.List3D.of(1.0, 1.25, 1.5));
            this.lootingBonus = factory.add("lootingBonus", Unit2.IntegerUnit.NONE, BaseConfig.AbilityModifier.DIAMOND_LOOTING, List3.List3I.of(1, 1, 1));
        }

        @Override
        protected List3.List3I setDefaultCosts() {
            // Default costs fall from 4 to 2 across the three entries.
            return List3.List3I.of(4, 3, 2);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.CONDENSE_MAGIC_ABILITY;
        }
    }
}
