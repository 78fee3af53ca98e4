// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

// Holds the mob it steers; no movement is computed (no AI in the stand-in).
public class MoveControl {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }
}
