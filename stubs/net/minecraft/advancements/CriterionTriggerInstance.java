// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.advancements;

/** A condition that unlocks a recipe (advancements themselves are not written here). */
public interface CriterionTriggerInstance {
}
