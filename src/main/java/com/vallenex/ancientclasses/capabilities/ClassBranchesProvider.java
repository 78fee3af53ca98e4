/*
 * Keeps a player's class-branch progress as a Forge capability that is also its own provider: the
 * learned branch, a limbo flag, soul data and one BranchHolder per registered branch. The
 * constructor and resetProvider rebuild the holders from the branch registry. learnBranch picks a
 * branch and locks the others. serializeNBT and deserializeNBT turn this state into a CompoundTag
 * and back, and packToTag and overrideTag reuse them.
 */
package com.vallenex.ancientclasses.capabilities;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.SoulData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class ClassBranchesProvider implements IClassBranches, ICapabilitySerializable<CompoundTag> {

    public static final Capability<IClassBranches> CLASS_BRANCHES = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Created once and returned for every query, so all callers share this same object.
     */
    private LazyOptional<IClassBranches> instance = LazyOptional.of(() -> this);

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction facing) {
        // Yields this instance only for CLASS_BRANCHES and empty for any other capability.
        return CLASS_BRANCHES.orEmpty(capability, instance);
    }

    @Override
    public CompoundTag serializeNBT() {
        IClassBranches capability = instance.orElseThrow(() -> new IllegalArgumentException("LazyOptional cannot be empty!"));
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("limboState", capability.getLimboState());
        // Saved as the registry key text of the branch, which deserializeNBT parses and looks up
        // again.
        tag.m_128359_("LearnedBranch", AncientClasses.BRANCHES.get().getKey(capability.getLearnedBranch()).toString());
        capability.getSoulData().addAdditionalSaveData(tag);
        // Each holder gets a sub-tag keyed by its branch's registry id: the compound under that id
        // is taken from tag, passed to the holder, and the returned tag is written back under the
        // same id.
        for (BranchHolder branchHolder : capability.getBranchHolders()) {
            String id = AncientClasses.BRANCHES.get().getKey(branchHolder.getBranch()).toString();
            CompoundTag branchTag = tag.m_128469_(id);
            branchTag = branchHolder.serializeNBT(branchTag);
            tag.m_128365_(id, branchTag);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt){
        IClassBranches capability = instance.orElseThrow(() -> new IllegalArgumentException("LazyOptional cannot be empty!"));
        capability.setLimboState(nbt.m_128471_("limboState"));
        // The saved text is parsed into a ResourceLocation and resolved through the branch
        // registry, so it must still name a registered branch.
        capability.setLearnedBranch(AncientClasses.BRANCHES.get().getValue(ResourceLocation.m_135820_(nbt.m_128461_("LearnedBranch"))));
        capability.getSoulData().readAdditionalSaveData(nbt);
        // Only holders already in the list are filled; no holders are added or removed here, so
        // saved ids with no matching holder are skipped.
        capability.getBranchHolders().forEach(branchHolder -> {
            String id = AncientClasses.BRANCHES.get().getKey(branchHolder.getBranch()).toString();
            CompoundTag branchTag = nbt.m_128469_(id);
            branchHolder.deserializeNBT(branchTag);
        });
    }

    BaseBranch learnedBranch;
    List<BranchHolder> branchHolders;
    SoulData soulData;

    boolean limboState = false;

    /**
     * Field initialisers run before this body, so instance exists and limboState is false by the
     * time resetProvider builds the rest.
     */
    public ClassBranchesProvider(Player player) {
        resetProvider(player);
    }

    @Override
    public void learnBranch(BaseBranch branch, Player player) {
        // The none branch is never learned. For any other branch, every holder that does not match
        // is locked, even when the matching holder fails its unlock or requirement check and
        // learnedBranch stays as it was. Example: with holders A, B and C, learning B while B is
        // unlocked and has its requirement sets learnedBranch to B, calls B's onLearn and locks A
        // and C.
        if (!branch.equals(BranchHandler.NONE_BRANCH.get())) {
            getBranchHolders().forEach(branchHolder -> {
                if (branchHolder.getBranch() == branch) {
                    if (branchHolder.isUnlocked && branchHolder.haveRequirement) {
                        this.learnedBranch = branch;
                        branchHolder.onLearn(player);
                    }
                } else {
                    branchHolder.isUnlocked = false;
                }
            });
        }
    }

    @Override
    public void setLearnedBranch(BaseBranch branch) {
        learnedBranch = branch;
    }

    @Override
    public BaseBranch getLearnedBranch() {
        return learnedBranch;
    }

    @Override
    public SoulData getSoulData() {
        return soulData;
    }

    @Override
    public void resetProvider(Player player) {
        // branchHolders is null only during construction; later, the old holders get onReset
        // before the list is replaced.
        if (branchHolders != null) {
            branchHolders.forEach(branchholder -> branchholder.onReset(player));
        }
        branchHolders = new ArrayList<>();
        learnedBranch = BranchHandler.NONE_BRANCH.get();
        soulData = new SoulData();
        // One fresh holder per registered branch; limboState is not changed by a reset.
        AncientClasses.BRANCHES.get().getValues().forEach(branch -> branchHolders.add(new BranchHolder(branch)));
        serializeNBT();
    }

    @Override
    public Optional<BranchHolder> getBranchHolder(BaseBranch branch) {
        // Matches by identity and returns the first match, or an empty Optional if the branch has
        // no holder.
        return branchHolders.stream().filter(branchHolder -> branchHolder.getBranch() == branch).findFirst();
    }

    @Override
    public List<BranchHolder> getBranchHolders() {
        // Returns the live list, so changes made by callers change this capability's state.
        return branchHolders;
    }

    @Override
    public void onS2CPreSync(Player player) {
        if (branchHolders != null) {
            branchHolders.forEach(branchholder -> branchholder.onS2CPreSync(player));
        }
    }

    @Override
    public CompoundTag packToTag() {
        return serializeNBT();
    }

    @Override
    public void overrideTag(CompoundTag tag) {
        deserializeNBT(tag);
    }

    @Override
    public boolean getLimboState() {
        return limboState;
    }

    @Override
    public void setLimboState(boolean limbo) {
        limboState = limbo;
    }
}
