// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** ALL_MODELS (private in the game; the mod adds to it) */
    public static final Set<ModelLayerLocation> f_171262_ = new HashSet<>();
    /** GHAST */
    public static final ModelLayerLocation f_171150_ = register("ghast");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = register("player", "inner_armor");
    /** LEASH_KNOT */
    public static final ModelLayerLocation f_171193_ = register("leash_knot");
    /** SKELETON_HORSE */
    public static final ModelLayerLocation f_171237_ = register("skeleton_horse");
    /** TURTLE */
    public static final ModelLayerLocation f_171260_ = register("turtle");
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_SLIM = register("player_slim");

    private static ModelLayerLocation register(String model) {
        return register(model, "main");
    }

    private static ModelLayerLocation register(String model, String layer) {
        ModelLayerLocation location = new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
        f_171262_.add(location);
        return location;
    }
}
