/*
 * Holds the item tag key for focuses as one static constant, so every check against the tag uses
 * the same key object.
 */
package com.vallenex.ancientclasses.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class AncientClassesTags {

    public static class Items {
        /**
         * Items that channel for any branch; listed in data/ancientclasses/tags/items/focuses.json.
         */
        public static final TagKey<Item> FOCUSES = ItemTags.create(new ResourceLocation("ancientclasses", "focuses"));
    }
}
