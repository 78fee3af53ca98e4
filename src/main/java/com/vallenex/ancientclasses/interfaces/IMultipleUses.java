/*
 * Default charge counting for abilities, kept as the "charges" int in the AbilityHolder's
 * additional tag. useCharge reads the count, decrements it and writes it back. It may then finish
 * the ability, and it syncs the branches provider for the player.
 */
package com.vallenex.ancientclasses.interfaces;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface IMultipleUses<C extends BaseConfig> {

    default int getCharges(AbilityHolder slot) {
        CompoundTag tag = slot.getAdditionalTag();
        return tag.m_128451_("charges");
    }

    default void setCharges(AbilityHolder slot, int charges) {
        CompoundTag tag = slot.getAdditionalTag();
        tag.m_128405_("charges", charges);
        slot.setAdditionalTag(tag);
    }

    default boolean useCharge(AbilityHolder slot, Player player) {
        int charges = getCharges(slot);
        // With 0 or fewer charges nothing is written or synced, and false is returned. Example: 1
        // charge becomes 0, the ability finishes if finishWhenEmpty is true, and the sync still
        // runs.
        if (charges > 0) {
            int newCharges = charges - 1;
            setCharges(slot, newCharges);
            if (newCharges == 0 && finishWhenEmpty()) {
                slot.finishAbility(player);
            }

            PacketHandler.syncServerBranchesProvider(player);
            return true;
        }
        return false;
    }

    /**
     * Overriding this to return false keeps the ability running at zero charges.
     */
    default boolean finishWhenEmpty() {
        return true;
    }
}
