/*
 * An eighteen-slot container saved and loaded as a list tag in the same way as ArmorInventory.
 * m_7927_ writes every non-empty slot with a "Slot" byte. m_7797_ first empties all slots, then
 * places each entry whose masked byte is below the slot count.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.entity.EntityGhastling;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GhastlingInventory extends SimpleContainer{

	public GhastlingInventory() {
		super(18);
	}

	@Override
	public void m_7797_(ListTag tagList) {
		for(int i = 0; i < this.m_6643_(); ++i) {
	         this.m_6836_(i, ItemStack.f_41583_);
	      }

	      for(int k = 0; k < tagList.size(); ++k) {
	         CompoundTag compoundTag = tagList.m_128728_(k);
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
	
	
	public boolean stillValid(Player player, EntityGhastling ghast) {
		// True only while super.m_6542_(player) passes, ghast.m_6084_() is true and
		// ghast.m_20270_(player) is below 8.0F; any one failing makes it false.
		return super.m_6542_(player) && ghast.m_6084_() && ghast.m_20270_(player) < 8.0F;
	}
	
	
}
