// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

// The block form of a fluid (a still source; nothing flows).
public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return fluid.m_76145_();
    }
}
