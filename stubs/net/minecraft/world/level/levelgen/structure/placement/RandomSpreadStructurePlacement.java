// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;
import net.minecraft.world.level.ChunkPos;

// One structure per spacing x spacing chunk cell, at a seeded spot at least separation chunks
// from the next cell's.
public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int m_205004_() {
        return spacing;
    }

    public int m_205005_() {
        return separation;
    }

    // The chunk of the cell holding the given chunk where the structure may start.
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
        int spread = spacing - separation;
        // Linear spread only; vanilla averages two draws for triangular sets such as ocean
        // monuments.
        int x = random.nextInt(spread);
        int z = random.nextInt(spread);
        return new ChunkPos(cellX * spacing + x, cellZ * spacing + z);
    }
}
