/*
 * Base item that applies SItemGroup.f_40753_ to the given properties and registers under the given
 * name.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.sclasses.SItemGroup;

import net.minecraft.world.item.Item;

public class ItemBase extends Item
{
    public ItemBase(String name, Properties properties) {
        super(properties.m_41491_(SItemGroup.f_40753_));
        this.setRegistryName(name);
    }
}
