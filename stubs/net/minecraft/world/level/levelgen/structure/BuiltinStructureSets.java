// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

// A few vanilla structure sets with their placement rules (spacing, separation, salt); their
// structures have no pieces, as nothing is generated.
public class BuiltinStructureSets {
    private static final List<ResourceLocation> NAMES = new ArrayList<>();
    private static final List<StructureSet> SETS = new ArrayList<>();

    /**
     * Minecraft holds registry keys in these fields, but here they are the sets themselves.
     */
    public static final StructureSet VILLAGES = register("villages", 34, 8, 10387312);
    public static final StructureSet DESERT_PYRAMIDS = register("desert_pyramids", 32, 8, 14357617);
    /**
     * Every set spreads uniformly here, whereas vanilla spreads monuments triangularly.
     */
    public static final StructureSet OCEAN_MONUMENTS = register("ocean_monuments", 32, 5, 10387313);

    public static final Registry<StructureSet> REGISTRY = new Registry<>() {
        @Override
        public int m_13562_() {
            return SETS.size();
        }

        @Override
        public StructureSet m_7942_(int id) {
            return id >= 0 && id < SETS.size() ? SETS.get(id) : null;
        }

        @Override
        public ResourceLocation m_7981_(StructureSet value) {
            int i = SETS.indexOf(value);
            return i < 0 ? null : NAMES.get(i);
        }
    };

    private static StructureSet register(String name, int spacing, int separation, int salt) {
        Structure structure = new Structure() {
        };
        StructureSet set = new StructureSet(List.of(new StructureSet.StructureSelectionEntry(Holder.m_205709_(structure), 1)),
                new RandomSpreadStructurePlacement(spacing, separation, salt));
        NAMES.add(new ResourceLocation("minecraft", name));
        SETS.add(set);
        return set;
    }
}
