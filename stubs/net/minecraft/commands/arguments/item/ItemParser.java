// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import javax.annotation.Nullable;

/** Reads "ns:item" optionally followed by an SNBT compound, as the give command does. */
public class ItemParser {
    public static ItemResult m_235305_(HolderLookup<Item> items, StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.m_135818_(reader);
        Holder<Item> item = items.m_254902_(ResourceKey.m_135785_(Registries.f_256913_, id)).orElseThrow(() -> {
            reader.setCursor(start);
            // The game throws its translated unknown-item error with the reader's context; this
            // stub gives a plain message.
            return new CommandSyntaxException("Unknown item '" + id + "'");
        });
        CompoundTag tag = reader.canRead() && reader.peek() == '{' ? new TagParser(reader).m_129373_() : null;
        return new ItemResult(item, tag);
    }

    public record ItemResult(Holder<Item> f_235328_, @Nullable CompoundTag f_235329_) {
    }
}
