// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// A block that carries a block entity; the level makes it when the block is set.
public abstract class BaseEntityBlock extends Block {
    protected BaseEntityBlock(Properties properties) {
        super(properties);
    }

    public abstract BlockEntity m_142194_(BlockPos pos, BlockState state);
}
