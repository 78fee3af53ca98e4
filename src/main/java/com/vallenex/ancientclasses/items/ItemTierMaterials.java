/*
 * Supplies two Tier constants, each built from six constructor values that the Tier overrides
 * return unchanged.
 */
package com.vallenex.ancientclasses.items;

import java.util.function.Supplier;

import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public enum ItemTierMaterials implements Tier {
	/**
	 * Arguments run in order level, uses, speed, damage, enchantment value, repair ingredient:
	 * EMERALD is level 2 with 250 uses, speed 6, damage 2 and enchantment value 15.
	 */
	EMERALD(2, 250, 6.0F, 2.0F, 15, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_42616_});
	}),
	/**
	 * DRAGON is level 5 with 3500 uses, speed 10, damage 5 and enchantment value 25.
	 */
	DRAGON(5, 3500, 10.0F, 5.0F, 25, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_42683_});
	});
		
	private final int level;
	private final int uses;
	private final float speed;
	private final float damage;
	private final int enchantmentValue;
	/**
	 * Wrapping the supplier in LazyLoadedValue means the Ingredient is built the first time
	 * m_6282_ asks for it and reused after that, not when the enum constants are created.
	 */
	private final LazyLoadedValue<Ingredient> repairIngredient;
	
	private ItemTierMaterials(int pLevel, int pUses, float pSpeed, float pDamage, int pEnchantmentValue, Supplier<Ingredient> pRepairIngredient) {
		this.level = pLevel;
		this.uses = pUses;
		this.speed = pSpeed;
		this.damage = pDamage;
		this.enchantmentValue = pEnchantmentValue;
		this.repairIngredient = new LazyLoadedValue<>(pRepairIngredient);
	}

	@Override
	public int m_6609_() {
		return this.uses;
	}

	@Override
	public float m_6624_() {
		return this.speed;
	}

	@Override
	public float m_6631_() {
		return this.damage;
	}

	@Override
	public int m_6604_() {
		return this.level;
	}

	@Override
	public int m_6601_() {
		return this.enchantmentValue;
	}

	@Override
	public Ingredient m_6282_() {
		return this.repairIngredient.m_13971_();
	}

}
