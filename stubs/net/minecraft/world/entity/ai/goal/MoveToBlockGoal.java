// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LevelReader;

/**
 * m_8036_ stays abstract; Minecraft's searches for a matching block.
 */
public abstract class MoveToBlockGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speed;
    protected int f_25601_;
    protected BlockPos f_25602_ = BlockPos.f_121853_;
    private final int searchRange;
    private final int verticalSearchRange;
    // set by the goal's tick, which never runs here (no AI)
    private boolean reachedTarget;

    public MoveToBlockGoal(PathfinderMob mob, double speed, int searchRange, int verticalSearchRange) {
        this.mob = mob;
        this.speed = speed;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
    }

    protected boolean m_25625_() {
        return this.reachedTarget;
    }

    protected abstract boolean m_6465_(LevelReader level, BlockPos pos);
}
