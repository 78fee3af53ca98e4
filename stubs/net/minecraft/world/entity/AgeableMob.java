// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    // no breeding in the stand-in
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // Abstract in Minecraft.
        return null;
    }
}
