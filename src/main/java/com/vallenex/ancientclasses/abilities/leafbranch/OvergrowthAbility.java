/*
 * Fills queued block positions with a stored target block while the ability runs. addPlaceBlockPos
 * fills a first-in, first-out queue of packed positions in the holder's tag, and setTargetBlock
 * stores the block to place. Where f_46443_ is false, tickAbility pops one position every other
 * tick and places the target there unless the current block already carries one of six accepted
 * tags. onUseAbility sets a charge lock, and finishAbilityUse clears both the lock and any
 * positions still queued.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class OvergrowthAbility extends BaseAbility<OvergrowthAbility.OvergrowthConfig> {

	public OvergrowthAbility() {
		super(Items.f_41909_, BaseAbility.Slot.THIRD);
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player playerIn) {
		super.onUseAbility(holder, playerIn);
		setChargeLock(holder, true);
	}

	/**
	 * The new state itself must also carry an accepted tag. If either check fails, the position is
	 * dropped for good, because tickAbility has already removed it from the queue. Level event
	 * 1505 is fired at the position just before EntityUtils.placeBlock.
	 */
	public void placeBlock(Player playerIn, BlockState newState, BlockPos pos) {
		BlockState blockstate = playerIn.m_9236_().m_8055_(pos);
		Block newblock = newState.m_60734_();
		// Single bush blocks must be able to survive at the target position
		boolean canBePlaced = newblock instanceof BushBlock && !(newblock instanceof DoublePlantBlock)?((BushBlock)newblock).m_7898_(blockstate, playerIn.m_9236_(), pos):true;
		if(isUsableBlock(newState) && canBePlaced) {
			playerIn.m_9236_().m_46796_(1505, pos, 0);
			EntityUtils.placeBlock(playerIn, pos, newState);
		}
	} 

	/**
	 * Accepts a state carrying any of the six listed block tags. The check is used both for the
	 * state to place and to leave positions that already match alone.
	 */
	public boolean isUsableBlock(BlockState block) {
		return block.m_204336_(BlockTags.f_13104_) || block.m_204336_(BlockTags.f_13106_) || block.m_204336_(BlockTags.f_13037_) || block.m_204336_(BlockTags.f_13035_) || block.m_204336_(BlockTags.f_13090_) || block.m_204336_(BlockTags.f_13073_);
	}

	public void tickAbility(AbilityHolder abilityHolder, Player playerIn) {
		super.tickAbility(abilityHolder, playerIn);
		// Works one position per even f_19797_ value, so ten queued positions take about twenty
		// ticks to drain.
		if(!playerIn.m_9236_().f_46443_ && playerIn.f_19797_ %2 == 0) {
			BlockPos pos = removeAndGetPos(abilityHolder);
			// f_121853_ is the empty-queue sentinel, so a queued position equal to it is popped
			// but never filled.
			if(!pos.equals(BlockPos.f_121853_)) {
				BlockState targetState = getTargetBlock(abilityHolder,playerIn);
				BlockState currentState =  playerIn.m_9236_().m_8055_(pos);
				// Positions that already hold an accepted block are left as they are.
				if(!isUsableBlock(currentState))
					placeBlock(playerIn,targetState,pos);
			}
		}
	}

	public boolean getChargeLock(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128471_("chargeLock");
	}

	public void setChargeLock(AbilityHolder holder, boolean locked) {
		CompoundTag tag = holder.getAdditionalTag();
		tag.m_128379_("chargeLock", locked);
		holder.setAdditionalTag(tag);
	}

	/**
	 * A null state leaves the previously stored target unchanged.
	 */
	public void setTargetBlock(AbilityHolder holder, BlockState state) {
		CompoundTag tag = holder.getAdditionalTag();
		if(state!=null)
			tag.m_128365_("inBlockState", NbtUtils.m_129202_(state));
		holder.setAdditionalTag(tag);
	}

	/**
	 * With no compound (tag type 10) stored, this falls back to the default state of
	 * Blocks.f_50016_, and placement still requires that state to pass isUsableBlock.
	 */
	public BlockState getTargetBlock(AbilityHolder holder,Player player) {
		CompoundTag tag = holder.getAdditionalTag();
		if(tag.m_128425_("inBlockState",10))
			return NbtUtils.m_247651_(player.m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("inBlockState"));
		return Blocks.f_50016_.m_49966_();
	}

	/**
	 * Positions are appended after any already queued, as packed longs read back with tag type 4.
	 */
	public void addPlaceBlockPos(AbilityHolder holder, List<BlockPos> blocks) {
		CompoundTag tag = holder.getAdditionalTag();
		ListTag tagList = tag.m_128437_("RemoveBlockPos",4);
		blocks.forEach( blockPos -> tagList.add(LongTag.m_128882_(blockPos.m_121878_())));
		tag.m_128365_("RemoveBlockPos", tagList);
		holder.setAdditionalTag(tag);
	}

	/**
	 * Takes the oldest entry from the front of the list, or returns f_121853_ when the list is
	 * empty, then writes the shortened list back.
	 */
	public BlockPos removeAndGetPos(AbilityHolder holder) {
		BlockPos pos = BlockPos.f_121853_; 
		CompoundTag tag = holder.getAdditionalTag();
		ListTag tagList = tag.m_128437_("RemoveBlockPos",4);
		if(!tagList.isEmpty()) {
			pos = BlockPos.m_122022_(((LongTag)tagList.get(0)).m_7046_());
			tagList.remove(0);
		}
		tag.m_128365_("RemoveBlockPos", tagList);
		holder.setAdditionalTag(tag);
		return pos;
	}

	public void removeAllFullList(AbilityHolder holder) {
		CompoundTag tag = holder.getAdditionalTag();
		ListTag tagListFull = tag.m_128437_("RemoveBlockPos",4);
		tagListFull.clear();
		tag.m_128365_("RemoveBlockPos", tagListFull);
		holder.setAdditionalTag(tag);
	}

	@Override
	public void finishAbilityUse(AbilityHolder holder, Player playerIn) {
		super.finishAbilityUse(holder, playerIn);
		// Ending the ability releases the lock and discards any positions not yet filled.
		setChargeLock(holder,false);
		removeAllFullList(holder);
	}

	@Override
	public void onReset(Player playerIn) {

	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		// The current level's maxRange value is appended to the description's arguments.
		OvergrowthConfig cfg = getConfig().get();
		return super.getDescriptionv2(abilityHolder, player, advanced)
				.put(cfg.maxRange);
	}

	@Override
	protected OvergrowthConfig getForgeConfig() {
		return (OvergrowthConfig) AncientClassesConfig.SERVER.overgrowthAbility;
	}

	public static class OvergrowthConfig extends BaseConfig.BaseAbilityConfig {
		public BaseConfig.AbilityAttributev2.DoubleValue maxRange;
		public OvergrowthConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}
		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// maxRange defaults to 3, 5 and 8 blocks per level and is tied to the SPELL_WIDTH
			// modifier.
			maxRange = factory.add("maxRange",	Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.SPELL_WIDTH, List3.List3D.of(3.0D,5.0D,8.0D));
		}
		@Override
		protected List<? extends Number> setDefaultCooldown() {
			// As the level rises, cooldown falls from 400 to 320 and cost from 12 to 8, while
			// duration grows from 40 to 100.
			return Arrays.asList(400,360,320);
		}
		@Override
		protected List<? extends Number> setDefaultCosts() {
			return Arrays.asList(12,10,8);
		}
		@Override
		protected List<? extends Number> setDefaultDuration() {
			return Arrays.asList(40,60,100);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.OVERGROWTH_ABILITY;
		}
		
		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.SOUL_POINT;
		}
	}
}
