// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

// The invisible light source: it emits its level and may hold water.
public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = IntegerProperty.m_61631_("level", 0, 15);
    public static final BooleanProperty f_153658_ = BooleanProperty.m_61465_("waterlogged");

    /**
     * Using a light item cycles the level in Minecraft only.
     */
    public LightBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_153657_, 15));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153657_, f_153658_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_153658_) ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
    }
}
