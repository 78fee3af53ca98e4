// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

// What using an item on a cauldron does; the water cauldron looks it up by item in f_175607_.
public interface CauldronInteraction {
    Map<Item, CauldronInteraction> f_175607_ = new HashMap<>();

    // Washes the dye out of a dyed item and takes one level of water.
    CauldronInteraction f_175615_ = (state, level, pos, player, hand, stack) -> {
        if (!(stack.m_41720_() instanceof DyeableLeatherItem dyeable) || !dyeable.m_41113_(stack))
            return InteractionResult.PASS;
        if (!level.f_46443_) {
            // Unlike the game, no clean-armor statistic is awarded here.
            dyeable.m_41123_(stack);
            LayeredCauldronBlock.m_153559_(state, level, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    };

    InteractionResult m_175710_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);
}
