// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {
    protected final float destroyTime;
    protected final float explosionResistance;
    protected final boolean hasCollision;
    protected final boolean replaceable;
    protected final boolean isAir;
    protected final boolean requiresCorrectTool;
    protected final ToIntFunction<BlockState> lightEmission;

    // Every state ever made, so a state has a number (Block.getId).
    protected static final List<BlockState> BY_ID = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    protected BlockBehaviour(Properties properties) {
        this.destroyTime = properties.destroyTime;
        this.explosionResistance = properties.explosionResistance;
        this.hasCollision = properties.hasCollision;
        this.replaceable = properties.replaceable;
        this.isAir = properties.isAir;
        this.requiresCorrectTool = properties.requiresCorrectTool;
        this.lightEmission = properties.lightEmission;
    }

    protected BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        // States are made only when first asked for, so their numbers in BY_ID follow that order,
        // whereas Minecraft builds every property combination of a block up front.
        return states.computeIfAbsent(Map.copyOf(values), v -> {
            BlockState state = new BlockState((Block) this, v);
            BY_ID.add(state);
            return state;
        });
    }

    // What a block is made of, as far as the stand-in reads it.
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean replaceable;
        boolean isAir;
        boolean requiresCorrectTool;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60966_() {
            return m_60978_(0);
        }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        public Properties m_280170_() {
            isAir = true;
            return this;
        }

        public Properties m_280574_() {
            replaceable = true;
            return this;
        }

        public Properties m_60999_() {
            requiresCorrectTool = true;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }
}
