/*
 * An edible item bound to one player. Its stack tag stores the owner's UUID under LinkedUUID and
 * the owner's entity ID under targetID. setOwner writes both keys, and on the server m_6883_ keeps
 * them in step: it fills in the UUID from the stored ID, or refreshes the ID from a UUID lookup.
 * m_5922_ resets the eater's class branches through the ClassBranchesProvider capability when the
 * eater matches both stored values, or at once in creative mode; otherwise a no_effect message is
 * sent.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DragonTail extends Item {

	public static final FoodProperties DRAGON_TAIL_NUTRITION =
			new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_();

	public DragonTail() {
		super(new Item.Properties().m_41487_(1).m_41489_(DRAGON_TAIL_NUTRITION));
	}

	// Sets the player as the owner of the item
	public void setOwner(ItemStack stack, Player living) {
		setLinkedUUID(stack, living.m_20148_());
		setEntityById(stack, living);
	}

	@Override
	public void m_6883_(ItemStack stack, Level world, Entity entity, int itemSlot, boolean isSelected) {
		super.m_6883_(stack, world, entity, itemSlot, isSelected);

		if (!world.f_46443_) {
			// With no UUID yet, the UUID is taken from the entity found by the stored targetID; if
			// none is found, setLinkedUUID receives null and writes nothing.
			if (getLinkedUUID(stack) == null) {
				setLinkedUUID(stack, getEntityById(stack, world) != null ? getEntityById(stack, world).m_20148_() : null);
			} else {
				// With a UUID, the ID is refreshed only when the server finds an entity by that
				// UUID, so a stale targetID stays while that lookup returns null.
				if (((ServerLevel) world).m_8791_(getLinkedUUID(stack)) != null) {
					setEntityById(stack, ((ServerLevel)world).m_8791_(getLinkedUUID(stack)));
				}
			}
		}
	}

	public UUID getLinkedUUID(ItemStack stack) {
		// Returns null until a UUID has been stored under LinkedUUID.
		return stack.m_41784_().m_128441_("LinkedUUID") ?
				stack.m_41783_().m_128342_("LinkedUUID"): null;
	}

	public void setLinkedUUID(ItemStack stack, UUID uuid) {
		CompoundTag tag = stack.m_41784_();
		// A null UUID leaves any existing LinkedUUID in place, so this method cannot clear
		// ownership.
		if (uuid != null) {
			tag.m_128362_("LinkedUUID", uuid);
		}
		stack.m_41751_(tag);
	}

	public Entity getEntityById(ItemStack stack, Level world) {
		// The stored int is looked up in the given world; -1, written by setEntityById for a null
		// entity, goes to that lookup like any other ID.
		return stack.m_41784_().m_128441_("targetID") ? world.m_6815_(stack.m_41783_().m_128451_("targetID")) : null;
	}

	public void setEntityById(ItemStack stack, Entity entity) {
		CompoundTag tag = stack.m_41784_();
		if (entity != null) {
			tag.m_128405_("targetID", entity.m_19879_());
		} else {
			// A null entity overwrites an existing targetID with -1 but does not create the key
			// when it is absent.
			if (tag.m_128441_("targetID")) {
				tag.m_128405_("targetID", -1);
			}
		}
		stack.m_41751_(tag);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.m_21120_(hand);

		// When player.m_6144_() is true, the stack comes back in a result from
		// InteractionResultHolder.m_19092_ instead of the default use handling.
		if (player.m_6144_()) {
			return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
		} else
			return super.m_7203_(world, player, hand);
	}

	public void forgetBranch(Player entity) {
		entity.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(given -> {
			given.resetProvider(entity);
		});
	}

	@Override
	public ItemStack m_5922_(ItemStack itemstack, Level world, LivingEntity entity) {
		if (entity instanceof Player) {
			Player player = (Player) entity;
			// Totally ignores link when in creative mode
			if (player.m_7500_()) {
				forgetBranch((Player) entity);
			} else {
				CompoundTag tagCompound = itemstack.m_41783_();
				if (tagCompound != null) {
					// The entity owning the tail
					Entity le = this.getEntityById(itemstack, world);
					// Check if the entity eating the tail is indeed the owner
					if (le != null && le.m_7306_(entity) && entity.m_20148_().equals(getLinkedUUID(itemstack))) {
						forgetBranch((Player) entity);
					} else {	// no effect because this is someone else's tail
						// Only the non-client side sends the message, while forgetBranch in the
						// branches above runs on both sides.
						if (!world.f_46443_) {
							BaseAbility.generalMessageTo((Player) entity, "item.ancientclasses.dragon_tail.no_effect");
						}
					}
				} else {	// no effect because the tail hasn't been bound yet
					if (!world.f_46443_) {
						BaseAbility.generalMessageTo((Player) entity, "item.ancientclasses.dragon_tail.no_effect");
					}
				}
			}
		}
		// The superclass result is returned in every case, including creative mode and a rejected
		// or unbound tail.
		return super.m_5922_(itemstack, world, entity);
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		
		CompoundTag tagCompound = itemstack.m_41783_();
		if (tagCompound != null) {
			// The owner line is added only while the stored ID resolves to a Player in the given
			// world; otherwise the tooltip gets nothing extra.
			Entity le = this.getEntityById(itemstack, world);

			if (le != null && le instanceof Player) {
				Player player = (Player) le;
				Component name = player.m_5446_();
				list.add(Component.m_237110_("item.ancientclasses.dragon_tail.owner", name));
			}
		}
	}
}
