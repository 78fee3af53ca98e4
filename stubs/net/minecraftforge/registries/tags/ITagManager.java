// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

import java.util.Set;
import java.util.function.Supplier;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);

    /** Contents given in code for a tag (the stand-in declares the vanilla tags' contents so). */
    void addOptionalTagDefaults(TagKey<V> name, Set<? extends Supplier<V>> defaults);
}
