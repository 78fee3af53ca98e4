/*
 * Adds ability and armour visuals on top of a player model. For a ProtectAbility with time left,
 * it draws six stone items around the body. For a ScatterMagicAbility with time left, it draws a
 * scaled-up humanoid shell with a scrolling texture, tinted by the ability's active reduction.
 * When the chest slot holds a VegetableArmorItem whose inventory yields a non-empty first flower,
 * that flower is drawn on both sides. The three parts are independent, so all of them can appear
 * in one frame.
 */
package com.vallenex.ancientclasses.entity.layers;

import com.vallenex.ancientclasses.abilities.diamondbranch.ScatterMagicAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.ProtectAbility;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LayerAbilityRender<T extends Player> extends RenderLayer<T, PlayerModel<T>>
{

	/**
	 * Separate humanoid model used only for the shell, built from the given model set at
	 * construction.
	 */
	private HumanoidModel<T> armorModel;	

	/**
	 * Texture that is scrolled across the shell.
	 */
	private final ResourceLocation POWER_LOCATION = new ResourceLocation("textures/entity/creeper/creeper_armor.png");
	
	public LayerAbilityRender(RenderLayerParent<T, PlayerModel<T>> rendererIn, EntityModelSet mS)
	{
		super(rendererIn);
		this.armorModel = new HumanoidModel<>(mS.m_171103_(ModelLayers.f_171164_));

	}
	
	@Override
	public void m_6494_(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entitylivingbaseIn,
			float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		
		// Render Stone Pillars
		BranchHandler.STONE_BRANCH.get().doIfAbilityPresent(entitylivingbaseIn, ProtectAbility.class,(cap, abHolder, ab)->{
			
			// The branch's doIfAbilityPresent runs this lambda only when the player has the
			// ability; a duration of zero or less counts as inactive and draws nothing.
			if(abHolder.getDuration()>0)
			{
				float scale = 0.6f;
				// One stack is built per frame and reused for all six stones.
				ItemStack referenceStack = new ItemStack(Items.f_42594_);

				matrixStackIn.m_85836_();
				matrixStackIn.m_85841_(scale, scale, scale);

				// The stones form two mirrored rows at z 0.2 and -0.2. Each row has two low pieces
				// at x plus and minus 0.3, tilted 20 and -20, and one top piece at y 0.8 turned
				// 45, all in the 0.6-scaled space.
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, -0.3f, 0.4f, 0.2f, 20, 0);
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, 0.3f, 0.4f, 0.2f, -20, 0);
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, 0.00f, 0.8f, 0.2f, 0, 45);
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, -0.3f, 0.4f, -0.2f, 20, 0);
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, 0.3f, 0.4f, -0.2f, -20, 0);
				drawStone(referenceStack, matrixStackIn, bufferIn, packedLightIn, 0.00f, 0.8f, -0.2f, 0, 45);
				
				matrixStackIn.m_85849_();
			}
		});
		
		
		
		BranchHandler.DIAMOND_BRANCH.get().doIfAbilityPresent(entitylivingbaseIn, ScatterMagicAbility.class,(cap, abHolder, ab)->{
			if(abHolder.getDuration()>0)
			{
				// Tinted swirling armor overlay, colored by the active damage reduction
				float scale = 1.1f;

				matrixStackIn.m_85836_();
				matrixStackIn.m_85841_(scale, scale, scale);
				this.m_117386_().m_102872_(this.armorModel);
				
				// The age includes the fractional tick so the scroll moves smoothly; both texture
				// offsets are age times 0.025, so 400 ticks give 10.0.
				float age = entitylivingbaseIn.f_19797_ + partialTicks;
				VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110436_(this.POWER_LOCATION, age * 0.025F, age * 0.025F));
				// The last four values are red, green, blue and alpha: FIRE gives red (1,0,0),
				// BLAST yellow (1,1,0), PROJECTILE magenta (1,0,1), and any other reduction cyan
				// (0,1,1), all fully opaque.
				switch(ab.getActiveReduction(abHolder))
				{
					case FIRE:
						this.armorModel.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, LivingEntityRenderer.m_115338_(entitylivingbaseIn, 0.0F), 1f, 0f, 0f, 1);
						break;
					case BLAST:
						this.armorModel.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, LivingEntityRenderer.m_115338_(entitylivingbaseIn, 0.0F),1f, 1f, 0f, 1);
						break;
					case PROJECTILE:
						this.armorModel.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, LivingEntityRenderer.m_115338_(entitylivingbaseIn, 0.0F), 1f, 0f, 1f, 1);
						break;
					default:
						this.armorModel.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, LivingEntityRenderer.m_115338_(entitylivingbaseIn, 0.0F), 0f, 1f, 1f, 1);
						break;
				}
				
				matrixStackIn.m_85849_();
			}
		});

		// Only the first flower from the chest armour's inventory is shown.
		ItemStack chest = entitylivingbaseIn.m_6844_(EquipmentSlot.CHEST);
		if(chest.m_41720_() instanceof VegetableArmorItem)
		{
			VegetableArmorItem aV = (VegetableArmorItem)chest.m_41720_();
			ItemStack stack = aV.readInventory(chest).getFirstFlower();
			
			if(!stack.m_41619_())
			{
				// The two flowers mirror each other at x plus and minus 0.57 with identical
				// rotations.
				drawFlower(stack, matrixStackIn, bufferIn, packedLightIn, 0.57f, -0.0f, 0, 90, 180);
				drawFlower(stack, matrixStackIn, bufferIn, packedLightIn, -0.57f, -0.0f, 0, 90, 180);
			}
		}
	}
	
	/**
	 * Saves the pose, offsets and turns it, draws the item with no entity, then restores the pose,
	 * so successive stones do not add up their offsets. The second rotation uses dirY plus dirZ:
	 * (20, 0) turns 20 degrees on both axes, while (0, 45) turns only on the second, by 45.
	 */
	public void drawStone(ItemStack referenceStack, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn,float x, float y, float z, float dirY, float dirZ)
	{
		matrixStackIn.m_85836_();
		
		matrixStackIn.m_252880_(x, y, z);
		matrixStackIn.m_252781_(Axis.f_252436_.m_252977_(dirY));
		matrixStackIn.m_252781_(Axis.f_252403_.m_252977_(dirY+dirZ));
		
		Minecraft.m_91087_().m_91291_().m_269128_(referenceStack, ItemDisplayContext.FIXED, packedLightIn, OverlayTexture.f_118083_, matrixStackIn, bufferIn, null, 0);
		matrixStackIn.m_85849_();
	}
	
	/**
	 * Works like drawStone but halves the item. The scale comes after the offset, so the 0.57
	 * offset is not halved. With dirY 90 and dirZ 180, the second rotation is 270 degrees.
	 */
	public void drawFlower(ItemStack referenceStack, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn,float x, float y, float z, float dirY, float dirZ)
	{
		matrixStackIn.m_85836_();
		float scale = 0.5f;
		
		matrixStackIn.m_252880_(x, y, z);
		matrixStackIn.m_85841_(scale, scale, scale);
		matrixStackIn.m_252781_(Axis.f_252436_.m_252977_(dirY));
		matrixStackIn.m_252781_(Axis.f_252403_.m_252977_(dirY+dirZ));
		
		Minecraft.m_91087_().m_91291_().m_269128_(referenceStack, ItemDisplayContext.FIXED, packedLightIn, OverlayTexture.f_118083_, matrixStackIn, bufferIn, null, 0);
		matrixStackIn.m_85849_();
	}

}
