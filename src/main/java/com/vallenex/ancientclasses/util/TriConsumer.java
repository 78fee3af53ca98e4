/*
 * Three-argument counterpart of BiConsumer; its single abstract method makes it a lambda target.
 */
package com.vallenex.ancientclasses.util;

@FunctionalInterface
public interface TriConsumer<A, B, C> {

    public void accept(A a, B b, C c);
}
