/*
 * Declares a weapon-category enchantment whose m_6586_ returns 1 and that the enchanting table
 * accepts only on ItemLanternflail stacks.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemLanternflail;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class DimensionalPocketEnchantment extends Enchantment {

	public DimensionalPocketEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
		super(rarityIn, EnchantmentCategory.WEAPON, slots);
	}

	public int m_6586_() {
		return 1;
	}

	public boolean canApplyAtEnchantingTable(ItemStack stack) {
		// The test is an instanceof on the stack's item, so subclasses of ItemLanternflail also
		// qualify.
		return stack.m_41720_() instanceof ItemLanternflail;
	}
}
