/*
 * Defines an enchantment that the enchanting table offers only for lanternflails, with m_6586_
 * fixed at 5.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemLanternflail;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class StretchEnchantment extends Enchantment {
	/**
	 * The category is always WEAPON, and the caller supplies the rarity and equipment slots.
	 */
	public StretchEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
		super(rarityIn, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack stack) {
		// The instanceof check also lets subclasses of ItemLanternflail through.
		return stack.m_41720_() instanceof ItemLanternflail;
	}
}
