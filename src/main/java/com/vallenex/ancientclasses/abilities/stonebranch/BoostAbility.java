/*
 * Supplies a food-point-costed ability tied to the first slot. It keeps a chargeLock flag in the
 * holder's additional tag, adds a "mining" info line, plays its use sound at half pitch and
 * provides three-entry defaults for cooldown, cost and duration. Use and reset add nothing here,
 * so the effect on use is left to the base class.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class BoostAbility extends BaseAbility<BoostAbility.BoostAbilityConfig> {

    public BoostAbility() {
        super(Items.f_42501_, Slot.FIRST);
    }

    public boolean getChargeLock(AbilityHolder holder){
        return holder.getAdditionalTag().m_128471_("chargeLock");
    }

    /**
     * Read-modify-write: the tag is fetched, the flag is set under the same "chargeLock" key the
     * getter reads, and the tag is handed back through setAdditionalTag so the holder stores the
     * change.
     */
    public void setChargeLock(AbilityHolder holder, boolean locked){
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128379_("chargeLock", locked);
        holder.setAdditionalTag(tag);
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        return super.getDescriptionv2(abilityHolder, player, advanced);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        // The "mining" line is added before whatever lines the base class appends.
        liner.addAbilityLine("mining", ChatFormatting.AQUA);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    public void onReset(Player player) {

    }

    @Override
    public SoundEvent getSoundOnUse() {
        return SoundHandler.BOOST_ABILITY_USE.get();
    }

    @Override
    public float getSoundPitch() {
        return 0.5f;
    }

    @Override
    protected BoostAbilityConfig getForgeConfig() {
        // The cast requires SERVER.boostAbility to hold a BoostAbilityConfig; any other type
        // throws ClassCastException here.
        return (BoostAbilityConfig) AncientClassesConfig.SERVER.boostAbility;
    }

    public static class BoostAbilityConfig extends BaseConfig.BaseAbilityConfig {

        public BoostAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Across the three entries, cooldown falls from 220 to 120 and cost falls from 6 to 2,
            // while duration rises from 80 to 100.
            return Arrays.asList(220,180,120);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            return Arrays.asList(6,4,2);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(80,80,100);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.BOOST_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.FOOD_POINT;
        }
    }
}
