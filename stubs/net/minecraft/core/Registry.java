// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;

public interface Registry<T> {
    /** Number of entries. */
    int m_13562_();

    /** Entry by its index in registration order, or null. */
    @Nullable
    T m_7942_(int id);

    @Nullable
    ResourceLocation m_7981_(T value);
}
