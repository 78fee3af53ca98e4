// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

// A block with values for its properties. States are interned per block, so == compares them.
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return ForgeRegistries.BLOCKS.tags().getTag(tag).contains(block);
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return property.m_61709_().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // Any value is taken, even one outside the property's list, and yields a new state, where
        // Minecraft throws for a value that is not allowed.
        changed.put(property, value);
        return block.stateFor(changed);
    }

    public boolean m_60795_() {
        return block.isAir;
    }

    public boolean m_247087_() {
        return block.replaceable;
    }

    // A full block with collision (what supports a knot or blocks a spawn).
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return block.hasCollision && !block.replaceable;
    }

    public boolean m_60834_() {
        return block.requiresCorrectTool;
    }

    // Forge: the drops need the right tool only for blocks that ask for one.
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        // Fires no Forge harvest-check event, unlike Forge, which lets listeners change this
        // answer.
        return !block.requiresCorrectTool || player.m_21205_().m_41735_(this);
    }

    // Forge: the player takes the block away, leaving its fluid.
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Does not first call the block's playerWillDestroy hook, as Forge's default does.
        return level.m_7731_(pos, fluid.m_76188_(), level.f_46443_ ? 11 : 3);
    }

    public float getFriction(LevelReader level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        return block.m_49958_();
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroyTime;
    }

    public int m_60791_() {
        return block.lightEmission.applyAsInt(this);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    public FluidState m_60819_() {
        return block.m_5888_(this);
    }

    public SoundType m_60827_() {
        return block.m_49962_(this);
    }

    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
        block.m_213898_(this, level, pos, random);
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public String toString() {
        StringBuilder s = new StringBuilder("Block{" + ForgeRegistries.BLOCKS.getKey(block) + "}");
        if (!values.isEmpty()) {
            s.append('[');
            values.forEach((p, v) -> s.append(p.m_61708_()).append('=').append(v).append(','));
            s.setCharAt(s.length() - 1, ']');
        }
        return s.toString();
    }
}
