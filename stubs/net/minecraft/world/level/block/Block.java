// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        m_7926_(builder);
        stateDefinition = builder.create();
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> p : stateDefinition.m_61092_())
            values.put(p, p.m_6908_().iterator().next());
        defaultState = stateFor(values);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return stateDefinition;
    }

    /**
     * A state missing from the list gives -1 here; the game maps that to 0, as it does null.
     */
    public static int m_49956_(BlockState state) {
        return state == null ? 0 : BY_ID.indexOf(state);
    }

    public static BlockState m_49803_(int id) {
        return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    public String m_7705_() {
        return Util.m_137492_("block", ForgeRegistries.BLOCKS.getKey(this));
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    public float m_155943_() {
        return destroyTime;
    }

    public float m_49958_() {
        return 0.6F;
    }

    public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    public float m_7325_() {
        return explosionResistance;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /**
     * This stub always returns one fixed sound type; the game returns the sound type set in the
     * block's properties.
     */
    public SoundType m_49962_(BlockState state) {
        return SoundType.f_56742_;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // A broken block drops its own item.
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Unlike the game, this stub awards no stat and adds no food exhaustion.
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        if (!level.f_46443_)
            m_49840_(level, pos, new ItemStack(state.m_60734_()));
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // The game also skips drops when the block-drops game rule is off; this stub does not
        // check it.
        if (level.f_46443_ || stack.m_41619_())
            return;
        double x = pos.m_123341_() + 0.5 + level.f_46441_.m_188500_() * 0.5 - 0.25;
        // The game also lowers y by half an item entity's height; this stub does not.
        double y = pos.m_123342_() + 0.5 + level.f_46441_.m_188500_() * 0.5 - 0.25;
        double z = pos.m_123343_() + 0.5 + level.f_46441_.m_188500_() * 0.5 - 0.25;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        level.m_7967_(item);
    }

    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }
}
