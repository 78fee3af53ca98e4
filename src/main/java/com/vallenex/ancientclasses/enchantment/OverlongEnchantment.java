/*
 * Defines an enchantment that the enchanting table offers for both lanternflails and staffs, with
 * m_6586_ fixed at 3.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.items.ItemStaff;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class OverlongEnchantment extends Enchantment{
    /**
     * The category is fixed to WEAPON, and the caller provides the rarity and slots.
     */
    public OverlongEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Accepts the stack if either instanceof test passes, so subclasses of either item class
        // count too.
        return stack.m_41720_() instanceof ItemLanternflail || stack.m_41720_() instanceof ItemStaff;
    }
}
