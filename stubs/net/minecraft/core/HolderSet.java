// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return copy::iterator;
    }
}
