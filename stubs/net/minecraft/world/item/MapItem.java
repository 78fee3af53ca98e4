// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;

// A filled map is its tag's "map" id; the map's pixels are not drawn here.
public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    /**
     * Ignores position, scale and tracking flags; Minecraft also creates the map's stored data.
     */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        stack.m_41784_().m_128405_("map", level.m_7354_());
        return stack;
    }

    public static void m_42850_(ServerLevel level, ItemStack stack) {
    }
}
