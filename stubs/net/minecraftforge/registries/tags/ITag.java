// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

import java.util.stream.Stream;

public interface ITag<V> extends Iterable<V> {
    TagKey<V> getKey();

    boolean contains(V value);

    Stream<V> stream();
}
