/*
 * Maps each kind of game quantity to a display key and a conversion lambda, then builds chat
 * components from raw numbers. formatNumber applies the lambda and runs numeric results through a
 * shared two-decimal format. getComponent pairs that text with the key for positive inputs. The
 * forDisplay overloads combine getComponent results into a current-to-upgrade line or a per-level
 * breakdown.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.config.BaseConfig;
import com.google.common.base.Function;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

@Deprecated
public enum Unit
{
	NONE("util.ancientclasses.blank", number -> number),
	/**
	 * The lambda yields a component rather than a number, so formatNumber hands it back
	 * unformatted; 3 gives the key "enchantment.level.3".
	 */
	LEVEL("util.ancientclasses.blank", lvl -> Component.m_237115_("enchantment.level."+lvl)),

	// For Time
	SECONDS("util.ancientclasses.seconds", ticks -> ticks.doubleValue()/20),

	PERCENTAGE("util.ancientclasses.percent", percent -> (float) Mth.m_14107_(percent.doubleValue()*1000)/10),

	CHARGES("util.ancientclasses.charges", charges -> charges),
	HEALTH("util.ancientclasses.health", hp -> hp.doubleValue()),

	MAGIC_DAMAGE("util.ancientclasses.magic_damage", mg -> mg.doubleValue()),
	MAGIC_DAMAGE_SECOND("util.ancientclasses.magic_damage_second", mg -> mg.doubleValue()),

	// Blocks per tick shown as blocks per second
	BLOCKS_SECOND("util.ancientclasses.length_second", bs -> bs.doubleValue()*20),
	BLOCKS("util.ancientclasses.length", b -> b),

	/**
	 * Halving turns a point count into a whole unit: 7 becomes 3.5.
	 */
	DRUMSTICKS("util.ancientclasses.drumsticks", drumsticks -> drumsticks.doubleValue()/2),
	SOULS("util.ancientclasses.souls", souls -> souls.doubleValue()/2);

	private String name;
	private Function<Number, Object> format;

	/**
	 * The #.## pattern keeps at most two fraction digits and drops trailing zeros, and Locale.ROOT
	 * symbols fix the decimal separator to a point whatever the system locale: 2.0 shows "2",
	 * 3.14159 shows "3.14".
	 */
	public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT = Util.m_137469_(new DecimalFormat("#.##"), decimalFormat -> {
		decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
	});

	private Unit(String name, Function<Number, Object> format)
	{
		this.name = name;
		this.format = format;
	}

	public String forDisplay()
	{
		return this.name;
	}

	/**
	 * Numeric results are formatted, so for SECONDS 40 ticks becomes 2.0 and then "2"; LEVEL's
	 * component falls through as is.
	 */
	public Object formatNumber(Number number)
	{
		Object object = this.format.apply(number);

		if(object instanceof Number)
			return ATTRIBUTE_MODIFIER_FORMAT.format(object);
		else
			return object;
	}

	public Component getComponent(Number number)
	{
		// Only positive values carry the unit key; zero and negatives such as -5 give the text
		// "0", or for LEVEL the m_237119_ component, so level 0 shows no numeral.
		if(number.doubleValue() > 0)
		{
			return Component.m_237110_(forDisplay(), formatNumber(number));
		}
		else
			return this.equals(LEVEL) ? Component.m_237119_().m_6881_() : Component.m_237113_("0");
	}

	@Deprecated
	public MutableComponent forDisplay(Supplier<Boolean> max, Number current, Number upgrade)
	{
		Component levelComponent = this.getComponent(current);
		// max is read twice; when it yields true the line reads current ⟶ upgrade, otherwise only
		// the current value is kept.
		String levelSeparatorComponent = max.get() ? " \u27f6 " : "";
		Component levelAboveComponent = max.get() ? this.getComponent(upgrade) : Component.m_237119_();

		MutableComponent component = Component.m_237119_().m_6881_();
		if(current.doubleValue() != 0 || upgrade.doubleValue() != 0)
		{
			component.m_7220_(levelComponent).m_130946_(levelSeparatorComponent).m_7220_(levelAboveComponent);
		}
		return component;
	}

	public MutableComponent forDisplay(List<? extends Number> list, Number currentValue, BaseConfig.AbilityModifier modifier, int level, boolean advanced)
	{
		MutableComponent component = Component.m_237119_().m_6881_();
		// Bases for this and the next level are looked up with level-1 and level, bounded by 0 and
		// list.size()-1; if both are zero the method returns early with nothing shown.
		Number currentBase  = list.get(Mth.m_14045_(level-1, 0, list.size()-1));
		Number nextBase = list.get(Mth.m_14045_(level, 0, list.size()-1));


		if(currentBase.doubleValue() == 0 && nextBase.doubleValue() == 0) return Component.m_237119_().m_6881_();

		if(advanced) {
			component.m_130946_("[");

			// equals also compares boxed types, so an Integer 1 and a Double 1.0 count as
			// different and the full list is shown.
			boolean allSame = list.stream().allMatch(number -> (number.equals(list.get(0))));

			if(!allSame) {

				component.m_130946_("(");
				for(int i = 0 ; i < list.size() ; i++)
				{
					MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(formatNumber(list.get(i)).toString());
					// Level is 1-based: for list 1,2,3 at level 2 the output reads [(1/2/3)] with
					// 2 bold; a level outside the list bolds nothing.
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
				MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(formatNumber(list.get(0)).toString()).m_130940_(ChatFormatting.BOLD);
				component.m_7220_(numberText);
			}

			if(!modifier.equals(BaseConfig.AbilityModifier.NONE))
			{
				MutableComponent numberText = Component.m_237119_().m_6881_().m_130946_(" * ").m_7220_(modifier.getTranslation());
				component.m_7220_(numberText);
			}
			component.m_130946_("]");

			return Component.m_237110_(forDisplay(), component);
		}
		else
		{
			// Outside advanced mode the list is ignored and only currentValue is shown.
			return this.getComponent(currentValue).m_6881_();
		}

	}
}
