/*
 * A nine-slot container that accepts only items that are a BlockItem whose m_40614_() is a
 * FlowerBlock, and saves and loads its slots as a list tag. m_7927_ writes each non-empty slot
 * with a "Slot" byte, and m_7797_ reads that list back. getFirstFlower and getFirstFlowerAndRemove
 * scan slots in index order with the same test as m_7013_. On m_5785_ the contents go back through
 * saveInventory, but only to a VegetableArmorItem held in the main hand.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.items.VegetableArmorItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.FlowerBlock;

public class ArmorInventory extends SimpleContainer{

	public ArmorInventory() {
		super(9);
	}

	@Override
	public void m_7797_(ListTag tagList) {
		// Clearing every slot first means a slot with no entry in the list ends up empty instead
		// of keeping its old stack.
		for(int i = 0; i < this.m_6643_(); ++i) {
	         this.m_6836_(i, ItemStack.f_41583_);
	      }

	      for(int k = 0; k < tagList.size(); ++k) {
	         CompoundTag compoundTag = tagList.m_128728_(k);
	         // Masking gives 0 to 255, so a stored byte of -1 becomes 255, fails the range check
	         // and is skipped.
	         int j = compoundTag.m_128445_("Slot") & 255;
	         if (j >= 0 && j < this.m_6643_()) {
	            this.m_6836_(j, ItemStack.m_41712_(compoundTag));
	         }
	      }
	   
	}

	@Override
	public ListTag m_7927_() {
	      ListTag listTag = new ListTag();

	      for(int i = 0; i < this.m_6643_(); ++i) {
	         ItemStack itemStack = this.m_8020_(i);
	         if (!itemStack.m_41619_()) {
	            CompoundTag compoundTag = new CompoundTag();
	            compoundTag.m_128344_("Slot", (byte)i);
	            itemStack.m_41739_(compoundTag);
	            listTag.add(compoundTag);
	         }
	      }

	      return listTag;
	}
	
	public ItemStack getFirstFlower() {
		for(int i = 0; i < this.m_6643_(); ++i) {
			if(this.m_7013_(i, this.m_8020_(i))) return this.m_8020_(i);
		}
		return ItemStack.f_41583_;
	}
	
	public ItemStack getFirstFlowerAndRemove(){
		for(int i = 0; i < this.m_6643_(); ++i) {
			if(this.m_7013_(i, this.m_8020_(i))) return this.m_8020_(i).m_41620_(1);
		}
		return ItemStack.f_41583_;
	}
	
	@Override
	public boolean m_7013_(int index, ItemStack stack) {
		return isFlower(stack);
	}
	
	public static boolean isFlower(ItemStack stack) {
		if(stack.m_41720_() instanceof BlockItem && ((BlockItem)stack.m_41720_()).m_40614_() instanceof FlowerBlock) return true;
		return false;
	}

	@Override
	public void m_5785_(Player player) {
		super.m_5785_(player);
		ItemStack heldStack = player.m_21120_(InteractionHand.MAIN_HAND);
		if(heldStack.m_41720_() instanceof VegetableArmorItem) {
			((VegetableArmorItem)heldStack.m_41720_()).saveInventory(heldStack, this);
		}
		
	}
	
	
}
