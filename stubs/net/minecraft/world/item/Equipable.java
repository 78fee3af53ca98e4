// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

// An item worn in an equipment slot.
public interface Equipable {
    EquipmentSlot m_40402_();
}
