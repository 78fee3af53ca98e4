// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    /** getColor: the tint for the stack's layer (-1 for none) */
    int m_92671_(ItemStack stack, int tintIndex);
}
