/*
 * Draws whatever an EntityGhastling holds in its main hand, posed relative to the entity on every
 * frame. An empty hand draws nothing. A block item is drawn as the default state of its block. Any
 * other item is drawn as an item at a larger size. Both are turned to follow the entity's yaw,
 * blended between its previous and current value by partialTicks.
 */
package com.vallenex.ancientclasses.entity.layers;

import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GhastlingLayer extends RenderLayer<EntityGhastling, GhastModel<EntityGhastling>> {
	/**
	 * The model set is accepted but not used.
	 */
	public GhastlingLayer(RenderLayerParent<EntityGhastling, GhastModel<EntityGhastling>> rendererParent, EntityModelSet modelSet) {
		super(rendererParent);
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	@Override
	public void m_6494_(PoseStack matrixStackIn, MultiBufferSource bufferIn, int light, EntityGhastling entityIn, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
			float headPitch) 
	{ 
		// GET THE HELD ITEM
		ItemStack stack = entityIn.m_21120_(InteractionHand.MAIN_HAND);

		if(!stack.m_41619_())
		{
			if(stack.m_41720_() instanceof BlockItem)
			{

				float scale = 1.0f;
				matrixStackIn.m_85841_(scale, scale, scale);
				// Blends the previous yaw toward the current one by partialTicks, so the carried
				// block turns smoothly between ticks, then subtracts 90 degrees before the 180
				// degree turn on the next axis.
				matrixStackIn.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entityIn.f_19859_, entityIn.m_146908_()) - 90.0F));
				matrixStackIn.m_252781_(Axis.f_252529_.m_252977_(180.0F));
				// Shifting by half a unit on x and z centres the block's one-unit footprint on the
				// pivot; the -0.6 sets its height.
				matrixStackIn.m_252880_(-0.5f, -0.6f, -0.5f);
				
				// Only the block's default state is drawn, so the stack contributes nothing but
				// its block.
				BlockState state = ((BlockItem)stack.m_41720_()).m_40614_().m_49966_();
				Minecraft.m_91087_().m_91289_().m_110912_(state, matrixStackIn, bufferIn, light, OverlayTexture.f_118083_);

			}
			else
			{
			// Here the 0.15 lift is applied before scaling, so it is in unscaled units, while the
			// 1.75 scale comes last and enlarges only the item; the pose is saved first and
			// restored after drawing.
			float scale = 1.75f;
			matrixStackIn.m_85836_();
			matrixStackIn.m_252880_(0.0f, 0.15f, 0.0f);
			matrixStackIn.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entityIn.f_19859_, entityIn.m_146908_()) - 90.0F));
			matrixStackIn.m_252781_(Axis.f_252529_.m_252977_(180.0F));
			matrixStackIn.m_85841_(scale, scale, scale);

			Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, matrixStackIn, bufferIn, entityIn.m_9236_(), entityIn.m_19879_());
			matrixStackIn.m_85849_();
			}
		}
	}
}
