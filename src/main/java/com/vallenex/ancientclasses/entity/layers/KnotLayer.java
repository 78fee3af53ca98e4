/*
 * Draws an extra layer over living entities whose KNOT_INFO capability reports a positive total
 * duration. The layer uses a knot model, squashed and widened, with the SOUL_LOCATION texture. The
 * constructor builds its own LeashKnotModel from the model set. The m_6494_ callback reads the
 * capability on every call, derives a brightness from the entity's f_19797_ and the stored
 * duration, and draws the model with it. Durations of 18000 or more give a steady value of 1, and
 * shorter ones vary over time.
 */
package com.vallenex.ancientclasses.entity.layers;

import com.vallenex.ancientclasses.capabilities.KnotInfoProvider;
import com.vallenex.ancientclasses.entity.render.ACRenderType;
import com.vallenex.ancientclasses.interfaces.IKnotInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.LeashKnotModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;

@OnlyIn(Dist.CLIENT)
public class KnotLayer extends RenderLayer
{
    private static final ResourceLocation SOUL_LOCATION = new ResourceLocation("ancientclasses","textures/entity/soul_knot.png");
    private final LeashKnotModel<LeashFenceKnotEntity> model;

    public KnotLayer(RenderLayerParent p_117346_, EntityModelSet p_174488_) {
        super(p_117346_);
        this.model = new LeashKnotModel<LeashFenceKnotEntity>((p_174488_.m_171103_(ModelLayers.f_171193_)));
    }

    /**
     * Renders a layer for a textured model.
     */
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Entity p_117256_, float p_117257_, float p_117258_, float p_117259_, float p_117260_, float p_117261_, float p_117262_) {
        // Only living entities are checked, because the capability lookup goes through
        // LivingEntity; any other entity gets nothing drawn by this layer.
        if (p_117256_ instanceof LivingEntity livingentity){
            LazyOptional<IKnotInfo> optional_info = ((LivingEntity) p_117256_).getCapability(KnotInfoProvider.KNOT_INFO);
            // resolve() yields an empty Optional when the capability is absent, so entities
            // without knot info are skipped.
            optional_info.resolve().ifPresent((info) -> {
                if(info.getTotalDuration() > 0){
                    poseStack.m_85836_();
                    // Combined with the next line, the net factors are -1.5 on X, -0.1 on Y and
                    // 1.5 on Z, flipping the first two axes and flattening Y.
                    poseStack.m_85841_(-1.0F, -1, 1.0F);
                    poseStack.m_85841_(1.5F, 0.1F, 1.5F);


                    // f is the tick count blended between the previous and current tick by
                    // p_117259_, so the pulse moves smoothly between ticks.
                    float f = Mth.m_14179_(p_117259_,livingentity.f_19797_-1,livingentity.f_19797_);
                    float lower_bound = 600.0F;
                    float upper_bound = 18000.0F;
                    float max_alpha = 1;

                    // Shorter durations pulse faster
                    float raw_dur = (float) info.getTotalDuration();
                    // At 18000 or more the branch is skipped and max_alpha stays at 1, giving a
                    // constant look instead of a pulse.
                    if(raw_dur < 18000){
                        float clamp_dur = Mth.m_14036_(raw_dur, lower_bound, upper_bound);
                        // 1200 divided by clamp_dur; for clamp_dur between 600 and 18000 this runs
                        // from 2 down to about 0.067. For example, raw_dur 2400 gives 0.5, so
                        // halving the duration doubles how fast f drives the pulse.
                        float inv_dur = 24.0F*50/clamp_dur;

                        max_alpha = (0.4f)*Mth.m_14031_(inv_dur*f)+0.5F;
                    }

                    VertexConsumer vertexconsumer = buffer.m_6299_(ACRenderType.entityTranslucentAdditive((SOUL_LOCATION)));


                    // max_alpha is fed into all three colour arguments while the last one stays
                    // 1.0, so the pulse changes the tint rather than that final argument.
                    this.model.m_7695_(poseStack, vertexconsumer, 15728880, OverlayTexture.f_118083_, max_alpha*1.0F, max_alpha*1.0F, max_alpha*1.0F, 1.0F);
                    poseStack.m_85849_();
                }

            });
        }

    }
}
