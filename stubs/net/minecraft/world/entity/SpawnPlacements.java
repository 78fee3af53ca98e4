// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

// The vanilla mobs registered here keep the game's placement (land animals on the ground, the
// squid in water); other types get the defaults for an unregistered type: no placement
// restriction. Spawn rules (light, the block's tags) are not modelled: they pass.
public class SpawnPlacements {
    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA
    }

    public static Type m_21752_(EntityType<?> type) {
        if (type == EntityType.f_20480_)
            return Type.IN_WATER;
        if (type == EntityType.f_20557_ || type == EntityType.f_20555_ || type == EntityType.f_20505_ || type == EntityType.f_20510_
                || type == EntityType.f_20490_ || type == EntityType.f_20452_ || type == EntityType.f_20525_)
            return Type.ON_GROUND;
        return Type.NO_RESTRICTIONS;
    }

    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return true;
    }
}
