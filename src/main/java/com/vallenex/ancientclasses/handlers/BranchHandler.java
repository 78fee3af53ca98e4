/*
 * Defines the mod's branches in a custom registry keyed ancientclasses:branches, each assembled by
 * BaseBranch.BranchBuilder from ability entries held in AbilityHandler. Every builder lambda runs
 * only when this deferred register fires, and each one calls get() on ability RegistryObjects, so
 * those ability entries must already be filled by then. Other code reaches a built branch through
 * the public RegistryObject handles.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.branches.BaseBranch;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BranchHandler {

    /**
     * Entries queued here fall under the ancientclasses namespace, so each name below becomes
     * ancientclasses:<name>, and names must be unique within this register.
     */
    public static final DeferredRegister<BaseBranch> BRANCHES = DeferredRegister.create(new ResourceLocation("ancientclasses", "branches"), "ancientclasses");

    /**
     * Built from its name alone, with no focus item and no abilities.
     */
    public static final RegistryObject<BaseBranch> NONE_BRANCH = register("none_branch", () -> new BaseBranch.BranchBuilder("none_branch").build());
    /**
     * Each full branch puts four active abilities and then one passive, in that order; stone and
     * feather set no focus item.
     */
    public static final RegistryObject<BaseBranch> STONE_BRANCH = register("stone_branch", () -> new BaseBranch.BranchBuilder("stone_branch")
            .put(AbilityHandler.BOOST_ABILITY.get())
            .put(AbilityHandler.PROTECT_ABILITY.get())
            .put(AbilityHandler.DASH_ABILITY.get())
            .put(AbilityHandler.COVER_ABILITY.get())
            .put(AbilityHandler.STONE_PASSIVE.get())
            .build());
    /**
     * Diamond, bone and leaf call setFocus with an item before their put calls.
     */
    public static final RegistryObject<BaseBranch> DIAMOND_BRANCH = register("diamond_branch", () -> new BaseBranch.BranchBuilder("diamond_branch")
            .setFocus(Items.f_42413_)
            .put(AbilityHandler.CONDENSE_MAGIC_ABILITY.get())
            .put(AbilityHandler.SCATTER_MAGIC_ABILITY.get())
            .put(AbilityHandler.ROUSE_MAGIC_ABILITY.get())
            .put(AbilityHandler.ANCIENT_RITAL_ABILITY.get())
            .put(AbilityHandler.DIAMOND_PASSIVE.get())
            .build());
    public static final RegistryObject<BaseBranch> BONE_BRANCH = register("bone_branch", () -> new BaseBranch.BranchBuilder("bone_branch")
            .setFocus(Items.f_42500_)
            .put(AbilityHandler.LEECH_ABILITY.get())
            .put(AbilityHandler.BARGAIN_ABILITY.get())
            .put(AbilityHandler.GHASTLING_ABILITY.get())
            .put(AbilityHandler.SOULBOUND_ABILITY.get())
            .put(AbilityHandler.BONE_PASSIVE.get())
            .build());
    public static final RegistryObject<BaseBranch> FEATHER_BRANCH = register("feather_branch", () -> new BaseBranch.BranchBuilder("feather_branch")
            .put(AbilityHandler.PRECISE_SHOT_ABILITY.get())
            .put(AbilityHandler.AGILE_HANDS_ABILITY.get())
            .put(AbilityHandler.SLIDE_HOOK_ABILITY.get())
            .put(AbilityHandler.HUNTER_HINTS_ABILITY.get())
            .put(AbilityHandler.FEATHER_PASSIVE.get())
            .build());
    public static final RegistryObject<BaseBranch> LEAF_BRANCH = register("leaf_branch", () -> new BaseBranch.BranchBuilder("leaf_branch")
            .setFocus(Items.f_42398_)
            .put(AbilityHandler.EQUILIBRATE_ABILITY.get())
            .put(AbilityHandler.IMITATE_ABILITY.get())
            .put(AbilityHandler.OVERGROWTH_ABILITY.get())
            .put(AbilityHandler.MORPH_ABILITY.get())
            .put(AbilityHandler.LEAF_PASSIVE.get())
            .build());

    /**
     * The type parameter lets a supplier of a BaseBranch subclass keep its own type in the
     * returned handle; the fields above are typed with BaseBranch, so T is inferred as BaseBranch
     * there.
     */
    private static <T extends BaseBranch> RegistryObject<T> register(String name, Supplier<T> supplier) {
        return BRANCHES.register(name, supplier);
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {

    }
}
