/*
 * Leg-armour enchantment with m_6586_ fixed at 2, offered by the enchanting table only on
 * VegetableArmorItem stacks.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.VegetableArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class PocketGrowEnchantment extends Enchantment{
	
	public PocketGrowEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
		super(rarityIn, EnchantmentCategory.ARMOR_LEGS, slots);
	}
	
	@Override
	public int m_6586_() {
		return 2;
	}
	
	@Override
	public boolean canApplyAtEnchantingTable(ItemStack stack) {
		// Both tests must pass, and && stops at the item test, so for any other item the inherited
		// check is never run.
		return stack.m_41720_() instanceof VegetableArmorItem && super.canApplyAtEnchantingTable(stack);
	}
}
