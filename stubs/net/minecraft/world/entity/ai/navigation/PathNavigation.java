// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// Keeps its settings; no paths are computed (no AI in the stand-in).
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }
}
