/*
 * Defines an enchantment that the enchanting table offers only for sickles, with m_6586_ fixed at
 * 3.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemSickle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SoulStealEnchantment extends Enchantment {

	/**
	 * The category is hard-wired to WEAPON, and only the rarity and slots vary per caller.
	 */
	public SoulStealEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
		super(rarityIn, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack stack) {
		// Uses instanceof, so subclasses of ItemSickle qualify too.
		return stack.m_41720_() instanceof ItemSickle;
	}
}
