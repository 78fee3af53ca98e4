/*
 * Defines a branch as a focus item plus the abilities collected by BranchBuilder, with name and
 * description translation keys derived from the branch's key in AncientClasses.BRANCHES.
 * doIfAbilityPresent and applyIfAbilityPresent resolve the player's CLASS_BRANCHES capability.
 * They run a callback only when this branch is the learned one and the matching ability's config
 * is present. BranchBuilder keys abilities by slot in an EnumMap, so a later put for the same slot
 * replaces the earlier one.
 */
package com.vallenex.ancientclasses.branches;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.TriConsumer;
import com.vallenex.ancientclasses.util.TriFunction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BaseBranch {
    /**
     * The order follows the Slot enum, because the list comes from EnumMap.values().
     */
    final List<BaseAbility<?>> abilities;

    final Item focus;

    public BaseBranch(BranchBuilder builder) {
        this.focus = builder.focus;
        this.abilities = new ArrayList<>();
        // Copied from the builder map at construction, before build() runs validateBranchObject.
        this.abilities.addAll(builder.abilityMap.values());
    }

    /**
     * The name and description keys both come from the same registry key, and the description just
     * appends ".desc", so they change together if the branch's id changes.
     */
    public MutableComponent getName() {
        return Component.m_237115_(Util.m_137492_("branch", AncientClasses.BRANCHES.get().getKey(this)));
    }

    public MutableComponent getDescription() {
        return Component.m_237115_(Util.m_137492_("branch", AncientClasses.BRANCHES.get().getKey(this)) + ".desc");
    }


    public MutableComponent getCastHelp() {
        // The text from the focus item's m_5524_() is made bold and passed as the only argument of
        // helper.ancientclasses.casthelp1.
        MutableComponent component = Component.m_237115_(this.getFocus().m_5524_()).m_130940_(ChatFormatting.BOLD);
        return Component.m_237110_("helper.ancientclasses.casthelp1", new Object[]{component});
    }

    public Item getFocus() {
        return focus;
    }

    public List<BaseAbility<?>> getAbilities() {
        return abilities;
    }

    /**
     * Does nothing if the capability is absent, another branch is learned, there is no branch
     * holder, no holder's ability is an instance of baseAbility, or the config is absent. Only the
     * first match in the holder collection's order reaches the consumer.
     */
    public <T extends BaseAbility<?>> void doIfAbilityPresent(Player player, Class<T> baseAbility, TriConsumer<IClassBranches, AbilityHolder, T> consumer) {
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
            if (cap.getLearnedBranch().equals(this)) {
                cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((branchHolder) -> {
                    branchHolder.getAbilityHolders().stream().filter((ab) -> {
                        return baseAbility.isInstance(ab.ability);
                    }).findFirst().ifPresent((abilityHolder) -> {
                        if (abilityHolder.ability.getConfig().isPresent()) {
                            consumer.accept(cap, abilityHolder, baseAbility.cast(abilityHolder.ability));
                        }

                    });
                });
            }

        });
    }

    /**
     * Unlike doIfAbilityPresent, this looks only at the given slot instead of searching every
     * holder, and it returns empty in each failing case. The callback must not return null,
     * because Optional.of rejects it.
     */
    public <T extends BaseAbility<?>, U> Optional<U> applyIfAbilityPresent
            (Player player, BaseAbility.Slot slot, Class<T> baseAbility, TriFunction<IClassBranches, AbilityHolder, T, U> consumer) {
        Optional<IClassBranches> opCap = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
        if (opCap.isPresent()) {
            IClassBranches cap = opCap.get();
            if (cap.getLearnedBranch().equals(this)) {
                Optional<BranchHolder> opBranchHolder = cap.getBranchHolder(cap.getLearnedBranch());

                if (opBranchHolder.isPresent()) {
                    AbilityHolder holder = opBranchHolder.get().getAbilityBySlot(slot);
                    if ((baseAbility.isInstance(holder.ability) && holder.ability.getConfig().isPresent())) {
                        return Optional.of(consumer.apply(cap, holder, baseAbility.cast(holder.ability)));
                    }
                }
            }

        }
        return Optional.empty();
    }

    public static class BranchBuilder {
        String name;

        /**
         * BranchHolder.isChanneling never reports channeling for a branch whose focus is still
         * this default.
         */
        Item focus = Items.f_41852_;

        EnumMap<BaseAbility.Slot, BaseAbility<?>> abilityMap = new EnumMap<>(BaseAbility.Slot.class);

        public BranchBuilder(String name) {
            this.name = name;
        }

        public BranchBuilder setFocus(Item focus) {
            this.focus = focus;
            return this;
        }

        /**
         * Abilities are keyed by their own getSlot(), so when two abilities share a slot only the
         * last one is kept.
         */
        public BranchBuilder put(BaseAbility<?> ability) {
            abilityMap.put(ability.getSlot(), ability);
            return this;
        }

        public BaseBranch build() {
            BaseBranch branch = new BaseBranch(this);
            validateBranchObject(branch);
            return branch;
        }

        /**
         * Loops over every Slot constant, including NONE, and puts AbilityHandler.NO_ABILITY into
         * the builder map for each slot that has no entry.
         */
        private void validateBranchObject(BaseBranch branch) {
            for (BaseAbility.Slot slot : BaseAbility.Slot.values()) {
                abilityMap.computeIfAbsent(slot, (ability) -> AbilityHandler.NO_ABILITY.get());
            }
        }
    }
}
