// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

import java.util.Collection;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** The value, or the registry's default value (air for items and blocks), or null. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    /** The values in registration order. */
    Collection<V> getValues();

    ITagManager<V> tags();
}
