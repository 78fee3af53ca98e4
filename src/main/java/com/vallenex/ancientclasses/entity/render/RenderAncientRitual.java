/*
 * Renders a ritual entity as two rotating copies of the cube bottom model that share one texture.
 * Both copies grow from 0.15 to twice the max radius over the first 10 ticks, measured as f_19797_
 * plus partialTicks. The second copy is drawn at 0.7 of that size. The two copies turn in opposite
 * directions at 0.5 per unit of elapsed time. Each copy has its own pose changes, so the scale and
 * rotation of one do not affect the other.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntityAncientRitual;
import com.vallenex.ancientclasses.entity.model.CubeBottomModel;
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

public class RenderAncientRitual extends EntityRenderer<EntityAncientRitual> {
    private static final ResourceLocation SPELL_CUBE_SIDE = new ResourceLocation("ancientclasses", "textures/entity/ancient_ritual.png");
    private final CubeBottomModel<EntityAncientRitual> sideModel;
    /**
     * A second instance from the same CUBEBOTTOM layer, used to draw the inner plane.
     */
    private final CubeBottomModel<EntityAncientRitual> sideModel2;

    public RenderAncientRitual(EntityRendererProvider.Context context) {
        super(context);

        this.sideModel = new CubeBottomModel<EntityAncientRitual>((context.m_174023_(RenderHandler.CUBEBOTTOM)));
        this.sideModel2= new CubeBottomModel<EntityAncientRitual>((context.m_174023_(RenderHandler.CUBEBOTTOM)));
    }

    public void m_7392_(EntityAncientRitual entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float elapsedDuration = entity.f_19797_+partialTicks;
        float start_scale = 0.15F;
        // Doubling the max radius means a radius of 3 reaches full scale 6, and delta_scale
        // becomes (6 - 0.15) / 10 = 0.585.
        float end_scale = entity.getMaxRadius()*2.0F;
        int animation_duration = 10;
        float delta_scale = (end_scale-start_scale)/animation_duration;
        float scale;

        if(elapsedDuration > animation_duration){
            scale = end_scale;
        }
        else{
            // With that radius, at elapsedDuration 4 the scale is 0.15 + 4 * 0.585 = 2.49.
            scale =start_scale + elapsedDuration*delta_scale;
        }

        float color = 0.5f;
        float alpha = 0.25f;

        // Plane 1
        poseStack.m_85836_();
        poseStack.m_85841_(scale,scale,scale);
        poseStack.m_85837_(0,-0.499,0);
        // The angle grows by 0.5 per tick; at elapsedDuration 100 it is 50.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(0.5F * elapsedDuration));

        this.sideModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        VertexConsumer vertexconsumerSide = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE,0, 0));
        this.sideModel.m_7695_(poseStack, vertexconsumerSide, 15728880, OverlayTexture.f_118083_, color, color, color, alpha);
        poseStack.m_85849_();

        // Plane 2, smaller and turning the other way
        poseStack.m_85836_();
        // The inner plane is 0.7 of the outer one, so at scale 2.49 it uses 1.743.
        poseStack.m_85841_(0.7f*scale,0.7f*scale,0.7f*scale);
        poseStack.m_85837_(0,-0.499,0);
        // The negated factor gives -50 at elapsedDuration 100, so the inner plane turns against
        // the outer one.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-0.5F * elapsedDuration));

        this.sideModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        VertexConsumer vertexconsumerSide2 = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE,0, 0));
        // Both planes use colour 0.5, a final argument of 0.25 and a fixed light value.
        this.sideModel2.m_7695_(poseStack, vertexconsumerSide2, 15728880, OverlayTexture.f_118083_, color, color, color, alpha);
        poseStack.m_85849_();

        super.m_7392_(entity,entityYaw,partialTicks,poseStack,buffer,packedLight);
    }

    /**
     * Returns the location of an entity's texture.
     */
    @Override
    public ResourceLocation m_5478_(EntityAncientRitual entity) {
        // Returns the same texture the planes are drawn with.
        return SPELL_CUBE_SIDE;
    }
}
