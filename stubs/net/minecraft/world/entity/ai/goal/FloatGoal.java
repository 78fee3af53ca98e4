// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        // Water only; Minecraft also floats in lava and checks the water depth.
        return this.mob.m_20069_();
    }
}
