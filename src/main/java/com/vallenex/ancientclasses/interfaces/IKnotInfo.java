/*
 * Declares the contract for a state record held for one entity: limbo and ghost flags, totem,
 * total and taunt durations, owner and taunt UUIDs, and an anchor block position. packToTag and
 * overrideTag move that state to and from a CompoundTag, and reset, tick and killEntity act on it,
 * the last two taking a LivingEntity argument.
 */
package com.vallenex.ancientclasses.interfaces;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public interface IKnotInfo {

	public CompoundTag packToTag();

	public void overrideTag(CompoundTag tag);

	public boolean getLimboState();

	public void setLimboState(boolean newState);

	public void tick(LivingEntity entity);

	public void setTotemDuration(int duration);

	public int getTotemDuration();

	public void setTotalDuration(int totalduration);

	public int getTotalDuration();

	public UUID getOwnerUUID();
	
	public void setOwnerUUID(UUID newUUID);

	public void reset();

	public void killEntity(LivingEntity entity);

	public void setGhostState(boolean newGhostStatus);
	
	public boolean getGhostStatus();

	public void setAnchorPos(BlockPos newPos);

	public BlockPos getAnchorPos();

	public void setTauntUUID(UUID uuid);

	public UUID getTauntUUID();

	public void setTauntDuration(int duration);

	public int getTauntDuration();

}
