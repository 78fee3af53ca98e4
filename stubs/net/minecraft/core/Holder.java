// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;


public interface Holder<T> {
    T m_203334_();

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T m_203334_) implements Holder<T> {
    }

    /** A registered value with its key. */
    record Reference<T>(ResourceKey<T> m_205785_, T m_203334_) implements Holder<T> {
    }
}
