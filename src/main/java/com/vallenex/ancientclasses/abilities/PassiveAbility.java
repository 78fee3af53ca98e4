/*
 * Marks abilities that tick passively every time instead of being cast, and gives them upside and
 * downside tooltip text. The nested config sets their defaults: zero cost, long cooldowns, and no
 * resource used.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class PassiveAbility<T extends PassiveAbility.PassiveAbilityConfig> extends BaseAbility<T> {

    public PassiveAbility(Item display, Slot slot) {
        super(display, slot);
    }

    @Override
    public boolean passivelyTick() {
        return true;
    }

    public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        // The key matches the ability's name key with ".upsides" appended; the downsides key
        // follows the same pattern.
        return new TranslatableBuilder(Util.m_137492_("ability", AncientClasses.ABILITIES.get().getKey(this)) + ".upsides", abilityHolder, player, advanced);
    }

    public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        return new TranslatableBuilder(Util.m_137492_("ability", AncientClasses.ABILITIES.get().getKey(this)) + ".downsides", abilityHolder, player, advanced);
    }

    public static abstract class PassiveAbilityConfig extends BaseConfig.BaseAbilityConfig {
        public PassiveAbilityConfig(ForgeConfigSpec.Builder context) {
            super(context);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            // Passive abilities cost nothing at any level.
            return Arrays.asList(0, 0, 0);
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Cooldowns for levels 1–3, mixing integer and double values in one list.
            return Arrays.asList(2400, 2100.0, 1500.0);
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.NONE;
        }
    }
}
