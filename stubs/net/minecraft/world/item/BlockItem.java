// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }

    // Places the block on the clicked face (or in the clicked block when it can be replaced).
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_247087_())
            pos = pos.m_121945_(context.m_43719_());
        if (!level.m_8055_(pos).m_247087_())
            return InteractionResult.FAIL;
        if (!level.f_46443_) {
            // Always places the default state; Minecraft asks the block for its placement state
            // first.
            level.m_7731_(pos, block.m_49966_(), 11);
            Player player = context.m_43723_();
            if (player == null || !player.m_7500_())
                context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
