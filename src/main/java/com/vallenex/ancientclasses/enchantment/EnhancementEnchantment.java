/*
 * Defines an enchantment that the enchanting table offers only for staffs, with m_6586_ fixed at
 * 5.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemStaff;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class EnhancementEnchantment extends Enchantment{
    /**
     * The category is always WEAPON. Only the rarity and the slots come from the caller.
     */
    public EnhancementEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // The instanceof test on the stack's item means subclasses of ItemStaff qualify as well.
        return stack.m_41720_() instanceof ItemStaff;
    }
}
