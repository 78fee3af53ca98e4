// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

// What a server player does to the world with their hands: break blocks, use items.
public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9245_ = player;
    }

    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer)
            return false;
        gameModeForPlayer = type;
        type.m_46398_(f_9245_.m_150110_());
        return true;
    }

    // Read from the player's abilities, which the game mode sets.
    public boolean m_9295_() {
        // Minecraft reads the game mode instead, so the two disagree once instabuild is changed
        // alone.
        return f_9245_.m_150110_().f_35937_;
    }

    // Forge's BreakEvent may cancel; otherwise the block goes, the held tool is worn, and the
    // block drops its item when the tool can harvest it (never in creative).
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = (ServerLevel) f_9245_.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_)))
            return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (m_9295_())
            return level.m_7471_(pos, false);
        ItemStack tool = f_9245_.m_21205_();
        ItemStack toolBefore = tool.m_41777_();
        tool.m_41686_(level, state, pos, f_9245_);
        if (tool.m_41619_() && !toolBefore.m_41619_())
            ForgeEventFactory.onPlayerDestroyItem(f_9245_, toolBefore, InteractionHand.MAIN_HAND);
        // Minecraft checks harvest before wearing the tool; here a tool that breaks on this block
        // leaves an empty hand first and can lose the drop.
        boolean canHarvest = state.canHarvestBlock(level, pos, f_9245_);
        boolean removed = state.onDestroyedByPlayer(level, pos, f_9245_, canHarvest, level.m_6425_(pos));
        // No experience is dropped, unlike Minecraft, which pops the BreakEvent's experience here.
        if (removed && canHarvest)
            state.m_60734_().m_6240_(level, f_9245_, pos, state, blockEntity, toolBefore);
        return removed;
    }

    // Right-click in the air: the item's use; the hand then holds what the use gave back.
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR)
            return InteractionResult.PASS;
        // Item cooldowns go unchecked; Minecraft passes while the item cools down.
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event))
            return event.getCancellationResult();
        int count = stack.m_41613_();
        int damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result == stack && result.m_41613_() == count && result.m_41779_() <= 0 && result.m_41773_() == damage)
            return holder.m_19089_();
        if (holder.m_19089_() == InteractionResult.FAIL && result.m_41779_() > 0 && !player.m_6117_())
            return holder.m_19089_();
        if (stack != result)
            player.m_21008_(hand, result);
        if (m_9295_() && result != ItemStack.f_41583_) {
            result.m_41764_(count);
            if (result.m_41763_() && result.m_41773_() != damage)
                result.m_41721_(damage);
        }
        if (result.m_41619_())
            player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }

    // Right-click on a block: Forge's RightClickBlock first, then the block's use, then the item's.
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        if (gameModeForPlayer == GameType.SPECTATOR)
            return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        // Only cancellation is read; Minecraft also honours the event's useBlock and useItem
        // results.
        if (MinecraftForge.EVENT_BUS.post(event))
            return event.getCancellationResult();
        boolean bypass = player.m_36341_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        if (!bypass) {
            InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (result.m_19077_())
                return result;
        }
        if (stack.m_41619_())
            return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(new UseOnContext(player, hand, hit));
        if (m_9295_())
            stack.m_41764_(count);
        return result;
    }
}
