/*
 * Renders a breeze dome entity as a cube that grows over its first ten ticks from a small size to
 * twice the entity's getMaxRadius, then holds that size. The render method scales the pose, then
 * draws the FullCubeModel with a texture whose UV offset moves with the tick count and an alpha of
 * 0.25. m_5478_ returns the same texture constant.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntityBreezeDome;
import com.vallenex.ancientclasses.entity.model.FullCubeModel;
import com.vallenex.ancientclasses.handlers.RenderHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class RenderBreezeDome extends EntityRenderer<EntityBreezeDome> {

    private static final ResourceLocation SPELL_CUBE_SIDE = new ResourceLocation("ancientclasses", "textures/entity/breeze_dome.png");

    private final FullCubeModel<EntityBreezeDome> sideModel;

    public RenderBreezeDome(EntityRendererProvider.Context context) {
        super(context);
        // The model is built once per renderer from the RenderHandler.FULLCUBE layer and reused
        // for every dome entity it draws.
        sideModel = new FullCubeModel<>(context.m_174023_(RenderHandler.FULLCUBE));
    }

    @Override
    public void m_7392_(EntityBreezeDome entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        poseStack.m_85836_();

        // Fractional tick age: adding partialTicks smooths the growth between whole ticks.
        float elapsedDuration = entity.f_19797_ + partialTicks;
        float start_scale = 0.15f,
                end_scale = entity.getMaxRadius() * 2f,
                delta_scale;
        int animation_duration = 10;
        float scale;

        delta_scale = (end_scale-start_scale)/(animation_duration);
        // Linear growth from start_scale to end_scale over animation_duration ticks. With
        // getMaxRadius 3 the end is 6 and delta is (6 - 0.15) / 10 = 0.585, so at 4 ticks the
        // scale is 0.15 + 4 * 0.585 = 2.49. At 10 ticks the formula already reaches 6, so clamping
        // after 10 causes no jump.
        scale = elapsedDuration > animation_duration ? end_scale : start_scale+elapsedDuration*delta_scale;

        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_85837_(0, -0.49f, 0);


        sideModel.m_6973_(entity, 0, 0, 0, 0, 0);
        float f = entity.f_19797_ + partialTicks;
        float color = 0.1f;
        // Both UV offsets fall by 0.025 per tick, so the texture scrolls steadily as the entity
        // ages.
        VertexConsumer vertexconsumerSide = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE, -f * 0.025F, -f * 0.025F));

        // Color channels of 0.1 and an alpha of 0.25 are passed to the model for every vertex.
        sideModel.m_7695_(poseStack, vertexconsumerSide, 15728880, OverlayTexture.f_118083_, color, color, color, 0.25f);

        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }



    @Override
    public ResourceLocation m_5478_(EntityBreezeDome p_110775_1_) {
        return SPELL_CUBE_SIDE;
    }
}
