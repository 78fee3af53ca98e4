// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Names only; the contents come with the items (see Items) or from data/<ns>/tags. */
public class ItemTags {
    public static final TagKey<Item> f_13143_ = create("leaves");
    public static final TagKey<Item> f_13165_ = create("stone_tool_materials");
    public static final TagKey<Item> f_13168_ = create("planks");

    private static TagKey<Item> create(String name) {
        return create(new ResourceLocation("minecraft", name));
    }

    public static TagKey<Item> create(ResourceLocation location) {
        return TagKey.m_203882_(Registries.f_256913_, location);
    }
}
