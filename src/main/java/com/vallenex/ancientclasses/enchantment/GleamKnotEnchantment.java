/*
 * Defines an enchantment that the enchanting table offers only for staffs, with m_6586_ fixed at
 * 1.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemStaff;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class GleamKnotEnchantment extends Enchantment{
    /**
     * The category is forced to WEAPON here, and the caller supplies the rarity and slots.
     */
    public GleamKnotEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Checks with instanceof, so any subclass of ItemStaff is accepted too.
        return stack.m_41720_() instanceof ItemStaff;
    }
}
