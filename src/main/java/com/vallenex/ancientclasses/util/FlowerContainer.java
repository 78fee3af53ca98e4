/*
 * A one-row ChestMenu of the FLOWER_ARMOR menu type in which slots backed by a SimpleContainer
 * take only flower block items. The m_38897_ override sees each slot as the ChestMenu constructor
 * adds it. It swaps each such slot for a copy with the same container, index and position but a
 * flower filter, and passes other slots through unchanged.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.handlers.ContainerHandler;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.FlowerBlock;

public class FlowerContainer extends ChestMenu{

	public FlowerContainer(int windowId, Inventory playerInventory, Container container) {
		super(ContainerHandler.FLOWER_ARMOR.get(), windowId, playerInventory, container, 1);
	}
	
	/**
	 * Backs the menu with a new empty nine-slot SimpleContainer, which fills its single row.
	 */
	public static FlowerContainer oneRows(int windowId, Inventory playerInventory) {
		return new FlowerContainer(windowId,playerInventory, new SimpleContainer(9));
	}

	@Override
	protected Slot m_38897_(Slot slot) {
		final Container container = slot.f_40218_;
		if(container instanceof SimpleContainer) {
			// Slots of the flower inventory only accept flowers
			Slot newSlot = new Slot(slot.f_40218_, slot.getSlotIndex(), slot.f_40220_, slot.f_40221_) {
				
				@Override
				public boolean m_5857_(ItemStack stack) {
					// Same BlockItem-of-FlowerBlock test as ArmorInventory.isFlower.
					if(stack.m_41720_() instanceof BlockItem && ((BlockItem)stack.m_41720_()).m_40614_() instanceof FlowerBlock) return true;
					return false;
				}
				
			};
			return super.m_38897_(newSlot);
		}

		return super.m_38897_(slot);
		
	}

	

}
