// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

// A cauldron filled to a level of 1-3; using an item on it runs the item's interaction.
public class LayeredCauldronBlock extends Block {
    public static final IntegerProperty f_153514_ = IntegerProperty.m_61631_("level", 1, 3);
    private final Map<Item, CauldronInteraction> interactions;

    public LayeredCauldronBlock(Properties properties, Map<Item, CauldronInteraction> interactions) {
        super(properties);
        this.interactions = interactions;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153514_);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        CauldronInteraction interaction = interactions.get(stack.m_41720_());
        return interaction == null ? InteractionResult.PASS : interaction.m_175710_(state, level, pos, player, hand, stack);
    }

    public static void m_153559_(BlockState state, Level level, BlockPos pos) {
        int fill = state.m_61143_(f_153514_) - 1;
        // Unlike the game, this stub sends no block-change game event.
        level.m_46597_(pos, fill == 0 ? Blocks.f_50256_.m_49966_() : state.m_61124_(f_153514_, fill));
    }
}
