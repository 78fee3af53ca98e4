// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
    }

    // panics while burning
    @Override
    public boolean m_8036_() {
        // Only fire; Minecraft also panics after being hurt or while freezing.
        return this.mob.m_6060_();
    }
}
