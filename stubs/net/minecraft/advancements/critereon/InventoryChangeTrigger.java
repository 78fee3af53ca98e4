// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import javax.annotation.Nullable;

public class InventoryChangeTrigger {
    /** Having the item, or any item of the tag, in the inventory. */
    public record TriggerInstance(@Nullable Item item, @Nullable TagKey<Item> tag) implements CriterionTriggerInstance {
    }
}
