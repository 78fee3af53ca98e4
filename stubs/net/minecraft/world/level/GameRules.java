// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

// The boolean game rules the stand-in reads, each with its default.
public class GameRules {
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false);
    public static final Key<BooleanValue> f_46139_ = new Key<>("naturalRegeneration", true);
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String m_46328_() {
            return id;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() {
            return value;
        }

        /**
         * The server is ignored and no change callback runs in this stub, while Minecraft's setter
         * notifies the rule's change handler.
         */
        public void m_46246_(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
