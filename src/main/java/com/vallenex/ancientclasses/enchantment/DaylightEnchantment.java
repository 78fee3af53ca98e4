/*
 * Defines an enchantment that the enchanting table offers only for lanternflails, with m_6586_
 * fixed at 4.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.ItemLanternflail;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class DaylightEnchantment extends Enchantment {
    /**
     * Callers choose only the rarity and slots, because the category is always WEAPON.
     */
    public DaylightEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 4;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // The instanceof test also admits subclasses of ItemLanternflail. Every other item is
        // refused at the table.
        return stack.m_41720_() instanceof ItemLanternflail;
    }
}
