// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.state.BlockState;

public class TierSortingRegistry {
    // Only the vanilla tiers exist here, so the vanilla rule applies: a tier below a block's
    // needs_*_tool tag cannot harvest it.
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        int level = tier.m_6604_();
        if (level < 3 && state.m_204336_(BlockTags.f_144284_))
            return false;
        if (level < 2 && state.m_204336_(BlockTags.f_144285_))
            return false;
        return level >= 1 || !state.m_204336_(BlockTags.f_144286_);
    }
}
