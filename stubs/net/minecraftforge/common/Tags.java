// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * This stub defines only two forge: tags, where Forge's Tags class defines many.
 */
public class Tags {
    public static class Blocks {
        public static final TagKey<Block> COBBLESTONE = BlockTags.create(new ResourceLocation("forge", "cobblestone"));
    }

    public static class Items {
        public static final TagKey<Item> SLIMEBALLS = ItemTags.create(new ResourceLocation("forge", "slimeballs"));
    }
}
