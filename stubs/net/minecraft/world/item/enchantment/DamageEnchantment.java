// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;

// type 0: every mob (sharpness), 1: undead (smite), 2: arthropods (bane of arthropods).
public class DamageEnchantment extends Enchantment {
    public final int f_44621_;

    /**
     * Unlike Minecraft, axes are refused and bane slows nothing.
     */
    public DamageEnchantment(Rarity rarity, int type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.f_44621_ = type;
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public float m_7335_(int level, MobType mobType) {
        if (f_44621_ == 0)
            return 1.0F + Math.max(0, level - 1) * 0.5F;
        if (f_44621_ == 1 && mobType == MobType.f_21641_)
            return level * 2.5F;
        return f_44621_ == 2 && mobType == MobType.f_21642_ ? level * 2.5F : 0;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        return !(other instanceof DamageEnchantment);
    }
}
