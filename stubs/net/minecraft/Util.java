// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static <T> T m_137469_(T value, Consumer<? super T> init) {
        init.accept(value);
        return value;
    }

    /** "type.namespace.path" (slashes as dots), or "type.unregistered_sadface" without an id. */
    public static String m_137492_(String type, @Nullable ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface"
                : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, function);
    }

    public static <T, U, R> BiFunction<T, U, R> m_143821_(BiFunction<T, U, R> function) {
        Map<Map.Entry<T, U>, R> cache = new ConcurrentHashMap<>();
        // A null argument throws here, since Map.entry rejects nulls. Minecraft keys this cache by
        // a Pair, which accepts them.
        return (t, u) -> cache.computeIfAbsent(Map.entry(t, u), k -> function.apply(t, u));
    }
}
