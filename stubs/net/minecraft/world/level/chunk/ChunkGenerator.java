// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

// No terrain is generated. Structure starts follow their sets' placement grid; every biome is
// taken to allow them, so the nearest start is the one of the centre's own cell.
public class ChunkGenerator {
    /**
     * radius and skipKnown are ignored; vanilla searches outward within radius and, with
     * skipKnown, passes over starts already found.
     */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos center, int radius, boolean skipKnown) {
        for (Holder<Structure> wanted : structures) {
            for (int i = 0; i < BuiltinStructureSets.REGISTRY.m_13562_(); i++) {
                StructureSet set = BuiltinStructureSets.REGISTRY.m_7942_(i);
                boolean inSet = set.f_210003_().stream().anyMatch(e -> e.f_210026_().m_203334_() == wanted.m_203334_());
                if (inSet && set.f_210004_() instanceof RandomSpreadStructurePlacement placement) {
                    ChunkPos chunk = placement.m_227008_(level.m_7328_(), center.m_123341_() >> 4, center.m_123343_() >> 4);
                    return Pair.of(new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_()), wanted);
                }
            }
        }
        return null;
    }
}
