/*
 * Supplies render types for this mod's entity renderers, each built from the given texture plus
 * fixed sets of inherited state fields, in quad mode with a 256 size argument. The two depth
 * variants come from wrapped functions stored in static fields, and the public methods are the
 * only way in. The additive and soul-depth variants are assembled anew on every call. Subclassing
 * the base shard class is what lets the static initializers and methods reach its f_ fields.
 */
package com.vallenex.ancientclasses.entity.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ACRenderType extends RenderStateShard {

    /**
     * Only forwards to the base constructor; every use of this class shown here goes through the
     * static methods instead.
     */
    public ACRenderType(String name, Runnable setupTask, Runnable clearTask) {
        super(name, setupTask, clearTask);
    }

    /**
     * Built once when the class loads, with the lambda passed through Util before being stored.
     * Each application puts the given texture into a new composite state, with the final builder
     * flag fixed at true, named "entity_solid_depth".
     */
    private static final Function<ResourceLocation, RenderType>  ENTITY_SOLID_DEPTH = Util.m_143827_((location) -> {
        RenderType.CompositeState rendertype$compositestate = RenderType.CompositeState.m_110628_()
                .m_173292_(ACRenderType.f_173112_)
                .m_173290_(new RenderStateShard.TextureStateShard(location, false, false))
                .m_110685_(ACRenderType.f_110134_)
                .m_110671_(ACRenderType.f_110152_)
                .m_110663_(ACRenderType.f_110111_)
                .m_110677_(ACRenderType.f_110154_)
                .m_110691_(true);
        return RenderType.m_173215_("entity_solid_depth", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, rendertype$compositestate);
    });




    /**
     * Like the solid variant, but the Boolean argument is passed straight to the last builder
     * call, and the two flags passed to m_173215_ are true, true rather than true, false.
     */
    private static final BiFunction<ResourceLocation, Boolean, RenderType> ENTITY_TRANSLUCENT_DEPTH = Util.m_143821_((location, outline) -> {
        RenderType.CompositeState rendertype$compositestate = RenderType.CompositeState.m_110628_()
                .m_173292_(ACRenderType.f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(location, false, false))
                .m_110685_(ACRenderType.f_110139_)
                .m_110661_(ACRenderType.f_110110_)
                .m_110671_(ACRenderType.f_110152_)
                .m_110663_(ACRenderType.f_110111_)
                .m_110677_(ACRenderType.f_110154_)
                .m_110691_(outline);
        return RenderType.m_173215_("entity_translucent_depth", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, rendertype$compositestate);
    });

    public static RenderType entitySolidDepth(ResourceLocation location) {
        return ENTITY_SOLID_DEPTH.apply(location);
    }

    /**
     * Always passes true for the Boolean, so callers cannot choose the other value of that flag.
     */
    public static RenderType entityTranslucentDepth(ResourceLocation location) {
        return ENTITY_TRANSLUCENT_DEPTH.apply(location, true);
    }

    /**
     * Used by the soul knot renderer. Unlike the depth variants it is not kept in a field, so each
     * call builds a fresh composite state and RenderType. It passes false, true to m_173215_ and
     * has no m_110663_ step.
     */
    public static RenderType entityTranslucentAdditive(ResourceLocation location) {
        return RenderType.m_173215_("soul_additive_state", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.m_110628_()
                .m_173292_(f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(location, false, false))
                .m_110685_(f_110135_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110691_(false));
    }

    /**
     * The same build as entityTranslucentAdditive, except for the added m_110663_(f_110111_) step
     * and the "soul_depth_state" name.
     */
    public static RenderType soulDepthState(ResourceLocation location) {
        return RenderType.m_173215_("soul_depth_state", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.m_110628_()
                .m_173292_(f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(location, false, false))
                .m_110685_(f_110135_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110663_(f_110111_)
                .m_110677_(f_110154_)
                .m_110691_(false));
    }
}
