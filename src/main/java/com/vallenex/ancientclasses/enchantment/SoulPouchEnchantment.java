/*
 * Defines an enchantment that the enchanting table offers only for staffs, with m_6586_ fixed at
 * 1. It refuses to combine with DaylightEnchantment.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemStaff;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SoulPouchEnchantment extends Enchantment{
    /**
     * Always uses the WEAPON category, with the rarity and slots taken from the caller.
     */
    public SoulPouchEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof ItemStaff;
    }

    @Override
    public boolean m_5975_(Enchantment enchantment) {
        // Because this is an instanceof test, any DaylightEnchantment or subclass is rejected.
        // Every other enchantment is judged by the parent method.
        return enchantment instanceof DaylightEnchantment ? false : super.m_5975_(enchantment);
    }
}
