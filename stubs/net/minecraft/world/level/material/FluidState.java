// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid m_76152_() {
        return fluid;
    }

    public boolean m_192917_(Fluid other) {
        return fluid == other;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.tags.stream().anyMatch(t -> t.f_203868_().equals(tag.f_203868_()));
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public boolean m_76170_() {
        return !m_76178_();
    }

    public BlockState m_76188_() {
        return fluid.legacyBlock();
    }
}
