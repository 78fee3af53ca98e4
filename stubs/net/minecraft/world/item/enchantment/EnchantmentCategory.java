// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    ARMOR {
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem;
        }
    },
    ARMOR_FEET {
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.FEET;
        }
    },
    ARMOR_LEGS {
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.LEGS;
        }
    },
    ARMOR_CHEST {
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.CHEST;
        }
    },
    ARMOR_HEAD {
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.HEAD;
        }
    },
    WEAPON {
        public boolean m_7454_(Item item) {
            return item instanceof SwordItem;
        }
    },
    BOW {
        public boolean m_7454_(Item item) {
            // Only the vanilla bow item passes in this stub, while Minecraft's bow category
            // accepts any BowItem.
            return item == Items.f_42411_;
        }
    },
    BREAKABLE {
        public boolean m_7454_(Item item) {
            return item.m_41465_();
        }
    };

    public abstract boolean m_7454_(Item item);
}
