/*
 * Defines the per-level numeric attributes shared by ability configs (cost, cooldown, duration and
 * cast) and registers them with a Forge config builder under a section labelled after the ability.
 * Each attribute keeps its three code defaults and, when they don't sum to zero, a config list
 * entry. Reads use the config list or the defaults depending on the server enableCustom flag, and
 * index by the holder's level. The constructor calls the setDefault methods, which subclasses
 * supply, before the subclass's own field initialisers have run.
 */
package com.vallenex.ancientclasses.config;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.util.Unit;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class BaseAbilityConfig {

	/**
	 * Three zeros, returned when an attribute has no entry or no defaults, and compared against
	 * the defaults to decide whether to register an entry.
	 */
	List<? extends Number> EMPTY = Arrays.asList(0, 0, 0);
	public AbilityAttribute cost;
	public AbilityAttribute cooldown;
	public AbilityAttribute duration;
	public AbilityAttribute cast;

	/**
	 * push and pop enclose everything addAttributes defines, so every entry lands under this
	 * ability's label, and attributes added by an overriding addAttributes land there too.
	 */
	public BaseAbilityConfig(ForgeConfigSpec.Builder builder, BaseAbility<?> ability) {
		builder.push(AncientClassesConfig.Server.getLabel(ability));
		addAttributes(builder, ability);
		builder.pop();
	}

	public void addAttributes(ForgeConfigSpec.Builder builder, BaseAbility<?> ability) {

		// Cost is measured in the ability's own resource, while the other three attributes are in
		// seconds.
		cost = new AbilityAttribute(builder, "maxCost", ability.getUsedResource(), setDefaultCosts());

		cooldown = new AbilityAttribute(builder, "maxCooldown", Unit.SECONDS, setDefaultCooldown());

		duration = new AbilityAttribute(builder, "maxDuration", Unit.SECONDS, setDefaultDuration());

		cast = new AbilityAttribute(builder, "maxCast", Unit.SECONDS, setDefaultCast());
	}

	// TODO change to 'of(...)'
	protected List<? extends Number> setDefaultCast() {
		return Arrays.asList(0, 0, 0);
	}

	/**
	 * @return 3 values for each level in increasing order
	 */
	protected abstract List<? extends Number> setDefaultCosts();

	/**
	 * @return 3 values for each level in increasing order
	 */
	protected abstract List<? extends Number> setDefaultCooldown();

	/**
	 * @return 3 values for each level in increasing order
	 */
	protected abstract List<? extends Number> setDefaultDuration();

	/**
	 * Common class for all the values of abilities.
	 */
	public class AbilityAttribute {

		List<? extends Number> DEFAULTS;
		protected ForgeConfigSpec.ConfigValue<List<? extends Number>> value;
		public String name;
		public Unit unit;
		ForgeConfigSpec.Builder builder;

		/**
		 * If the value we want to set is 0 or empty, we leave the config entry field
		 * empty and return '0's by default when get is called.
		 */
		public AbilityAttribute(ForgeConfigSpec.Builder builder, String name, Unit unit, List<? extends Number> defaults) {
			this.builder = builder;
			this.name = name;
			this.unit = unit;
			// Sums the defaults and takes the sign: [0, 0, 0] gives 0 and the entry is skipped,
			// [1, 2, 3] gives 1 and it is registered. A list such as [-1, 1, 0] also sums to zero
			// and is skipped.
			boolean isDesactivated = Math.signum(defaults.stream().mapToDouble((def) -> def.doubleValue()).sum()) == 0;
			DEFAULTS = defaults;
			if (!defaults.equals(EMPTY) && !isDesactivated) {
				// The validator accepts only Number elements above zero.
				this.value = builder.defineList(name, defaults, o -> o instanceof Number && ((Number) o).doubleValue() > 0);
			}
		}

		/**
		 * A stored list whose size is not 3 is replaced by the defaults and saved before it is
		 * returned.
		 */
		private List<? extends Number> getConfigValues() {
			if (value.get().size() != 3) {
				AncientClasses.LOGGER.info("Warning! Configuration {} has wrong values, returning them to the default ones", name);
				value.set(DEFAULTS);
				value.save();
			}
			return value.get();
		}

		public int getInt(AbilityHolder holder) {
			final int level = holder.getLevel();
			return get(holder, level).intValue();
		}

		public float getFloat(AbilityHolder holder) {
			final int level = holder.getLevel();
			return (float) get(holder, level).doubleValue();
		}

		public double getDouble(AbilityHolder holder) {
			final int level = holder.getLevel();
			return get(holder, level).doubleValue();
		}

		/**
		 * Levels are 1-based, so level 2 reads index 1. A level of 0, a level above
		 * BaseAbility.getMaxLevel(), or an attribute with no registered entry yields 0 instead of
		 * throwing.
		 */
		private Number get(AbilityHolder holder, int level) {
			if (AncientClassesConfig.SERVER.enableCustom.get()) {
				return value != null && level > 0 && level <= BaseAbility.getMaxLevel() ? getConfigValues().get(level - 1) : 0;
			} else {
				return DEFAULTS != null && level > 0 && level <= BaseAbility.getMaxLevel() ? DEFAULTS.get(level - 1) : 0;
			}
		}

		public List<? extends Number> getValues(AbilityHolder holder) {
			if (AncientClassesConfig.SERVER.enableCustom.get()) {
				// An attribute with no registered entry returns EMPTY instead of dereferencing the
				// null value.
				return value != null ? getConfigValues() : EMPTY;
			} else {
				return DEFAULTS != null ? DEFAULTS : EMPTY;
			}
		}

		public MutableComponent forDisplay(Unit overrideUnit, AbilityHolder holder, Number current, boolean advanced) {
			final int level = holder.getLevel();
			// Hands all level values, the current value and the level to the unit's formatter,
			// then applies ChatFormatting.BLUE through m_130940_.
			return overrideUnit.forDisplay(getValues(holder), current, level, advanced).m_130940_(ChatFormatting.BLUE);
		}

		public MutableComponent forDisplay(AbilityHolder holder, Number current, boolean advanced) {
			return forDisplay(unit, holder, current, advanced);
		}

		public MutableComponent forDisplay(AbilityHolder holder, boolean advanced) {
			final int level = holder.getLevel();
			// The current value is this attribute's value at the holder's present level.
			return forDisplay(holder, get(holder, level), advanced);
		}
	}
}
