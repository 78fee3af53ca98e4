// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import javax.annotation.Nullable;

public class ItemInput {
    private final Holder<Item> item;
    @Nullable
    private final CompoundTag tag;

    public ItemInput(Holder<Item> item, @Nullable CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    /** A stack of the item with a copy of the tag; with the check on, more than a full stack fails. */
    public ItemStack m_120980_(int count, boolean checkSize) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item.m_203334_(), count);
        if (tag != null) stack.m_41751_(tag.m_6426_());
        if (checkSize && count > stack.m_41741_())
            throw new CommandSyntaxException("Can't give more than " + stack.m_41741_() + " of " + item.m_203334_());
        return stack;
    }
}
