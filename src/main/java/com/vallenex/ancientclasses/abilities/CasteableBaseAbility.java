/*
 * Extends the base ability for cast spells whose strength comes from config attributes: lifetime,
 * diameter, damage and velocity, paid for with soul points. The nested config registers these
 * attributes alongside the base ones. The ability reads them for damage and lifetime and adds
 * velocity and lifetime lines to the tooltip.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class CasteableBaseAbility<T extends CasteableBaseAbility.CasteableBaseAbilityConfig> extends BaseAbility<T> {

    public static abstract class CasteableBaseAbilityConfig extends BaseConfig.BaseAbilityConfig {
        public BaseConfig.AbilityAttribute spellLife;
        public BaseConfig.AbilityAttribute diameter;
        public BaseConfig.AbilityAttribute damage;
        public BaseConfig.AbilityAttributev2.DoubleValue velocity;

        /**
         * Attributes are not created here; they are filled in when the config hooks addAttributes
         * and addAttribute run.
         */
        public CasteableBaseAbilityConfig(ForgeConfigSpec.Builder context) {
            super(context);
        }

        @Override
        public void addAttributes(ForgeConfigSpec.Builder builder, BaseAbility<?> ability) {
            super.addAttributes(builder, ability);
            spellLife = new BaseConfig.AbilityAttribute(builder, "maxLife", Unit.SECONDS, setDefaultSpellLife());
            diameter = new BaseConfig.AbilityAttribute(builder, "maxDiameter", Unit.BLOCKS, setDefaultRadius());
            // Damage is tagged with the spell-power modifier, unlike lifetime and diameter.
            damage = new BaseConfig.AbilityAttribute(builder, "maxDamage", Unit.MAGIC_DAMAGE, setDefaultDamage()).setModifier(BaseConfig.AbilityModifier.SPELL_POWER);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory builder) {
            super.addAttribute(builder);
            // Velocity is registered through the attribute factory, not the ForgeConfigSpec path
            // used for the other three.
            velocity = builder.add("maxVelocity", Unit2.DoubleUnit.BLOCKS_TICK, BaseConfig.AbilityModifier.NONE, setDefaultVelocityV2());
        }

        @Override
        protected List<? extends Number> setDefaultCast() {
            // Default cast time for levels 1, 2 and 3, shorter at each level.
            return Arrays.asList(40, 30, 10);
        }

        protected abstract List<? extends Number> setDefaultSpellLife();

        protected abstract List<? extends Number> setDefaultRadius();

        protected abstract List<? extends Number> setDefaultDamage();

        @Deprecated
        protected abstract List<? extends Number> setDefaultVelocity();

        /**
         * Converts the legacy list into a three-value double list; the legacy list must hold at
         * least three numbers.
         */
        protected List3.List3D setDefaultVelocityV2() {
            List<? extends Number> value = setDefaultVelocity();
            return List3.List3D.of(value.get(0).doubleValue(), value.get(1).doubleValue(), value.get(2).doubleValue());
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.SOUL_POINT;
        }
    }

    public CasteableBaseAbility(Item display, Slot slot) {
        super(display, slot);
    }

    /**
     * Scales configured damage by the power of a staff held in the main hand, or by 1.0 otherwise
     * or with a null player. For example, 4 damage with a staff of power 1.5 gives 6.0. Without a
     * config the result is 0.
     */
    public float getMaxDamage(AbilityHolder holder, Player player) {
        float power = 1.0f;
        if (player != null) {
            Item stack = player.m_6844_(EquipmentSlot.MAINHAND).m_41720_();
            if (stack instanceof ItemStaff) {
                power = ((ItemStaff) stack).getPower();
            }
        }
        return getConfig().isPresent() ? getConfig().get().damage.getFloat(holder) * power : 0.0f;
    }

    public int getMaxLife(AbilityHolder holder, Player player) {
        return getConfig().get().spellLife.getInt(holder);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        super.addAdditionalInformationV2(liner);

        CasteableBaseAbilityConfig cfg = this.getConfig().get();
        liner.addGenericLine("ability.ancientclasses.casttimetooltip", cfg.cast);
        liner.addGenericLine("ability.ancientclasses.velocitytooltip", cfg.velocity);
        // The lambda adapts spellLife's two-argument display method to the displayable interface
        // by ignoring the player.
        liner.addGenericLine("ability.ancientclasses.lifetooltip", (holder, player, advanced) -> cfg.spellLife.forDisplay(holder, advanced));
    }
}
