// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

// A furnace keeps how long its fuel still burns ("BurnTime"); nothing is smelted here.
public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    int litTime;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public boolean m_58425_() {
        return litTime > 0;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Reads only BurnTime; vanilla also loads the items and the cook times here.
        litTime = tag.m_128448_("BurnTime");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128376_("BurnTime", (short) litTime);
    }
}
