// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class MapItemSavedData {
    // Marks a position on a map stack: an entry of its tag list "Decorations".
    public static void m_77925_(ItemStack map, BlockPos pos, String id, MapDecoration.Type type) {
        CompoundTag tag = map.m_41784_();
        if (!tag.m_128425_("Decorations", Tag.TAG_LIST))
            tag.m_128365_("Decorations", new ListTag());
        CompoundTag mark = new CompoundTag();
        mark.m_128344_("type", type.m_77854_());
        mark.m_128359_("id", id);
        mark.m_128347_("x", pos.m_123341_());
        mark.m_128347_("z", pos.m_123343_());
        mark.m_128347_("rot", 180.0);
        // Vanilla also writes display.MapColor for coloured types such as MONUMENT; this stub does
        // not.
        tag.m_128437_("Decorations", Tag.TAG_COMPOUND).add(mark);
    }
}
