/*
 * Renders a diamond-themed spell entity in the same two ways as the other cube spell renderers.
 * Small spells with a display stack are drawn as a rotating item. Others are drawn as two
 * translucent side planes using the diamond texture. Here the planes do not wobble: plane 1 has a
 * first texture offset of 0 and plane 2 a fixed offset of 58/128. Their second offsets scroll in
 * opposite directions over time. The size grows from 0.15 to the max radius over the first 10
 * ticks, then holds.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.model.CubeHorizontalsModel;
import com.vallenex.ancientclasses.entity.model.CubeVerticalsModel;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.handlers.RenderHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class DiamondRenderSpell extends EntityRenderer<EntitySpell> {
    private static final ResourceLocation MISSING_LOCATION = new ResourceLocation("ancientclasses", "textures/entity/spell_cube_missing.png");
    private static final ResourceLocation SPELL_CUBE_SIDE = new ResourceLocation("ancientclasses", "textures/entity/diamond_spell_side.png");
    private final CubeVerticalsModel<EntitySpell> topModel;
    private final CubeHorizontalsModel<EntitySpell> sideModel;
    /**
     * Two separate side model instances from one layer, so each plane is drawn by its own model.
     */
    private final CubeHorizontalsModel<EntitySpell> sideModel2;

    public DiamondRenderSpell(EntityRendererProvider.Context context) {
        super(context);
        this.topModel = new CubeVerticalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBETOPS)));
        this.sideModel = new CubeHorizontalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBESIDES)));
        this.sideModel2= new CubeHorizontalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBESIDES)));
    }

    public void m_7392_(EntitySpell entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float elapsedDuration = entity.f_19797_+partialTicks;
        float start_scale = 0.15F;
        float end_scale = entity.getMaxRadius();
        int animation_duration = 10;
        // Per-tick growth toward the max radius; a max radius of 0.65 gives (0.65 - 0.15) / 10 =
        // 0.05.
        float delta_scale = (end_scale - start_scale)/animation_duration;
        float scale;

        if(elapsedDuration > animation_duration){
            scale = end_scale;
        }
        else{
            // With that radius, at elapsedDuration 4 the scale is 0.15 + 4 * 0.05 = 0.35.
            scale = start_scale + elapsedDuration*delta_scale;
        }
        // The planes are used once the max radius reaches 1, or when m_41619_ is true for the
        // display stack; otherwise the item path runs.
        if(end_scale >= 1 || entity.getDisplayProjectile().m_41619_()){
            float color = 0.2f;

            poseStack.m_85841_(scale,scale,scale);
            poseStack.m_85837_(0,-0.5,0);

            this.topModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            this.sideModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            this.sideModel2.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

            // Plane 1
            VertexConsumer vertexconsumerSide = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE,0 , -elapsedDuration * 0.025f));
            this.sideModel.m_7695_(poseStack, vertexconsumerSide, 15728880, OverlayTexture.f_118083_, color, color, color, 0.25F);

            // Plane 2
            VertexConsumer vertexconsumerSide2 = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE, 58f/128f, elapsedDuration * 0.025f));
            this.sideModel2.m_7695_(poseStack, vertexconsumerSide2, 15728880, OverlayTexture.f_118083_, color, color, color, 0.25F);
        }
        else{
            // Moving spells turn 100 times faster: at f_19797_ 3 while moving, oyrot is 200 and
            // yrot is 300.
            int oyrot = (entity.isMoving())?100* (entity.f_19797_-1):entity.f_19797_-1;
            int yrot = (entity.isMoving())?100* entity.f_19797_:entity.f_19797_;

            poseStack.m_85841_(scale,scale,scale);
            poseStack.m_85837_(0,0.5,0);

            // f is blended between oyrot and yrot by partialTicks, so the spin is smooth between
            // ticks; the rotation uses f minus 90.
            float f = Mth.m_14179_(partialTicks,oyrot,yrot);
            ItemStack stack = entity.getDisplayProjectile();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(f-90));
            // The item is drawn with the packedLight passed in, not the fixed value used for the
            // planes.
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,packedLight,OverlayTexture.f_118083_,poseStack,buffer,entity.m_9236_(),0);
        }

        poseStack.m_85849_();
        super.m_7392_(entity,entityYaw,partialTicks,poseStack,buffer,packedLight);
    }

    /**
     * Returns the location of an entity's texture.
     */
    public ResourceLocation m_5478_(EntitySpell entity) {
        // Every spell gets the missing-cube texture here, because m_7392_ picks its own textures.
        return MISSING_LOCATION;
    }
}
