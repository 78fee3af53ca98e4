/*
 * Builds a barrier from cobblestone-like blocks taken from the player's inventory. When no usable
 * block is held, a use only cycles a stored size from 1 up to maxDomeRange. Otherwise onUseAbility
 * takes that size as a range and builds one of two shapes: a one-block-thick arc around a centre
 * near the player when m_21093_ matches a ShieldItem, or else a line of positions, five per step,
 * along the look direction. Inventory slots are then scanned in order, and each usable stack is
 * spent on the remaining positions. A list of packed positions under "RemoveBlockPos" shares the
 * additional tag with the size and is cleared when the use finishes.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CoverAbility extends BaseAbility<CoverAbility.CoverAbilityConfig> {

    public CoverAbility() {
        super(Items.f_42342_, Slot.FOURTH);
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        return super.getDescriptionv2(abilityHolder, player, advanced);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        CoverAbilityConfig cfg = getConfig().get();
        liner.addAbilityLine("wall", ChatFormatting.YELLOW, cfg.maxDomeRange);
        liner.addAbilityLine("bridge", ChatFormatting.GRAY);
        super.addAdditionalInformationV2(liner);
    }


    /**
     * Stored under "currentSize"; canBeUsed writes it and onUseAbility reads it as the range.
     */
    public int getSize(AbilityHolder holder){
        return holder.getAdditionalTag().m_128451_("currentSize");
    }

    public void setSize(AbilityHolder holder, int size){
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128405_("currentSize", size);
        holder.setAdditionalTag(tag);
    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        UseResult result = super.canBeUsed(holder, player);
        if(result.isSuccess()){
            // Without a usable block in hand, using the ability cycles the selected size instead
            if(EntityUtils.getStackInHands(player, item -> item.m_41720_() instanceof BlockItem blockItem && isUsableBlock(blockItem.m_40614_())).isEmpty()){
                CoverAbilityConfig cfg = getConfig().get();
                int maxRange = (int)Math.round(cfg.maxDomeRange.get(holder, player));
                // Cycles 1..maxRange: with maxRange 3, a stored 0 becomes 1, then 2, 3 and back to
                // 1. maxDomeRange must round to at least 1, since % 0 throws ArithmeticException.
                int nextSize = (getSize(holder) % (maxRange)) + 1;
                setSize(holder, nextSize);
                abilityMessageTo(player, "select", nextSize);
                // Returns PASS in place of the successful base result, after only changing the
                // size and messaging the player.
                return UseResult.PASS;
            }
        }
        return result;
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        if(getConfig().isPresent()){
            CoverAbilityConfig cfg = getConfig().get();
            int range = getSize(holder);
            BlockPos wallPos = player.m_20183_().m_7494_();
            List<BlockPos> blocklist = new ArrayList<>();
            if(player.m_21093_(stack -> stack.m_41720_() instanceof ShieldItem)){
                // Candidates span the box around wallPos, grown by range and then by one more on
                // each axis. The filter keeps those whose offset from wallPos has a dot product
                // above 0.5 with the player-derived direction, and whose m_123331_ value lies
                // strictly between range² and (range+1)². For range 2 that keeps values in (4, 9).
                blocklist = BlockPos.m_121921_(new AABB(wallPos).m_82400_(range).m_82310_(1,1,1))
                        .filter(pos -> {
                            BlockPos relative = wallPos.m_121996_(pos);
                            Vec3 relativeVec = Vec3.m_82528_(relative);
                            if(relativeVec.m_82526_(player.m_20154_().m_82548_().m_82541_()) > 0.5) {
                                double distanceFromCenter = wallPos.m_123331_(pos);
                                double maxRange = range + 1;
                                if (range * range < distanceFromCenter && maxRange * maxRange > distanceFromCenter) {
                                    return true;
                                }
                            }
                            return false;
                        })
                        .map(BlockPos::m_7949_)
                        .toList();
            }else {
                BlockPos bridgePos = player.m_20183_();
                Vec3 vec = player.m_20154_().m_82541_();
                // Bridge length grows quadratically with size: range 1 gives round(8/5)=2 steps, 2
                // gives round(24/5)=5, 3 gives round(56/5)=11, and 4 gives round(104/5)=21.
                int maxBlocks = (int)Math.round((8*Math.pow(range,2) - 8*range + 8)/5.);
                // Steps start at 2 along the unit vector, so the first blocks sit away from the
                // player. Each step adds its own position plus four neighbours, and consecutive
                // steps that floor to the same block add repeated positions.
                for(int i = 2 ; i <= maxBlocks + 1; i++){
                    Vec3 offset = vec.m_82490_(i);
                    // Flooring each component maps a fractional offset to the block containing it,
                    // e.g. 2.7 to 2 and -0.3 to -1.
                    BlockPos blockOffset = bridgePos.m_7918_(Mth.m_14107_(offset.f_82479_),Mth.m_14107_(offset.f_82480_),Mth.m_14107_(offset.f_82481_));
                    blocklist.add(blockOffset);
                    blocklist.add(blockOffset.m_122029_());
                    blocklist.add(blockOffset.m_122012_());
                    blocklist.add(blockOffset.m_122024_());
                    blocklist.add(blockOffset.m_122019_());
                }
            }

            // One iterator is shared by every stack. A position consumed by one stack is never
            // offered to the next, even when its placement failed.
            Iterator<BlockPos> blockPosIterator = blocklist.iterator();

            for(int itemSlot = 0; itemSlot < player.m_150109_().m_6643_(); itemSlot++){
                ItemStack stoneStack = player.m_150109_().m_8020_(itemSlot);
                if(stoneStack.m_41720_() instanceof BlockItem blockItem){
                    if(isUsableBlock(blockItem.m_40614_())){
                        // Ends when the stack empties or the positions run out; after that, later
                        // slots are still scanned but place nothing.
                        while (blockPosIterator.hasNext()){
                            if(EntityUtils.placeBlock(player, blockPosIterator.next(), blockItem.m_40614_().m_49966_())){
                                // An item is used up only for a placement that placeBlock reports
                                // as successful.
                                stoneStack.m_41774_(1);
                                if(stoneStack.m_41619_()){
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the block belongs to any of three tags: the Forge cobblestone tag or one of two
     * vanilla block tags. Each tag is streamed and its entries are compared by equality.
     */
    public boolean isUsableBlock(Block block){
        return ForgeRegistries.BLOCKS.tags().getTag(Tags.Blocks.COBBLESTONE).stream().anyMatch(tag -> tag.equals(block))
                || ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13061_).stream().anyMatch(tag -> tag.equals(block))
                || ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13062_).stream().anyMatch(tag -> tag.equals(block));
    }

    public void addPlaceBlockPos(AbilityHolder holder, List<BlockPos> blocks){
        CompoundTag tag = holder.getAdditionalTag();
        // Type id 4 is the NBT long tag type, matching the LongTag entries appended below.
        ListTag tagList = tag.m_128437_("RemoveBlockPos", 4);
        blocks.forEach(blockPos -> tagList.add(LongTag.m_128882_(blockPos.m_121878_())));
        tag.m_128365_("RemoveBlockPos", tagList);
        holder.setAdditionalTag(tag);
    }

    public List<BlockPos> getPlaceBlockPos(AbilityHolder holder){
        CompoundTag tag = holder.getAdditionalTag();
        ListTag tagList = tag.m_128437_("RemoveBlockPos", 4);
        // Decodes the packed longs, in stored order, back into positions; this is the inverse of
        // addPlaceBlockPos.
        return tagList.stream().map(LongTag.class::cast).map(LongTag::m_7046_).map(BlockPos::m_122022_).toList();
    }

    /**
     * Pops the first stored position (first in, first out). With an empty list it returns
     * BlockPos.f_121853_ and writes the unchanged list back.
     */
    public BlockPos removeAndGetPos(AbilityHolder holder){
        BlockPos pos = BlockPos.f_121853_;
        CompoundTag tag = holder.getAdditionalTag();
        ListTag tagList = tag.m_128437_("RemoveBlockPos", 4);
        if(!tagList.isEmpty()) {
            pos = BlockPos.m_122022_(((LongTag) tagList.get(0)).m_7046_());
            tagList.remove(0);
        }
        tag.m_128365_("RemoveBlockPos", tagList);
        holder.setAdditionalTag(tag);
        return pos;
    }

    public void removeAllFullList(AbilityHolder holder){
        CompoundTag tag = holder.getAdditionalTag();
        ListTag tagListFull = tag.m_128437_("RemoveBlockPos", 4);
        tagListFull.clear();
        tag.m_128365_("RemoveBlockPos", tagListFull);
        holder.setAdditionalTag(tag);
    }

    @Override
    public void finishAbilityUse(AbilityHolder abilityHolder, Player player) {
        super.finishAbilityUse(abilityHolder, player);
        // Clearing after the base finish keeps positions stored during one use from carrying into
        // the next.
        removeAllFullList(abilityHolder);
    }

    @Override
    public void onReset(Player player) {

    }

    @Override
    protected CoverAbilityConfig getForgeConfig() {
        return (CoverAbilityConfig) AncientClassesConfig.SERVER.coverAbility;
    }

    public static class CoverAbilityConfig extends BaseConfig.BaseAbilityConfig {
        /**
         * Upper bound of the size cycle in canBeUsed and the value shown on the wall line. It is
         * assigned in addAttribute, not in the constructor.
         */
        public BaseConfig.AbilityAttributev2<Double> maxDomeRange;
        public CoverAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // Defaults of 2, 3 and 4 blocks, so the size cycle tops out at 2, 3 or 4.
            maxDomeRange = factory.add("maxDomeRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.NONE, List3.List3D.of(2.,3.,4.));
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            return Arrays.asList(900,600,200);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            return Arrays.asList(6,6,4);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(20,20,20);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.COVER_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.FOOD_POINT;
        }
    }
}
