// Stand-in for Minecraft, not the real library: only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.Objects;

public class InputConstants {

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        /** getOrCreate */
        public Key m_84895_(int value) {
            // Always a new Key, unlike Minecraft, which caches one Key per code.
            return new Key(this, value);
        }
    }

    /** A key or mouse button: its input type and code. */
    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
