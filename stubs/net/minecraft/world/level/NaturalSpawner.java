// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;

public final class NaturalSpawner {
    // Ground mobs need a solid block below and two free, dry blocks; water mobs need water.
    public static boolean m_47051_(SpawnPlacements.Type type, LevelReader level, BlockPos pos, EntityType<?> entityType) {
        if (type == SpawnPlacements.Type.NO_RESTRICTIONS)
            return true;
        BlockPos below = pos.m_7495_(), above = pos.m_7494_();
        if (type == SpawnPlacements.Type.IN_WATER)
            return !level.m_6425_(pos).m_76178_() && !level.m_6425_(below).m_76178_() && !level.m_8055_(above).m_60838_(level, above);
        return level.m_8055_(below).m_60838_(level, below) && free(level, pos) && free(level, above);
    }

    private static boolean free(LevelReader level, BlockPos pos) {
        return !level.m_8055_(pos).m_60838_(level, pos) && level.m_6425_(pos).m_76178_();
    }
}
