/*
 * Contract for a player's class-branch state: BranchHolder entries per branch, one learned branch,
 * soul data and a limbo flag. getBranchHolder returns an Optional, so a branch may have no holder.
 * packToTag and overrideTag carry the whole state to and from a CompoundTag, so an implementation
 * must keep the two in step.
 */
package com.vallenex.ancientclasses.interfaces;

import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.util.SoulData;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface IClassBranches {

    Optional<BranchHolder> getBranchHolder(BaseBranch branch);
    List<BranchHolder> getBranchHolders();

    CompoundTag packToTag();
    void overrideTag(CompoundTag tag);

    void learnBranch(BaseBranch branch, Player player);
    void setLearnedBranch(BaseBranch branch);
    BaseBranch getLearnedBranch();
    void resetProvider(Player player);

    SoulData getSoulData();

    boolean getLimboState();
    void setLimboState(boolean limbo);

    void onS2CPreSync(Player player);
}
