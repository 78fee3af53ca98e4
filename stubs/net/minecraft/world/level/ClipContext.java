// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// A ray from one point to another, and which blocks and fluids stop it.
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 m_45702_() {
        return from;
    }

    public Vec3 m_45693_() {
        return to;
    }

    boolean hits(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        boolean solid = block == Block.COLLIDER ? state.m_60838_(level, pos) : !state.m_60795_() && state.m_60819_().m_76178_();
        // All modes but NONE stop at any fluid, unlike Minecraft.
        return solid || fluid != Fluid.NONE && !level.m_6425_(pos).m_76178_();
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
