/*
 * Defines a damage spell whose projectile is an EntityBargainSpell built from the holder, the
 * caster and this config. The class hands the projectile and the use sound to the inherited
 * DamageSpellAbility through getSpell and getSoundOnUse, and adds its own entries to the
 * description. Its config adds a heal amount, a damage cap and a soul restore amount, all scaled
 * by SPELL_POWER.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityBargainSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import net.minecraft.ChatFormatting;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class LeechAbility extends DamageSpellAbility<EntityBargainSpell, LeechAbility.LeechAbilityConfig>
{
    public LeechAbility()
    {
        super(Items.f_42498_, Slot.FIRST);
    }

    @Override
    public EntityBargainSpell getSpell(AbilityHolder holder, Player player, LeechAbilityConfig cfg)
    {
        // A fresh projectile is built on each call from the holder, the caster and the resolved
        // config.
        return new EntityBargainSpell(holder, player, cfg);
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced)
    {
        var cfg = getConfig().get();
        // The description lists heal, soul and the inherited velocity; damage instead gets its own
        // dark red line, placed ahead of the inherited extra lines in addAdditionalInformationV2.
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.heal)
                .put(cfg.soul)
                .put(cfg.velocity);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner)
    {
        var cfg = getConfig().get();
        liner.addAbilityLine("damage", ChatFormatting.DARK_RED, cfg.damage);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    public void onReset(Player player) { }

    @Override
    public SoundEvent getSoundOnUse()
    {
        return SoundHandler.LEECH_ABILITY_USE.get();
    }

    @Override
    protected LeechAbilityConfig getForgeConfig() {
        return (LeechAbilityConfig) AncientClassesConfig.SERVER.leechAbility;
    }

    public static class LeechAbilityConfig extends DamageSpellAbility.DamageSpellAbilityConfig
    {
        public BaseConfig.AbilityAttributev2.DoubleValue heal;
        public BaseConfig.AbilityAttributev2.DoubleValue damage;
        public BaseConfig.AbilityAttributev2.IntegerValue soul;

        public LeechAbilityConfig(ForgeConfigSpec.Builder builder)
        {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory)
        {
            super.addAttribute(factory);
            // healthRestore and maxDamage both take their defaults from setDefaultDamage (5, 6,
            // 7), so changing that method moves both; soulRestore defaults to 1, 2 and 3 soul
            // points.
            this.heal = factory.add("healthRestore", Unit2.DoubleUnit.HEALTH_POINT, BaseConfig.AbilityModifier.SPELL_POWER, setDefaultDamage());
            this.damage = factory.add("maxDamage", Unit2.DoubleUnit.MAGIC_DAMAGE, BaseConfig.AbilityModifier.SPELL_POWER, setDefaultDamage());
            this.soul = factory.add("soulRestore", Unit2.IntegerUnit.SOUL_POINT, BaseConfig.AbilityModifier.SPELL_POWER, List3.List3I.of(1, 2, 3));
        }

        protected List3.List3D setDefaultDamage()
        {
            return List3.List3D.of(5.0, 6.0, 7.0);
        }

        /**
         * The cost falls across the three entries, from 4 down to 2.
         */
        @Override
        protected List3.List3I setDefaultCostsv2() {
            return List3.List3I.of(4, 3, 2);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.LEECH_ABILITY;
        }
    }
}
