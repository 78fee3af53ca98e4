/*
 * Draws the soul light as a model that hovers and spins over time, using a fixed light value. Both
 * motions come from one tick value that uses partialTick to blend between the previous tick count
 * and the current one.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntitySoulLight;
import com.vallenex.ancientclasses.entity.model.SoulLightModel;
import com.vallenex.ancientclasses.handlers.RenderHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class RenderSoulLight extends EntityRenderer<EntitySoulLight> {

    private static final ResourceLocation SOUL_LOCATION = new ResourceLocation("ancientclasses", "textures/entity/soul_light.png");

    private final SoulLightModel<EntitySoulLight> model;

    public RenderSoulLight(EntityRendererProvider.Context context) {
        super(context);
        // Uses the raw SoulLightModel type, built from the layer that RenderHandler.SOULLIGHT
        // names.
        this.model = new SoulLightModel(context.m_174023_(RenderHandler.SOULLIGHT));
    }

    @Override
    public void m_7392_(EntitySoulLight entity, float entityYaw, float partialTick, PoseStack matrix, MultiBufferSource bufferSource, int packedLight) {
        matrix.m_85836_();

        matrix.m_85841_(-1.0F, -1.0F, 1.0F);
        matrix.m_85837_(0.0D, -1.501f, 0.0D);
        this.model.m_6973_(entity, 0, 0, 0, 0, 0);
        // With tick count 40 and partialTick 0.5, the blend between 39 and 40 gives 39.5.
        float lerpedTick = Mth.m_14179_(partialTick, entity.f_19797_ - 1, entity.f_19797_);
        // The offset is 0.25 plus 0.05 times the function of 0.25 times lerpedTick. For example,
        // where that function gives 0, the offset is exactly 0.25.
        float hoverAnimation = 0.05F * Mth.m_14031_(0.25F * lerpedTick) + 0.25F;
        matrix.m_85837_(0.0D, hoverAnimation, 0.0D);

        float rotateAnimation = 0.1F * lerpedTick;
        // 57.295776 is 180 divided by pi, so the angle is 0.1 radians per tick, which is about
        // 5.73 degrees per tick, growing without limit as the tick count rises.
        matrix.m_252781_(Axis.f_252436_.m_252977_(57.295776F * rotateAnimation));

        VertexConsumer vertexconsumer = bufferSource.m_6299_(RenderType.m_110446_(SOUL_LOCATION));
        this.model.m_7695_(matrix, vertexconsumer, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        matrix.m_85849_();

        super.m_7392_(entity, entityYaw, partialTick, matrix, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntitySoulLight entity) {
        return SOUL_LOCATION;
    }
}
