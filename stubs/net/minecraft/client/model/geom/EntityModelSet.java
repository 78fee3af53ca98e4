// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The layer definitions models are baked from (filled by the start from the registration event). */
public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** bakeLayer: vanilla layers have no definition here and bake to an empty part. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        // The game throws for a layer with no definition.
        return definition != null ? definition.m_171564_() : new ModelPart(Map.of());
    }
}
