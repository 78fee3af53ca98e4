// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

// Keeps a mob's goals with their priorities; nothing runs them (no AI in the stand-in).
public class GoalSelector {
    public record Entry(int priority, Goal goal) {
    }

    public final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        this.goals.add(new Entry(priority, goal));
    }
}
