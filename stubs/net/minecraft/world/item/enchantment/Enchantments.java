// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla enchantments the mod names, registered under their game ids.
public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();

    /**
     * Fire, blast and projectile protection stay compatible with one another in this stub, as
     * Simple keeps the base check, whereas in Minecraft protection enchantments other than feather
     * falling exclude each other.
     */
    public static final Enchantment f_44966_ = register("fire_protection", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, false, ARMOR));
    public static final Enchantment f_44968_ = register("blast_protection", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, 4, false, ARMOR));
    public static final Enchantment f_44969_ = register("projectile_protection", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, false, ARMOR));
    public static final Enchantment f_44971_ = register("aqua_affinity", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 1, false, EquipmentSlot.HEAD));
    public static final Enchantment f_44976_ = register("soul_speed", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_FEET, 3, true, EquipmentSlot.FEET));
    public static final Enchantment f_44977_ = register("sharpness", new DamageEnchantment(Enchantment.Rarity.COMMON, 0, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44978_ = register("smite", new DamageEnchantment(Enchantment.Rarity.UNCOMMON, 1, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44979_ = register("bane_of_arthropods", new DamageEnchantment(Enchantment.Rarity.UNCOMMON, 2, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44980_ = register("knockback", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, false, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44981_ = register("fire_aspect", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, false, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44982_ = register("looting", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, false, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44986_ = register("unbreaking", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, false, ALL));
    public static final Enchantment f_44990_ = register("flame", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1, false, EquipmentSlot.MAINHAND));
    public static final Enchantment f_44962_ = register("mending", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, true, ALL));

    private static Enchantment register(String id, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }

    // An enchantment whose effect lives elsewhere; here it has its rarity, category and levels.
    private static final class Simple extends Enchantment {
        private final int maxLevel;
        private final boolean treasure;

        /**
         * Enchanting costs fall back to the base formula in this stub, while Minecraft gives each
         * of these enchantments its own cost range.
         */
        Simple(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, EquipmentSlot... slots) {
            super(rarity, category, slots);
            this.maxLevel = maxLevel;
            this.treasure = treasure;
        }

        @Override
        public int m_6586_() {
            return maxLevel;
        }

        @Override
        public boolean m_6591_() {
            return treasure;
        }
    }
}
