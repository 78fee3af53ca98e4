/*
 * Draws the soul knot as a leash-knot model stretched by fixed factors, with partial transparency
 * and the additive render type from ACRenderType. When the entity reports getSaveEntity(), a lead
 * item is drawn beside it first. Both draws use a fixed light value, not the light passed in.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntitySoulKnot;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.LeashKnotModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RenderSoulKnot extends EntityRenderer<EntitySoulKnot> {
    private static final ResourceLocation SOUL_LOCATION = new ResourceLocation("ancientclasses","textures/entity/soul_knot.png");

    private final LeashKnotModel<LeashFenceKnotEntity> model;
    public RenderSoulKnot(EntityRendererProvider.Context context) {
        super(context);
        // The model is built once per renderer from the leash-knot layer in the context and reused
        // for every knot.
        model = new LeashKnotModel<LeashFenceKnotEntity>(context.m_174023_(ModelLayers.f_171193_));;
    }

    @Override
    public void m_7392_(EntitySoulKnot soulKnot, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        // The item stack is created on every frame, even when the branch below does not draw it.
        ItemStack leashs = new ItemStack(Items.f_42747_);
        if(soulKnot.getSaveEntity()){
            poseStack.m_85836_();
            // Moves the item 0.25 up and 0.55 back along the third axis, then halves it, all
            // inside its own pose bracket so the knot transforms below are not affected.
            poseStack.m_252880_(0.0F, 0.25F, -0.55F);
            poseStack.m_85841_(0.5F, 0.5F, 0.5F);
            // 15728880 is passed as the light in place of packedLight, so the item does not depend
            // on the light given to this method.
            Minecraft.m_91087_().m_91291_().m_269128_(leashs, ItemDisplayContext.FIXED, 15728880, OverlayTexture.f_118083_, poseStack, bufferSource, null, 0);
            poseStack.m_85849_();
        }
        poseStack.m_85836_();


        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // Combined with the flip above, this leaves factors of -3, -1 and 3 on the three axes.
        poseStack.m_85841_(3f, 1f, 3f);
        model.m_6973_(soulKnot, 0,0,0,0,0);
        VertexConsumer vertexconsumer1 = bufferSource.m_6299_(ACRenderType.entityTranslucentAdditive(SOUL_LOCATION));
        // The last color argument, 0.75, is the alpha; the first three keep the texture's own
        // colors.
        this.model.m_7695_(poseStack, vertexconsumer1, 15728880, OverlayTexture.f_118083_, 1f, 1f,1f, 0.75F);
        poseStack.m_85849_();

        super.m_7392_(soulKnot, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntitySoulKnot entity) {
        return SOUL_LOCATION;
    }
}
