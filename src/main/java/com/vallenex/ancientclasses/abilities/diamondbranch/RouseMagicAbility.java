/*
 * Defines a damage spell ability whose cast creates an EntityRouseSpell, with casting, cost and
 * cooldown handling inherited from DamageSpellAbility. Its config adds a maxHardness value tied to
 * the DIAMOND_HARDNESS modifier and sets default cooldowns, costs, durations and velocity. The
 * static getMaxHardness computes a hardness number from spell power.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityDiamondSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityRouseSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class RouseMagicAbility extends DamageSpellAbility<EntityDiamondSpell<?,?>,  RouseMagicAbility.RouseMagicAbilityConfig> {

    public RouseMagicAbility() {
        super(Items.f_42324_, Slot.THIRD);
    }

    @Override
    public EntityDiamondSpell<?,?> getSpell(AbilityHolder holder, Player player, RouseMagicAbilityConfig cfg) {
        // Builds a fresh spell entity per call, capturing the holder, player and config given at
        // that moment.
        return new EntityRouseSpell(holder, player, cfg);
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        RouseMagicAbilityConfig cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.maxHardness);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        // Added before calling super, so these three lines appear ahead of whatever the parent
        // adds.
        liner.addAbilityLine("water", ChatFormatting.AQUA);
        liner.addAbilityLine("fire", ChatFormatting.RED);
        liner.addAbilityLine("time", ChatFormatting.LIGHT_PURPLE);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    public void onReset(Player player) {

    }

    /**
     * spellPower is the SPELL_POWER formula applied to a base of 1.0F; the result is old *
     * (spellPower/2)^10 + 2.5, so spell power 2 keeps old unchanged: with old 50, spell power 2
     * gives 52.5, spell power 1 gives 50/1024 + 2.5 ≈ 2.549, and spell power 0 gives 2.5.
     */
    public static Number getMaxHardness(AbilityHolder holder, Player player, Number old) {
        float spellPower = BaseConfig.AbilityModifier.SPELL_POWER.applyFormula(holder, player, 1.0F).floatValue();
        return old.doubleValue()*Math.pow(spellPower/2, 10)+2.5;
    }

    @Override
    protected RouseMagicAbility.RouseMagicAbilityConfig getForgeConfig() {
        return (RouseMagicAbilityConfig) AncientClassesConfig.SERVER.rouseMagicAbility;
    }

    public static class RouseMagicAbilityConfig extends DamageSpellAbilityConfig {
        public BaseConfig.AbilityAttributev2.DoubleValue maxHardness;

        public RouseMagicAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // The same 50.0 at all three entries, linked to the DIAMOND_HARDNESS modifier.
            maxHardness = factory.add("maxHardness",
                    Unit2.DoubleUnit.NONE,
                    BaseConfig.AbilityModifier.DIAMOND_HARDNESS,
                    List3.List3D.of(50.0, 50.0, 50.0));
        }

        @Override
        protected List3.List3I setDefaultCooldownv2() {
            // Cooldowns of 340, 300 and 200 (15*20+40, 15*20, 10*20).
            return List3.List3I.of(15*20+40,15*20,10*20);
        }

        @Override
        protected List3.List3I setDefaultCostsv2() {
            return List3.List3I.of(6,6,4);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            return List3.List3I.of(20,20,20);
        }

        @Override
        protected List3.List3D setDefaultVelocity() {
            // Zero velocity at every entry.
            return List3.List3D.of(0.0,0.0,0.0);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.ROUSE_MAGIC_ABILITY;
        }
    }
}
