/*
 * Defines display units as an interface with two enum families, integer and double, each pairing a
 * display key with a ConvertUnit that rescales raw values, such as ticks to seconds. The default
 * methods reach those two only through forDisplay() and getConverter(). getComponent formats one
 * signed value. The two forDisplay overloads build either a per-level breakdown from a list or a
 * single bracketed value, and fall back to getComponent when advanced is false.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.config.BaseConfig;
import com.google.common.base.Function;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

public interface Unit2
{
	/**
	 * Same pattern and locale as Unit's format: at most two fraction digits, trailing zeros
	 * dropped, a point as separator.
	 */
	public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT = Util.m_137469_(new DecimalFormat("#.##"), decimalFormat -> {
		decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
	});

	public enum ConvertUnit
	{
		NONE(number -> (number)),
		/**
		 * A game second is 20 ticks, so 30 ticks becomes 1.5.
		 */
		TICKS_TO_SECONDS((ticks -> ticks.doubleValue()/20)),
		/**
		 * Per-tick rates become per-second rates: 0.1 per tick gives 2.0.
		 */
		INV_TICKS_TO_INV_SECONDS((ticks -> 20*ticks.doubleValue())),
		UNIT_TO_HALF((unit -> unit.doubleValue()/2)),
		DECIMAL_TO_PERCENT((percent -> (float) Mth.m_14107_(percent.doubleValue()*1000)/10));

		public Function<Number, Number> converter;
		private ConvertUnit(Function<Number, Number> converter)
		{
			this.converter = converter;
		}

		public Number convert(Number number)
		{
			return converter.apply(number);
		}
	}
	public enum IntegerUnit implements Unit2
    {
        NONE("util.ancientclasses.blank", ConvertUnit.NONE),
        /**
         * Values are stored in ticks and shown in seconds through the converter.
         */
        TICKS("util.ancientclasses.seconds", ConvertUnit.TICKS_TO_SECONDS),
        CHARGES("util.ancientclasses.charges", ConvertUnit.NONE),
        FOOD_POINT("util.ancientclasses.drumstick_point", ConvertUnit.NONE),
        SOUL_POINT("util.ancientclasses.soul_point", ConvertUnit.NONE);

        String locName;
        ConvertUnit converter;
        private IntegerUnit(String name, ConvertUnit converter)
        {
            locName = name;
            this.converter = converter;
        }

        @Override
        public String forDisplay() {
            return locName;
        }

		@Override
		public ConvertUnit getConverter() {
			return converter;
		}
    }

    public enum DoubleUnit implements Unit2
    {
		NONE("util.ancientclasses.blank", ConvertUnit.NONE),
        CHUNKS("util.ancientclasses.chunks", ConvertUnit.NONE),
        PERCENTAGE("util.ancientclasses.percent", ConvertUnit.DECIMAL_TO_PERCENT),
        HEALTH_POINT("util.ancientclasses.health", ConvertUnit.NONE),
        MAGIC_DAMAGE("util.ancientclasses.magic_damage", ConvertUnit.NONE),
        BLOCKS("util.ancientclasses.length", ConvertUnit.NONE),
		/**
		 * Stored per tick, shown per second under a per-second key.
		 */
		BLOCKS_TICK("util.ancientclasses.length_second", ConvertUnit.INV_TICKS_TO_INV_SECONDS);

        String locName;
        ConvertUnit converter;
        private DoubleUnit(String name, ConvertUnit converter)
        {
            locName = name;
            this.converter = converter;
        }

        @Override
        public String forDisplay() {
            return locName;
        }
		@Override
		public ConvertUnit getConverter() {
			return converter;
		}
    }

    public String forDisplay();
	public ConvertUnit getConverter();

    public default Component getComponent(Number number)
	{

		// Zero yields "0"; positive values get a "+" prefix, while negatives keep the minus from
		// the format: for TICKS, 40 gives "+2" and -30 gives "-1.5".
		if(Math.signum(number.doubleValue()) != 0)
		{
			String sign = (number.doubleValue() > 0) ? "+" : "" ;

			return Component.m_237110_(forDisplay(), sign + ATTRIBUTE_MODIFIER_FORMAT.format(this.getConverter().convert(number)));
		}
		else
			return Component.m_237113_("0");
	}

	public default MutableComponent forDisplay(List<? extends Number> list, Number currentValue, BaseConfig.AbilityModifier modifier, int level, boolean advanced)
	{
		MutableComponent component = Component.m_237119_().m_6881_();
		// Bases for this and the next level use level-1 and level, bounded by 0 and list.size()-1;
		// when both are zero nothing is shown.
		Number currentBase  = list.get(Mth.m_14045_(level-1, 0, list.size()-1));
		Number nextBase = list.get(Mth.m_14045_(level, 0, list.size()-1));


		if(currentBase.doubleValue() == 0 && nextBase.doubleValue() == 0) return Component.m_237119_().m_6881_();

		if(advanced) {
			component.m_130946_("[");

			// equals also compares boxed types, so an Integer and a Double of equal value count as
			// different and the full list is shown.
			boolean allSame = list.stream().allMatch(number -> (number.equals(list.get(0))));

			if(!allSame) {

				component.m_130946_("(");
				for(int i = 0 ; i < list.size() ; i++)
				{
					// Unlike getComponent, entries are converted but printed with toString rather
					// than the shared format, so for TICKS 40 reads "2.0" and 30 reads "1.5", with
					// no sign prefix.
					MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(this.getConverter().convert(list.get(i)).toString());
					// Level is 1-based: for list 1,2,3 at level 2 the output reads [(1/2/3)] with
					// 2 bold; level 0 or one past the list bolds nothing.
					if(i == level-1)
					{
						numberText.m_130940_(ChatFormatting.BOLD);
					}

					component.m_7220_(numberText);
					if(i < list.size()-1)
						component.m_130946_("/");
				}
				component.m_130946_(")");
			}
			else {
				MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(this.getConverter().convert(list.get(0)).toString()).m_130940_(ChatFormatting.BOLD);
				component.m_7220_(numberText);
			}

			// A modifier other than NONE is appended after " * " inside the brackets, e.g. [(2.0)
			// * modifier text].
			if(!modifier.equals(BaseConfig.AbilityModifier.NONE))
			{
				MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(" * ").m_7220_(modifier.getTranslation());
				component.m_7220_(numberText);
			}
			component.m_130946_("]");

			// The bracketed text becomes the argument of the unit's key, so the key decides where
			// the unit word sits.
			return Component.m_237110_(forDisplay(), component);
		}
		else
		{
			// Outside advanced mode the list is ignored; currentValue gets getComponent's sign and
			// two-decimal formatting instead.
			return this.getComponent(currentValue).m_6881_();
		}

	}


	/**
	 * A single value is always shown bold in parentheses, and unlike the list overload there is no
	 * early return for zero, so 0 still prints as [(0)].
	 */
	public default MutableComponent forDisplay(Number value, Number currentValue, BaseConfig.AbilityModifier modifier, int level, boolean advanced)
	{
		MutableComponent component = Component.m_237119_().m_6881_();

		if(advanced) {
			component.m_130946_("[");

				component.m_130946_("(");

					MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(this.getConverter().convert(value).toString()).m_130940_(ChatFormatting.BOLD);
					component.m_7220_(numberText);

				component.m_130946_(")");

			if(!modifier.equals(BaseConfig.AbilityModifier.NONE))
			{
				MutableComponent modifierComponent = Component.m_237119_().m_6881_().m_130946_(" * ").m_7220_(modifier.getTranslation());
				component.m_7220_(modifierComponent);
			}
			component.m_130946_("]");

			return Component.m_237110_(forDisplay(), component);
		}
		else
		{
			return this.getComponent(currentValue).m_6881_();
		}

	}

}
