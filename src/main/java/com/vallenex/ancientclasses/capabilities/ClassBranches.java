/*
 * Keeps one player's branch state: a BranchHolder for each registered branch, the currently
 * learned branch and a SoulData. It converts all of this to and from a CompoundNBT. softReset
 * rebuilds the holder list from the BRANCHES registry, and serializeNBT and deserializeNBT use
 * each branch's registry name as the key of its sub-tag. packToTag and overrideTag simply delegate
 * to those two methods. learnBranch switches the learned branch only when the matching holder is
 * unlocked and meets its requirement, and resetProvider lets every holder run onReset before the
 * state is rebuilt.
 */
package com.vallenex.ancientclasses.capabilities;

import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.registries.AncientClassesRegistries;
import com.vallenex.ancientclasses.util.SoulData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public class ClassBranches implements IClassBranches, INBTSerializable<CompoundNBT> {
	BaseBranch learnedBranch;
	List<BranchHolder> branchHolders;

	SoulData soulData;
	
	public ClassBranches() {
		softReset();
	}
	
	@Override
	public CompoundNBT serializeNBT() {
		CompoundNBT tag = new CompoundNBT();
		// softReset starts learnedBranch at NONE_BRANCH, so a fresh instance has a registry name
		// to write here.
		tag.func_74778_a("LearnedBranch", getLearnedBranch().getRegistryName().toString() );
		
		getSoulData().addAdditionalSaveData(tag);
		
		getBranchHolders().forEach(branchHolder -> {
			String id = branchHolder.getBranch().getRegistryName().toString();
			// Any existing sub-tag under the branch id is passed to the holder, and whatever the
			// holder returns is stored back under the same key.
			CompoundNBT branchTag = tag.func_74775_l(id);
			branchTag = branchHolder.serializeNBT(branchTag);
			tag.func_218657_a(id, branchTag);
		});		
		
		return tag;
	}

	@Override
	public void deserializeNBT(CompoundNBT nbt) {
		setLearnedBranch(AncientClassesRegistries.BRANCHES.getValue(ResourceLocation.func_208304_a( nbt.func_74779_i("LearnedBranch"))));
		
		getSoulData().readAdditionalSaveData(nbt);
		
		// Only holders in the current list are read. Keys for branches that are no longer
		// registered are ignored, and a holder whose key is missing gets the default from
		// func_74775_l.
		getBranchHolders().forEach(branchHolder -> {
			String id = branchHolder.getBranch().getRegistryName().toString();
			CompoundNBT branchTag = nbt.func_74775_l(id);
			branchHolder.deserializeNBT(branchTag);
		});
	}

	@Override
	public void learnBranch(BaseBranch branch, PlayerEntity player) {
		if(branch.equals(BranchHandler.NONE_BRANCH.get()))
			return;

		// Every holder except the requested one is locked, even when the requested one fails its
		// checks. For example, asking for B with holders A, B and C locks A and C either way.
		getBranchHolders().forEach(branchHolder -> {
			if( branchHolder.getBranch() == branch) {
				if (branchHolder.isUnlocked && branchHolder.haveRequirement) {
					learnedBranch = branch;
					branchHolder.onLearn(player);
				}
			} else {
				branchHolder.isUnlocked = false;
			}
		});
	}
	
	@Override
	public void setLearnedBranch(BaseBranch branch) {
		this.learnedBranch = branch;
	}

	@Override
	public BaseBranch getLearnedBranch() {
		return learnedBranch;
	}


	@Override
	public SoulData getSoulData() {
		return soulData;
	}

	public void softReset() {
		branchHolders = new ArrayList<>();
		learnedBranch = BranchHandler.NONE_BRANCH.get();
		soulData = new SoulData();

		AncientClassesRegistries.BRANCHES.getValues().forEach(branch -> branchHolders.add(new BranchHolder(branch)));

		this.serializeNBT();
	}

	@Override
	public void resetProvider(PlayerEntity player) {

		// Holders get onReset before softReset replaces the list, because softReset drops them.
		if(branchHolders != null) {
			branchHolders.forEach(branchholder -> branchholder.onReset(player));
		}
		
		softReset();

	}
	
	@Override
	public Optional<BranchHolder> getBranchHolder(BaseBranch branch) {
		// Branches are matched by identity, so an unregistered branch gives an empty Optional.
		return branchHolders.stream().filter(branchHolder -> branchHolder.getBranch() == branch).findFirst();
	}

	@Override
	public List<BranchHolder> getBranchHolders() {
		return branchHolders;
	}


	@Override
	public void onS2CPreSync(PlayerEntity player) {
		if(branchHolders != null) {
			branchHolders.forEach(branchholder -> branchholder.onS2CPreSync(player));
		}
	}

	@Override
	public CompoundNBT packToTag() {
		return serializeNBT();
	}

	@Override
	public void overrideTag(CompoundNBT tag) {
		deserializeNBT(tag);
	}
}
