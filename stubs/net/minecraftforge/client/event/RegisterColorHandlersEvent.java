// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;

public abstract class RegisterColorHandlersEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {

    /** Keeps the colour handler of each item. */
    public static class Item extends RegisterColorHandlersEvent {
        public final Map<net.minecraft.world.item.Item, ItemColor> colors = new LinkedHashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) colors.put(item.m_5456_(), color);
        }
    }
}
