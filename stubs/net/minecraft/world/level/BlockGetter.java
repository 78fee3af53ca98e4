// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);

    // Walks the blocks the segment passes through, in order, and stops at the first one the
    // context counts as solid (every such block is taken as a full cube).
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        Direction missFace = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        BlockPos start = new BlockPos(x, y, z);
        // A zero-length ray still hits its start block here; Minecraft returns a miss for it.
        if (context.hits(this, start))
            return new BlockHitResult(from, missFace, start, true);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = boundary(from.f_82479_, x, sx, dx), ty = boundary(from.f_82480_, y, sy, dy), tz = boundary(from.f_82481_, z, sz, dz);
        while (true) {
            double t;
            Direction face;
            if (tx <= ty && tx <= tz) {
                t = tx;
                x += sx;
                tx += sx == 0 ? 0 : 1 / Math.abs(dx);
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty;
                y += sy;
                ty += sy == 0 ? 0 : 1 / Math.abs(dy);
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz;
                z += sz;
                tz += sz == 0 ? 0 : 1 / Math.abs(dz);
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1)
                return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
            BlockPos pos = new BlockPos(x, y, z);
            if (context.hits(this, pos))
                return new BlockHitResult(new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t), face, pos, false);
        }
    }

    // The segment parameter (0..1) where the ray leaves the cell along one axis.
    private static double boundary(double start, int cell, int step, double delta) {
        if (step == 0)
            return Double.POSITIVE_INFINITY;
        return step > 0 ? (cell + 1 - start) / delta : (cell - start) / delta;
    }
}
