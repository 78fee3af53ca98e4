// Stand-in for DataFixerUpper, not the real library: only what the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

/** Only declared: nothing here encodes or decodes through codecs. */
public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
        };
    }
}
