// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.world.entity.player.Player;

import java.util.HashMap;
import java.util.Map;

/** A player's statistics. */
public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public void m_13023_(Player player, Stat<?> stat, int amount) {
        m_6085_(player, stat, (int) Math.min((long) m_13015_(stat) + amount, Integer.MAX_VALUE));
    }

    public void m_6085_(Player player, Stat<?> stat, int value) {
        values.put(stat, value);
    }

    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
