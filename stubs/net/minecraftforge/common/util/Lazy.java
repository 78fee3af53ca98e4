// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

// A supplier that computes its value once, on the first get().
public interface Lazy<T> extends Supplier<T> {
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private Supplier<T> pending = supplier;
            private T value;

            @Override
            public T get() {
                if (pending != null) {
                    value = pending.get();
                    pending = null;
                }
                return value;
            }
        };
    }
}
