/*
 * Defines how each ability's numeric settings are declared in a Forge server config spec, read
 * back, scaled and shown in tooltips. A BaseAbilityConfig subclass's constructor opens a section
 * named after its registry object. Its addAttribute then uses an AttributeFactory bound to that
 * builder to create per-level list attributes (AbilityAttributev2) or single branch-scaled values
 * (BranchAttributev2). At read time getContainer picks the stored toml value when custom config is
 * enabled, or the coded defaults otherwise. getRaw selects the entry and passes it through
 * AbilityModifier.applyFormula, and get narrows the result to Integer or Double. AbilityAttribute
 * is an older list variant with its own lookup.
 */
package com.vallenex.ancientclasses.config;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.AncientRitualAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.CondenseMagicAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.RouseMagicAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.EquilibrateAbility;
import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.TriFunction;
import com.vallenex.ancientclasses.util.Unit;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class BaseConfig
{
    /**
     * Each constant pairs a tooltip translation with a formula (holder, player, base value) ->
     * scaled value. Constants built from a two-argument function multiply the base by that
     * function's result; three-argument ones replace the base entirely. For example,
     * ABILITY_COOLDOWN with base 300 at branch level 3 gives 300 * (15 / 3) = 1500.0.
     */
    public enum AbilityModifier
    {
        /**
         * Does nothing
         */
        NONE("util.ancientclasses.blank"),
        /**
         * Power
         */
        SPELL_POWER((abHolder, player) -> ItemStaff.getModifier(player)),
        /**
         * Range
         */
        SPELL_WIDTH((abHolder, player, baseValue) -> baseValue.doubleValue() + ItemLanternflail.getModifier(player)),
        /**
         * Duration
         */
        SPELL_DURATION((abHolder, player) -> VegetableArmorItem.getModifier(player)),
        /**
         * Interaction range
         */
        REACH_DISTANCE((abHolder, player) -> EntityUtils.getPickRange(player)),
        /**
         * Level of the ability
         */
        ABILITY_LEVEL((abHolder, player) -> abHolder.getLevel()),
        /**
         * Self explanatory, the higher the branch level the lower the cooldown
         */
        ABILITY_COOLDOWN((holder, player) -> 15F / holder.parent.getLevel()),
        /**
         * Level of the Branch
         */
        BRANCH_LEVEL((abHolder, player) -> abHolder.parent.getLevel()),
        /**
         * Effects specific to condense magic
         */
        DIAMOND_FLAME(CondenseMagicAbility::getBonusBurnTime),
        /**
         * These method references are bound to whichever constructor matches the referenced
         * method's parameter count.
         */
        DIAMOND_KNOCKBACK(CondenseMagicAbility::getBonusKnockback),
        DIAMOND_LOOTING(CondenseMagicAbility::getBonusLootPercent),
        /**
         * Self explanatory
         */
        DIAMOND_HARDNESS(RouseMagicAbility::getMaxHardness),
        /**
         * Self explanatory
         */
        DIAMOND_SEPARATION(AncientRitualAbility::getSeparation),
        /**
         * Effects specific to invoke undead, adds half of the staff modifier
         */
        BONE_INVOCATION((abHolder, player, n) -> n.intValue() + Mth.m_14143_(ItemStaff.getModifier(player) / 2F)),
        /**
         * The opposite of regular branch level
         */
        INVERSE_BRANCH_LEVEL((abHolder, player) -> 1F / abHolder.parent.getLevel()),
        /**
         * Divides by the branch level and adds a quarter
         */
        LEAF_TEMP((abHolder, player, baseValue) -> baseValue.doubleValue() / abHolder.parent.getLevel() + 0.25D),
        /**
         * Level and duration of the potion effect equilibrate gives
         */
        LEAF_EFFECT_LEVEL(EquilibrateAbility::getEffectLevel),
        /**
         * For the inverse and leaf formulas above, INVERSE_BRANCH_LEVEL turns base 10 at branch
         * level 4 into 2.5. LEAF_TEMP is a three-argument formula, so it is not multiplied: base
         * 1.0 at branch level 2 gives 0.5 + 0.25 = 0.75.
         */
        LEAF_EFFECT_DURATION(EquilibrateAbility::getEffectDuration);

        /**
         * The translatable text that describes the formula for the tooltip, follows the format "ability.ancientclasses.modifier." + name().toLowerCase()
         */
        private MutableComponent translation;
        /**
         * The function to apply the modifier
         */
        private TriFunction<AbilityHolder, Player, Number, Number> format;

        /**
         * Uses the given translation key and leaves the value unchanged
         */
        AbilityModifier(String name)
        {
            // The key is used as given rather than built from the constant name. The identity
            // formula returns a double, so callers narrow it back with intValue when they need an
            // int.
            this.translation = Component.m_237115_(name);
            this.format = (abHolder, player, baseValue) -> baseValue.doubleValue();
        }

        AbilityModifier(TriFunction<AbilityHolder, Player, Number, Number> formula)
        {
            // Builds the tooltip key from the constant name, so SPELL_POWER reads
            // "ability.ancientclasses.modifier.spell_power"; renaming a constant changes which
            // translation is looked up.
            this.translation = Component.m_237115_("ability.ancientclasses.modifier." + name().toLowerCase());
            this.format = formula;
        }

        /**
         * Multiplies the value by the result of the given function
         */
        AbilityModifier(BiFunction<AbilityHolder, Player, Number> modifier)
        {
            // The two-argument function is called on every application, so the player's current
            // equipment and levels are read each time. For example, SPELL_POWER with base 10 and a
            // staff modifier of 1.5 yields 15.0.
            this((abHolder, player, baseValue) -> baseValue.doubleValue() * modifier.apply(abHolder, player).doubleValue());
        }

        public MutableComponent getTranslation()
        {
            return translation;
        }

        /**
         * Always returns the formula's Number, usually a Double, even for integer attributes.
         */
        public Number applyFormula(AbilityHolder holder, Player player, Number value)
        {
            return format.apply(holder, player, value);
        }

    }

    /**
     * Subclasses supply the registry object that names their config section and the resource their
     * cost is paid in. The constructor calls the overridable addAttribute before subclass field
     * initializers have run, so overrides must not depend on the subclass's own fields.
     */
    public static abstract class BaseAbilityConfig
    {
        /**
         * Assigned by addAttribute during construction; a subclass override that skips the super
         * call leaves these four null.
         */
        public AbilityAttributev2.IntegerValue cost;
        public AbilityAttributev2.IntegerValue cooldown;
        public AbilityAttributev2.IntegerValue duration;
        public AbilityAttributev2.IntegerValue cast;

        protected abstract RegistryObject<BaseAbility<?>> getRegistryObject();

        public abstract Unit2.IntegerUnit getUsedResource();

        /**
         * Override this method if you wish to add more options to this ability
         */
        @Deprecated
        public void addAttributes(ForgeConfigSpec.Builder builder, BaseAbility<?> ability)
        {

        }

        /**
         * Change this to set the default cast durations for this ability
         */
        @Deprecated
        protected List<? extends Number> setDefaultCast()
        {
            return List3.List3I.of(0, 0, 0);
        }

        @Deprecated
        protected List<? extends Number> setDefaultCosts()
        {
            return List3.List3I.of(0, 0, 0);
        }

        /**
         * Change this to set the default cooldowns for this ability
         */
        @Deprecated
        protected List<? extends Number> setDefaultCooldown()
        {
            return List3.List3I.of(0, 0, 0);
        }

        /**
         * Change this to set the default durations for this ability
         */
        @Deprecated
        protected List<? extends Number> setDefaultDuration()
        {
            return List3.List3I.of(0, 0, 0);
        }

        /**
         * Change this to set the default costs for this ability
         */
        protected List3.List3I setDefaultCostsv2()
        {
            List<? extends Number> vanilla = setDefaultCosts();
            // Bridges the deprecated list defaults into a List3 by truncating the first three
            // entries to int, so 2.7 becomes 2. A list shorter than three throws
            // IndexOutOfBoundsException.
            return List3.List3I.of(vanilla.get(0).intValue(), vanilla.get(1).intValue(), vanilla.get(2).intValue());
        }

        /**
         * Change this to set the default cooldowns for this ability
         */
        protected List3.List3I setDefaultCooldownv2()
        {
            List<? extends Number> vanilla = setDefaultCooldown();
            // Same bridge as costs: only the first three entries are read, each truncated to int.
            return List3.List3I.of(vanilla.get(0).intValue(), vanilla.get(1).intValue(), vanilla.get(2).intValue());
        }

        /**
         * Change this to set the default durations for this ability
         */
        protected List3.List3I setDefaultDurationv2()
        {
            List<? extends Number> vanilla = setDefaultDuration();
            // Same bridge for durations; values past the third are ignored.
            return List3.List3I.of(vanilla.get(0).intValue(), vanilla.get(1).intValue(), vanilla.get(2).intValue());
        }

        /**
         * Change this to set the default cast durations this ability
         */
        protected List3.List3I setDefaultCastv2()
        {
            List<? extends Number> vanilla = setDefaultCast();
            // Same bridge for cast durations.
            return List3.List3I.of(vanilla.get(0).intValue(), vanilla.get(1).intValue(), vanilla.get(2).intValue());
        }

        /**
         * @return true if the duration is scaled by the spell duration modifier, override to add more conditions
         */
        public boolean isDurationModifiable()
        {
            // Only abilities paid in soul points have their duration scaled by the player's spell
            // duration modifier; overrides can widen this.
            return this.getUsedResource().equals(Unit2.IntegerUnit.SOUL_POINT);
        }

        public BaseAbilityConfig(ForgeConfigSpec.Builder builder)
        {
            // Every attribute defined between push and pop lands under this ability's label in the
            // toml, so the pop must follow addAttribute.
            builder.push(AncientClassesConfig.Server.getLabel(this.getRegistryObject()));
            addAttribute(new AttributeFactory(builder));
            builder.pop();
        }

        /**
         * Don't forget to call this super method
         */
        public void addAttribute(AttributeFactory factory)
        {
            // Cost and cast time are read unscaled, cooldown shrinks with branch level through
            // ABILITY_COOLDOWN, and duration is scaled only when isDurationModifiable allows it.
            AbilityModifier modifier = this.isDurationModifiable() ? AbilityModifier.SPELL_DURATION : AbilityModifier.NONE;
            this.cost = factory.add("maxCost", this.getUsedResource(), AbilityModifier.NONE, this.setDefaultCostsv2());
            this.cooldown = factory.add("maxCooldown", Unit2.IntegerUnit.TICKS, AbilityModifier.ABILITY_COOLDOWN, this.setDefaultCooldownv2());
            this.duration = factory.add("maxDuration", Unit2.IntegerUnit.TICKS, modifier, this.setDefaultDurationv2());
            this.cast = factory.add("maxCast", Unit2.IntegerUnit.TICKS, AbilityModifier.NONE, this.setDefaultCastv2());
        }
    }

    /**
     * Per-level list attribute, superseded by {@link AbilityAttributev2}
     */
    @Deprecated
    public static class AbilityAttribute
    {
        List<? extends Number> DEFAULTS;
        /**
         * Three zeros returned whenever no usable configured list exists.
         */
        final List<? extends Number> EMPTY = Arrays.asList(new Integer[]{0, 0, 0});
        protected ForgeConfigSpec.ConfigValue<List<? extends Number>> value;
        public String name;
        public Unit unit;
        public AbilityModifier modifier;

        public AbilityAttribute(ForgeConfigSpec.Builder builder, String name, Unit unit, List<? extends Number> defaults)
        {
            this.name = name;
            this.unit = unit;
            // Treats defaults whose sum has sign zero as switched off; this is true for all zeros,
            // and also for entries that cancel out, such as [1, -1, 0].
            boolean isDesactivated = Math.signum(defaults.stream().mapToDouble((def) -> def.doubleValue()).sum()) == 0D;
            this.DEFAULTS = defaults;
            if (!defaults.equals(EMPTY) && !isDesactivated)
            {
                // Only active attributes are written to the toml, and each stored entry must be a
                // positive number; a deactivated attribute keeps value null.
                this.value = builder.defineList(name, defaults, (o) -> o instanceof Number && ((Number) o).doubleValue() > 0D);
            }
            this.modifier = AbilityModifier.NONE;
        }

        public AbilityAttribute setModifier(AbilityModifier modifier)
        {
            this.modifier = modifier;
            return this;
        }

        public int getInt(AbilityHolder holder)
        {
            int level = holder.getLevel();
            return get(holder, level).intValue();
        }

        public float getFloat(AbilityHolder holder)
        {
            int level = holder.getLevel();
            return (float) get(holder, level).doubleValue();
        }

        public double getDouble(AbilityHolder holder)
        {
            int level = holder.getLevel();
            return get(holder, level).doubleValue();
        }

        /**
         * The configured list is not passed through the modifier here, except for BRANCH_LEVEL.
         * For BRANCH_LEVEL, only the first entry times the branch level is used: [2, 4, 6] at
         * branch level 3 gives 6.0. Ability levels outside 1..max give 0.
         */
        private Number get(AbilityHolder holder, int level)
        {
            List<? extends Number> values = getValues(holder);
            // Branch scaled attributes only use the first value
            if (this.modifier.equals(AbilityModifier.BRANCH_LEVEL))
            {
                return values.get(0).doubleValue() * holder.parent.getLevel();
            }
            if (level > 0 && level <= BaseAbility.getMaxLevel())
            {
                return values.get(level - 1);
            }
            return 0;
        }

        /**
         * With custom config on, a stored list whose size differs from the max level is
         * overwritten with the defaults and saved before being returned. With custom config off,
         * the toml is ignored and the coded defaults are used.
         */
        private List<? extends Number> getValues(AbilityHolder holder)
        {
            if (AncientClassesConfig.SERVER.enableCustom.get())
            {
                if (this.value != null && this.DEFAULTS != null && this.value.get().size() != BaseAbility.getMaxLevel())
                {
                    AncientClasses.LOGGER.info("Warning! Configuration {} has wrong values, returning them to the default ones", this.name);

                    this.value.set(DEFAULTS);
                    value.save();
                    return this.value.get();
                }
                if (this.value != null)
                    return this.value.get();
                // Reached when the attribute was never defined because its defaults were zero.
                return EMPTY;
            }
            if (this.DEFAULTS != null)
            {
                return this.DEFAULTS;
            }
            return EMPTY;
        }

        @Deprecated
        public MutableComponent forDisplay(Unit overrideUnit, AbilityHolder holder, Number current, boolean advanced)
        {
            int level = holder.getLevel();
            // The unit formats the whole level list together with the current value and level; the
            // result is styled blue.
            return overrideUnit.forDisplay(getValues(holder), current, this.modifier, level, advanced).m_130940_(ChatFormatting.BLUE);
        }

        @Deprecated
        public MutableComponent forDisplay(AbilityHolder holder, Number current, boolean advanced)
        {
            return forDisplay(this.unit, holder, current, advanced);
        }

        public MutableComponent forDisplay(AbilityHolder holder, boolean advanced)
        {
            int level = holder.getLevel();
            // Shows the value for the holder's current ability level, computed through get.
            return forDisplay(holder, get(holder, level), advanced);
        }
    }

    /**
     * Something that can be shown in an ability tooltip
     */
    public interface IDisplayable
    {
        public MutableComponent forDisplay(AbilityHolder holder, Player dummy, boolean advanced);
    }

    /**
     * @param <T> Returned value of the attribute
     * @param <U> Type of container (raw value)
     */
    public static abstract class BaseAttribute<T extends Number, U> implements IDisplayable
    {
        /**
         * Coded default container, written back when a stored value fails validate.
         */
        U DEFAULTS;

        /**
         * The name to use in the toml file
         */
        public String name;
        /**
         * The scaling (growth) of this ability
         */
        public AbilityModifier modifier;
        /**
         * The unit used to display to the end user
         */
        public Unit2 unit;
        /**
         * The configured value, null when the attribute is deactivated
         */
        protected ForgeConfigSpec.ConfigValue<U> value;

        /**
         * Does not define anything in the builder; subclasses decide whether to define value.
         */
        public BaseAttribute(String name, Unit2 unit, AbilityModifier modifier, U defaults)
        {
            this.name = name;
            this.unit = unit;
            this.modifier = modifier;
            this.DEFAULTS = defaults;
        }

        /**
         * Fallback container returned when no defaults or stored value apply.
         */
        public abstract U getEmpty();

        /**
         * True when the configured value is wrong and must be put back to the defaults; a single
         * value has nothing to check.
         */
        public boolean validate(AbilityHolder holder, Player dummy)
        {
            return false;
        }

        /**
         * Automatically get the correct value for this attribute
         *
         * @param holder The ability holder instance, important to get levels
         * @param dummy  The relevant player, used for some attributes based on the player stat
         * @return the raw/correct amount in the correct container, use {@link #get(AbilityHolder, Player)} for the parsed amount
         */
        public U getContainer(AbilityHolder holder, Player dummy)
        {
            // The null check on value comes before validate in this condition, so subclasses such
            // as AbilityAttributev2 can read value inside validate without checking it for null. A
            // deactivated attribute returns getEmpty while custom config is on, even though
            // DEFAULTS exists.
            if (AncientClassesConfig.SERVER.enableCustom.get())
            {
                if (this.value != null && this.DEFAULTS != null && validate(holder, dummy))
                {
                    AncientClasses.LOGGER.info("Warning! Configuration {} has wrong values, returning them to the default ones", this.name);

                    // Resets the stored toml value to the defaults and saves the file, so the
                    // correction persists across restarts.
                    this.value.set(DEFAULTS);
                    value.save();
                    return this.value.get();
                }
                if (this.value != null)
                    return this.value.get();
            }
            else
            {
                if (this.DEFAULTS != null)
                    return this.DEFAULTS;
            }
            return getEmpty();
        }

        /**
         * Get a raw value, this assumes that {@link BaseAttribute#getContainer(AbilityHolder, Player)} is called by this method
         *
         * @param holder The ability holder instance, important to get levels
         * @param dummy  The relevant player, used for some attributes based on the player stat
         * @return the raw/correct amount
         */
        abstract Number getRaw(AbilityHolder holder, Player dummy);

        public abstract T get(AbilityHolder holder, Player dummy);
    }

    /**
     * The main purpose is for readability (so we don't have to write the builder every time + warping)
     */
    public static class AttributeFactory
    {
        /**
         * Shared by every add call, so attributes are defined at whatever section the builder is
         * currently pushed to.
         */
        ForgeConfigSpec.Builder builder;

        public AttributeFactory(ForgeConfigSpec.Builder builder)
        {
            this.builder = builder;
        }

        /**
         * Create a new attribute
         */
        public AbilityAttributev2.IntegerValue add(String name, Unit2.IntegerUnit unit, AbilityModifier modifier, List3<Integer> defaults)
        {
            // The unit's enum name becomes the toml comment in lower case, so TICKS is written as
            // "Unit=[ticks]".
            return new AbilityAttributev2.IntegerValue(builder, name, unit, unit.name(), modifier, defaults);
        }

        public AbilityAttributev2.DoubleValue add(String name, Unit2.DoubleUnit unit, AbilityModifier modifier, List3<Double> defaults)
        {
            return new AbilityAttributev2.DoubleValue(builder, name, unit, unit.name(), modifier, defaults);
        }

        /**
         * An int default selects the single branch-wide value, while a List3 default selects the
         * per-level list.
         */
        public BranchAttributev2.IntegerValue add(String name, Unit2.IntegerUnit unit, AbilityModifier modifier, int defaults)
        {
            return new BranchAttributev2.IntegerValue(builder, name, unit, unit.name(), modifier, defaults);
        }

        public BranchAttributev2.DoubleValue add(String name, Unit2.DoubleUnit unit, AbilityModifier modifier, double defaults)
        {
            return new BranchAttributev2.DoubleValue(builder, name, unit, unit.name(), modifier, defaults);
        }

        public BranchAttributev2.IntegerValue add(String name, Unit2.IntegerUnit unit, int defaults)
        {
            // Without an explicit modifier, the value is multiplied by the branch level: default 2
            // at branch level 3 reads as 6.
            return new BranchAttributev2.IntegerValue(builder, name, unit, unit.name(), AbilityModifier.BRANCH_LEVEL, defaults);
        }

        public BranchAttributev2.DoubleValue add(String name, Unit2.DoubleUnit unit, double defaults)
        {
            return new BranchAttributev2.DoubleValue(builder, name, unit, unit.name(), AbilityModifier.BRANCH_LEVEL, defaults);
        }
    }

    /**
     * The container holds one entry per ability level, indexed by level minus one.
     */
    public static abstract class AbilityAttributev2<T extends Number> extends BaseAttribute<T, List<? extends Number>>
    {
        public AbilityAttributev2(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, List3<T> defaults)
        {
            super(name, unit, modifier, defaults);
            // An all-zero default list is treated as disabled: value stays null, so reads return
            // [0, 0, 0] when custom config is on, or the coded defaults when it is off.
            boolean isDesactivated = Math.signum(DEFAULTS.stream().mapToDouble((def) -> def.doubleValue()).sum()) == 0D;
            if (!DEFAULTS.isEmpty() && !isDesactivated)
            {
                // Unlike AbilityAttribute, any Number is accepted for each entry, including zero
                // and negatives.
                this.value = builder.comment("Unit=[" + unitName.toLowerCase() + "]").
                        defineList(name, DEFAULTS, (o) -> o instanceof Number);
            }
        }

        @Override
        public List<Number> getEmpty()
        {
            // A fresh three-zero list is built on each call.
            return Arrays.<Number>asList(0, 0, 0);
        }

        @Override
        public boolean validate(AbilityHolder holder, Player dummy)
        {
            // Any stored list whose length differs from the max level counts as invalid and
            // triggers the reset in getContainer.
            return (this.value.get().size() != BaseAbility.getMaxLevel());
        }

        @Override
        Number getRaw(AbilityHolder holder, Player dummy)
        {
            // Example: a container of [100, 80, 60] at ability level 2 with ABILITY_COOLDOWN at
            // branch level 3 gives 80 * 5 = 400.0. Levels outside 1..max return integer 0 without
            // calling the formula.
            int level = holder.getLevel();
            Number value = 0;
            if (level > 0 && level <= BaseAbility.getMaxLevel())
            {
                // Levels start at 1
                value = this.modifier.applyFormula(holder, dummy, this.getContainer(holder, dummy).get(level - 1));
            }
            return value;
        }

        @Override
        public abstract T get(AbilityHolder holder, Player dummy);

        @Override
        public MutableComponent forDisplay(AbilityHolder holder, Player dummy, boolean advanced)
        {
            // The unit receives the raw list, the scaled current value, the modifier and the level
            // so it can show both the formula and the result.
            return this.unit.forDisplay(this.getContainer(holder, dummy), getRaw(holder, dummy), this.modifier, holder.getLevel(), advanced).m_130940_(ChatFormatting.BLUE);
        }

        public static class IntegerValue extends AbilityAttributev2<Integer>
        {

            public IntegerValue(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, List3<Integer> defaults)
            {
                super(builder, name, unit, unitName, modifier, defaults);
            }

            public Integer get(AbilityHolder holder, Player dummy)
            {
                // Truncates the scaled value toward zero, so 399.9 becomes 399.
                return getRaw(holder, dummy).intValue();
            }
        }

        public static class DoubleValue extends AbilityAttributev2<Double>
        {

            public DoubleValue(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, List3<Double> defaults)
            {
                super(builder, name, unit, unitName, modifier, defaults);
            }

            public Double get(AbilityHolder holder, Player dummy)
            {
                return getRaw(holder, dummy).doubleValue();
            }
        }
    }

    /**
     * The container is a single Number shared by every ability in the branch, scaled through the
     * modifier with the branch level.
     */
    public static abstract class BranchAttributev2<T extends Number> extends BaseAttribute<T, Number>
    {

        public BranchAttributev2(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, T defaults)
        {
            super(name, unit, modifier, defaults);
            // A zero default leaves value null and nothing in the toml, so reads return 0 when
            // custom config is on.
            if (DEFAULTS.doubleValue() != 0D)
            {
                this.value = builder.comment("Unit=[" + unitName.toLowerCase() + "]").
                        define(name, DEFAULTS, (o) -> o instanceof Number);
            }
        }

        @Override
        public Number getEmpty()
        {
            return 0;
        }

        @Override
        public abstract T get(AbilityHolder holder, Player dummy);

        @Override
        Number getRaw(AbilityHolder holder, Player dummy)
        {
            // Uses the parent branch's level rather than the ability's own level. A branch level
            // of 0 or below yields 0.0 and skips the formula, and there is no upper bound.
            int level = holder.parent.getLevel();
            Number value = 0D;
            if (level > 0)
            {
                // Example: stored 2 with BRANCH_LEVEL at branch level 3 gives 6.0.
                value = (this.modifier.applyFormula(holder, dummy, this.getContainer(holder, dummy)).doubleValue());
            }
            return value;
        }

        @Override
        public MutableComponent forDisplay(AbilityHolder holder, Player dummy, boolean advanced)
        {
            // The tooltip is passed the ability's own level, while the displayed value was
            // computed from the branch level.
            return this.unit.forDisplay(this.getContainer(holder, dummy), getRaw(holder, dummy), this.modifier, holder.getLevel(), advanced).m_130940_(ChatFormatting.BLUE);
        }

        public static class IntegerValue extends BranchAttributev2<Integer>
        {
            public IntegerValue(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, Integer defaults)
            {
                super(builder, name, unit, unitName, modifier, defaults);
            }

            @Override
            public Integer get(AbilityHolder holder, Player dummy)
            {
                // Truncates toward zero, so a scaled 6.9 reads as 6.
                return this.getRaw(holder, dummy).intValue();
            }
        }

        public static class DoubleValue extends BranchAttributev2<Double>
        {
            public DoubleValue(ForgeConfigSpec.Builder builder, String name, Unit2 unit, String unitName, AbilityModifier modifier, Double defaults)
            {
                super(builder, name, unit, unitName, modifier, defaults);
            }

            @Override
            public Double get(AbilityHolder holder, Player dummy)
            {
                // Keeps the fractional part of the scaled branch value.
                return this.getRaw(holder, dummy).doubleValue();
            }
        }
    }
}
