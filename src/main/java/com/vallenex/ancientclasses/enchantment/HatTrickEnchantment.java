/*
 * Defines an enchantment that the enchanting table offers only for the sun hat. It refuses to pair
 * with one vanilla enchantment, and m_6591_ is overridden to true.
 */
package com.vallenex.ancientclasses.enchantment;

import com.vallenex.ancientclasses.items.SunHatArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

public class HatTrickEnchantment extends Enchantment{
    /**
     * Passes WEAPON as the category no matter which slots the caller gives.
     */
    public HatTrickEnchantment(Rarity rarityIn, EquipmentSlot... slots) {
        super(rarityIn, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Checks the item with instanceof, so subclasses of SunHatArmorItem also qualify.
        return stack.m_41720_() instanceof SunHatArmorItem;
    }

    @Override
    protected boolean m_5975_(Enchantment enchantment) {
        // Compatibility with Enchantments.f_44962_ is always false. Every other enchantment falls
        // through to the parent class's check.
        return !Enchantments.f_44962_.equals(enchantment) ? super.m_5975_(enchantment) : false;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }
}
