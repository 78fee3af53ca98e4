/*
 * Creative-mode tab whose display stack comes from a supplier, plus one shared tab labeled
 * "ancientclasses".
 */
package com.vallenex.ancientclasses.sclasses;

import com.vallenex.ancientclasses.handlers.ItemHandler;

import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class SItemGroup extends CreativeModeTab{
    /**
     * Kept as a supplier so the stack is built when requested, not at construction.
     */
    private Supplier<ItemStack> displayStack;
    public SItemGroup(String label, Supplier<ItemStack> displayStack) {
        super(label);
        this.displayStack = displayStack;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public ItemStack m_6976_() {
        return displayStack.get();
    }

    /**
     * The lambda delays ItemHandler.DIAMOND_STAFF.get() until m_6976_ runs, instead of calling it
     * when this class initializes.
     */
    public static final SItemGroup MISC = new SItemGroup("ancientclasses", () -> new ItemStack(ItemHandler.DIAMOND_STAFF.get()));
}
