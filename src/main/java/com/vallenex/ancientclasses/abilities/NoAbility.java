/*
 * Defines an ability that takes no slot, has zero cost, duration and cooldown in each of its three
 * default entries, uses no resource and does nothing on reset, reading its settings from the
 * server config.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class NoAbility extends BaseAbility<NoAbility.NoAbilityConfig> {

    public NoAbility() {
        super(Items.f_42127_, Slot.NONE);
    }

    public static class NoAbilityConfig extends BaseConfig.BaseAbilityConfig {


        public NoAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        protected List<? extends Number> setDefaultCosts(){
            // Three zero entries, the same length as the duration and cooldown lists below.
            return Arrays.asList( 0, 0, 0);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList( 0, 0, 0);
        }

        @Override
        protected List<? extends Number> setDefaultCooldown(){
            return Arrays.asList( 0, 0, 0);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject(){
            // Ties this config to the NO_ABILITY entry of the ability registry.
            return AbilityHandler.NO_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource(){
            // Reports that using this ability draws on no resource.
            return Unit2.IntegerUnit.NONE;
        }
    }

    @Override
    public void onReset(Player player) {
        //Here you execute whatever you want when the player reset his class
    }

    @Override
    protected NoAbility.NoAbilityConfig getForgeConfig() {
        // Casts the shared server config field down; this throws ClassCastException if noAbility
        // holds a different config class.
        return (NoAbility.NoAbilityConfig) AncientClassesConfig.SERVER.noAbility;
    }

}
