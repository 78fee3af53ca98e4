/*
 * Keeps one player's state for one branch: unlock and requirement flags, the selected slot, a
 * postShader name, and one AbilityHolder per ability keyed by slot. onLearn, tick, onReset and
 * onDrasticChange pass through to every AbilityHolder. serializeNBT and deserializeNBT store the
 * flags plus one sub-tag per ability, keyed by the registry id of its default ability. When
 * f_46443_ is true, tick calls applyShader while postShader is non-empty and shutoffShader
 * otherwise.
 */
package com.vallenex.ancientclasses.branches;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.data.AncientClassesTags;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class BranchHolder {

    BaseBranch branch;
    public boolean isUnlocked;
    public boolean haveRequirement;
    BaseAbility.Slot selectedAbility;
    /**
     * An empty string means no shader. It is cleared when finishCast() returns false, and it is
     * saved and loaded with the other flags.
     */
    public String postShader = "";
    /**
     * Filled only in the constructor, with one AbilityHolder per ability slot; a later ability
     * with the same slot replaces the earlier holder.
     */
    EnumMap<BaseAbility.Slot, AbilityHolder> abilityMap;

    public BranchHolder(BaseBranch branch) {
        this.branch = branch;
        this.isUnlocked = true;
        this.haveRequirement=true;
        this.abilityMap = new EnumMap<>(BaseAbility.Slot.class);
        this.branch.getAbilities().forEach((ability) -> {
            this.abilityMap.put(ability.getSlot(), new AbilityHolder(this, ability));
        });
        this.selectedAbility = BaseAbility.Slot.NONE;
    }

    public void onLearn(Player player) {
        this.getAbilityHolders().forEach((abilityHolder -> {
            abilityHolder.onLearn(player);
        }));
    }

    /**
     * A cast starts only while nothing is selected, so at most one ability is cast at a time.
     * Only letting go of the selected ability's key finishes it and clears the selection.
     */
    public void selectAbility(BaseAbility.Slot slotUsed, Player player, boolean started) {
        AbilityHolder holder = this.abilityMap.get(slotUsed);
        if (started) {
            if (this.getSelectedAbility().equals(BaseAbility.Slot.NONE)) {
                holder.startCast(player);
                this.setSelectedAbility(slotUsed);
            }
        } else if (this.getSelectedAbility().equals(slotUsed)) {
            // The no-argument finishCast() runs before finishCast(player), so it sees the state
            // from before the cast is finished.
            if (!holder.finishCast()) {
                this.postShader = "";
            }
            holder.finishCast(player);
            this.setSelectedAbility(BaseAbility.Slot.NONE);
        }

    }

    public void setSelectedAbility(BaseAbility.Slot selected) {
        this.selectedAbility = selected;
    }

    public BaseAbility.Slot getSelectedAbility() {
        return selectedAbility;
    }

    public Collection<AbilityHolder> getAbilityHolders() {
        return abilityMap.values();
    }

    public AbilityHolder getAbilityBySlot(BaseAbility.Slot slot) {
        return abilityMap.get(slot);
    }

    public int getLevel() {
        // Sums the levels of every holder; for example, levels 2, 0 and 3 give 5.
        return this.getAbilityHolders().stream().mapToInt(AbilityHolder::getLevel).sum();
    }

    public void applyShader() {
        ResourceLocation location = new ResourceLocation("ancientclasses", postShader);
        // The shader is loaded only when none is active or the active one's m_110022_ differs from
        // "ancientclasses:" plus postShader, so calling this every tick does not reload the same
        // one.
        if(Minecraft.m_91087_().f_91063_.m_109149_() == null ||! Minecraft.m_91087_().f_91063_.m_109149_().m_110022_().equals(location.toString())){

            Minecraft.m_91087_().f_91063_.m_109128_(location);
        }

    }
    public void shutoffShader(){
        if(Minecraft.m_91087_().f_91063_.m_109149_() != null){
            Minecraft.m_91087_().f_91063_.m_109086_();
        }
    }

    public void tick(Player player) {
        // Minecraft.m_91087_() is reached only on ticks where f_46443_ is true.
        if (player.m_9236_().f_46443_) {
            if (!postShader.isEmpty()) {
                applyShader();

            }
            else {
                shutoffShader();
            }
        }
        this.getAbilityHolders().forEach((abilityHolder -> {
            abilityHolder.tick(player);
        }));
    }

    /**
     * Writes into the tag passed in and returns it. For each holder, the sub-tag from m_128469_
     * under the default ability's registry id is filled by the holder and put back under that same
     * id.
     */
    public CompoundTag serializeNBT(CompoundTag tag) {
        tag.m_128379_("IsUnlocked", this.isUnlocked);
        tag.m_128379_("haveRequirement", this.haveRequirement);
        tag.m_128344_("selectedAbility", this.selectedAbility.toByte());
        tag.m_128359_("postShader", this.postShader);
        for (AbilityHolder abilityHolder : this.getAbilityHolders()) {
            String id = AncientClasses.ABILITIES.get().getKey(abilityHolder.defaultAbility).toString();
            CompoundTag abilityTag = tag.m_128469_(id);
            abilityTag = abilityHolder.serializeNBT(abilityTag);
            tag.m_128365_(id, abilityTag);
        }
        return tag;
    }

    public void deserializeNBT(CompoundTag nbt) {
        this.isUnlocked = nbt.m_128471_("IsUnlocked");
        this.haveRequirement = nbt.m_128471_("haveRequirement");
        // The slot is stored as a byte and restored with Slot.fromByte, the counterpart of toByte
        // in serializeNBT.
        this.selectedAbility = BaseAbility.Slot.fromByte(nbt.m_128445_("selectedAbility"));
        this.postShader = nbt.m_128461_("postShader");
        // The sub-tags are found again only if the same default abilities are present, since the
        // ids come from defaultAbility.
        for (AbilityHolder abilityHolder : this.getAbilityHolders()) {
            String id = AncientClasses.ABILITIES.get().getKey(abilityHolder.defaultAbility).toString();
            CompoundTag abilityTag = nbt.m_128469_(id);
            abilityHolder.deserializeNBT(abilityTag);
        }

    }

    public void setBranch(BaseBranch branch) {
        this.branch = branch;
    }

    public BaseBranch getBranch() {
        return branch;
    }

    /**
     * False when the capability is absent or the focus is Items.f_41852_. Otherwise it is true
     * only while the soul data reports channeling and the main-hand item is either this branch's
     * focus with enableBasicFocus on, or an entry of the FOCUSES tag.
     */
    public boolean isChanneling(Player player) {

        boolean isChanneling = false;
        Optional<IClassBranches> cap = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
        if (cap.isPresent() && !branch.getFocus().equals(Items.f_41852_)) {
            Item item = (player).m_21205_().m_41720_();
            isChanneling = cap.get().getSoulData().getChanneling() && ((AncientClassesConfig.SERVER.enableBasicFocus.get() && item.equals(branch.getFocus())) || ForgeRegistries.ITEMS.tags().getTag(AncientClassesTags.Items.FOCUSES).stream().anyMatch((tag) -> {
                return tag.equals(item);
            }));
        }

        return isChanneling;
    }


    public void onDrasticChange(Player player) {
        // Each holder's cooldown is reset through its ability before finishAbility ends it.
        this.getAbilityHolders().forEach((abilityHolder) -> {
            abilityHolder.ability.resetCooldown(abilityHolder, player);
            abilityHolder.finishAbility(player);
        });
    }

    public MutableComponent getTooltip() {
        return branch.getName().m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.AQUA).m_130946_("\n").m_7220_(branch.getDescription());
    }

    public void onS2CPreSync(Player player) {
        if (!player.m_9236_().f_46443_) {
        }
    }

    public boolean isEmpty() {
        // True only when the held branch equals BranchHandler.NONE_BRANCH.
        return this.branch.equals(BranchHandler.NONE_BRANCH.get());
    }

    public void onReset(Player player) {
        this.getAbilityHolders().forEach((abilityHolder -> {
            abilityHolder.onReset(player);
        }));
    }
}
