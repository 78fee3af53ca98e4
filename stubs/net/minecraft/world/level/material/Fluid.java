// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.material;

import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

// A fluid: its one (source) state, the block it places, and the fluid tags it is in.
public class Fluid {
    private final FluidState state = new FluidState(this);
    private final Supplier<BlockState> block;
    final Set<TagKey<Fluid>> tags;

    public Fluid(Supplier<BlockState> block, Set<TagKey<Fluid>> tags) {
        this.block = block;
        this.tags = tags;
    }

    public FluidState m_76145_() {
        return state;
    }

    BlockState legacyBlock() {
        return block.get();
    }
}
