/*
 * Renders a giant bait entity by drawing the item model of a stack built from the entity's
 * getMainHand value. The item grows over the first ten ticks from 0.15 to 2, with the z axis
 * stretched to twice that. The renderer has no entity model or texture of its own; m_5478_ returns
 * a TextureAtlas constant.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntityGiantBait;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class RenderGiantBait extends EntityRenderer<EntityGiantBait> {



    public RenderGiantBait(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(EntityGiantBait entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        poseStack.m_85836_();

        float elapsedDuration = entity.f_19797_ + partialTicks;
        float start_scale = 0.15f,
                end_scale = 2f,
                delta_scale;
        int animation_duration = 10;
        float scale;

        delta_scale = (end_scale-start_scale)/(animation_duration);
        // Same ten-tick linear growth: delta is (2 - 0.15) / 10 = 0.185, so at 5 ticks the scale
        // is 0.15 + 5 * 0.185 = 1.075, and from 10 ticks on it stays at 2.
        scale = elapsedDuration > animation_duration ? end_scale : start_scale+elapsedDuration*delta_scale;

        poseStack.m_252781_( Axis.f_252529_.m_252977_(90));
        poseStack.m_85837_(0,0,-0.10f);
        // The z factor is doubled, so at full size the item is scaled 2 by 2 by 4.
        poseStack.m_85841_(scale, scale, scale*2);


        ItemStack itemstack = ItemStack.m_41712_(entity.getMainHand());
        Minecraft.m_91087_().m_91291_().m_269128_(itemstack, ItemDisplayContext.FIXED, 15728880, OverlayTexture.f_118083_, poseStack, buffer, null, 0);


        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }



    @Override
    public ResourceLocation m_5478_(EntityGiantBait p_110775_1_) {
        return TextureAtlas.f_118259_;
    }
}
