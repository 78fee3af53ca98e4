// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(() -> Blocks.f_50016_.m_49966_(), Set.of());
    public static final Fluid f_76193_ = new Fluid(() -> Blocks.f_49990_.m_49966_(), Set.of(FluidTags.f_13131_));
}
