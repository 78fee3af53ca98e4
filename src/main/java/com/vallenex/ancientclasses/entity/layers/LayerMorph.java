/*
 * Draws the creature a player has morphed into, over the player model. When the player's
 * MorphAbility reports a morph type, the layer fetches that type's renderer. It draws only if that
 * renderer is a LivingEntityRenderer and the type's registered ability is an ImitateAbility, which
 * supplies the texture. Three types get their own paths: one uses a private turtle model with
 * custom leg animation, one a swimming pose with pitch and bob, and one a bob that stops on the
 * ground. All other types reuse the renderer's own model with the player's animation values. Each
 * draw saves and restores the pose around its changes.
 */
package com.vallenex.ancientclasses.entity.layers;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.ImitateAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.MorphAbility;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.TurtleModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LayerMorph<T extends Player> extends RenderLayer<T, PlayerModel<T>>
{
	
	/**
	 * Built once per layer and reused for every frame and player, so its part angles carry over
	 * between calls unless reset.
	 */
	private final PlayerTurtleModel turtleModel;
	
	public LayerMorph(RenderLayerParent<T, PlayerModel<T>> rendererIn, EntityModelSet mS)
	{
		super(rendererIn);
		this.turtleModel = new PlayerTurtleModel(mS);
	}
	
	@Override
	public void m_6494_(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entitylivingbaseIn,
			float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		
		// Nothing is drawn without a MorphAbility or when getMorph yields no type.
		BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent(entitylivingbaseIn, MorphAbility.class,(cap, abHolder, ab)->{
			ab.getMorph(abHolder).ifPresent((entityType)->{
				EntityRenderer<?> rendererer = Minecraft.m_91087_().m_91290_().f_114362_.get( entityType);
				if(rendererer instanceof LivingEntityRenderer) {
					// Types whose registered ability is not an ImitateAbility are skipped.
					BaseAbility<?> ability = AbilityHandler.morphAbilities.get(entityType);
					if(ability instanceof ImitateAbility)
					{
						if(entityType.equals( EntityType.f_20490_))
						{
							this.renderTurtle( turtleModel, ((ImitateAbility)ability).getTexture(), matrixStackIn, bufferIn, packedLightIn, entitylivingbaseIn, limbSwing ,limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
						}
						else if(entityType.equals( EntityType.f_20480_))
						{
							// The bob is passed in place of the age argument. When m_20069_ is
							// false, the wave runs four times faster, but its amplitude factor
							// drops from 0.5 to 0.05. At limbSwingAmount 0 both give 0, so a still
							// player does not bob.
							float bobing = (Mth.m_14031_(ageInTicks * 0.25F) + 1.0F) * limbSwingAmount * 0.5F;
							if(!entitylivingbaseIn.m_20069_())
								bobing = (Mth.m_14031_(ageInTicks) + 1.0F) * limbSwingAmount * 0.05F;
							this.renderSquid(((LivingEntityRenderer)rendererer).m_7200_(), ((ImitateAbility)ability).getTexture(), matrixStackIn, bufferIn, packedLightIn, entitylivingbaseIn, limbSwing, limbSwingAmount, partialTicks, bobing, netHeadYaw, headPitch);
						}
						else if(entityType.equals( EntityType.f_20555_))
						{
							// The bob is forced to 0 whenever m_20096_ is true; otherwise it uses
							// the 0.5 amplitude.
							float bobing = entitylivingbaseIn.m_20096_()? 0:(Mth.m_14031_(ageInTicks) + 1.0F) * limbSwingAmount * 0.5F;
							this.renderModel(((LivingEntityRenderer)rendererer).m_7200_(), ((ImitateAbility)ability).getTexture(), matrixStackIn, bufferIn, packedLightIn, entitylivingbaseIn, limbSwing, limbSwingAmount, partialTicks, bobing, netHeadYaw, headPitch);
						}
						else
							this.renderModel(((LivingEntityRenderer)rendererer).m_7200_(), ((ImitateAbility)ability).getTexture(), matrixStackIn, bufferIn, packedLightIn, entitylivingbaseIn, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
						
						
					}
						
				}
					
				});
		});
	}
	
	// MODEL RENDERER
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void renderModel(EntityModel model, ResourceLocation location, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entitylivingbaseIn,
			float limbSwing, float limbSwingAmount, float partialTicks, float age, float netHeadYaw, float headPitch)
	{
		// Poses the renderer's model from the player's values: the first setup call gets
		// partialTicks and the second gets age, which callers may replace with a bob. f_102610_ is
		// set to false on every call, whatever the model last held.
		matrixStackIn.m_85836_();
		model.f_102610_ = false;
		model.m_6839_(entitylivingbaseIn, limbSwing, limbSwingAmount, partialTicks);
		model.m_6973_(entitylivingbaseIn, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
		// The render type comes from the model for the given texture; all colour channels and
		// alpha are 1, so the model is untinted.
		VertexConsumer vertexConsumer = bufferIn.m_6299_(model.m_103119_(location));
		model.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
		matrixStackIn.m_85849_();
	}
	
	// TURTLE RENDERER
	public void renderTurtle(PlayerTurtleModel model, ResourceLocation location, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entitylivingbaseIn,
			float limbSwing, float limbSwingAmount, float partialTicks, float age, float netHeadYaw, float headPitch)
	{
		matrixStackIn.m_85836_();
		model.f_102610_ = false;
		float scale = 1.1f;
		// The 0.4 drop is applied after the 1.1 scale, so it moves the model 0.44 in unscaled
		// units, and only when m_20096_ is true and haveProtection is false.
		matrixStackIn.m_85841_(scale, scale, scale);
		boolean haveProtection = entitylivingbaseIn.m_21023_(MobEffects.f_19606_);
 		if(entitylivingbaseIn.m_20096_() && !haveProtection)
 			matrixStackIn.m_252880_(0f, -0.4f, 0);
 		// Only the custom animation poses this model; the turtle's own setup is not called.
 		model.setupCustomAnim(entitylivingbaseIn, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
 		VertexConsumer vertexConsumer = bufferIn.m_6299_(model.m_103119_(location));
		model.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
		matrixStackIn.m_85849_();
	}
	
	// SQUID RENDERER
	@SuppressWarnings("deprecation")
	public void renderSquid(EntityModel model, ResourceLocation location, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entitylivingbaseIn,
			float limbSwing, float limbSwingAmount, float partialTicks, float bobing, float netHeadYaw, float headPitch)
	{
		matrixStackIn.m_85836_();
		model.f_102610_ = false;
		// Pitch blends the previous and current value by partialTicks. The model is raised 1.0,
		// turned by netHeadYaw, then tipped by pitch plus 70, so a pitch of 0 gives a 70 degree
		// tilt.
		float pitch = Mth.m_14179_(partialTicks, entitylivingbaseIn.f_19860_, entitylivingbaseIn.m_146909_());
		matrixStackIn.m_85837_(0.0D, 1.0f, 0.0D);
		matrixStackIn.m_252781_(Axis.f_252436_.m_252977_(netHeadYaw));
		matrixStackIn.m_252781_(Axis.f_252529_.m_252977_(pitch + 70));
	 	// The bob takes the age slot, so the animation follows movement rather than time.
	 	model.m_6973_(entitylivingbaseIn, limbSwing, limbSwingAmount, bobing, netHeadYaw, headPitch);
        VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(location));
        // Alpha is 0.1 when m_20145_ is true, otherwise 1.0.
        model.m_7695_(matrixStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, entitylivingbaseIn.m_20145_()? 0.1f:1.0f);
 		matrixStackIn.m_85849_();
	}
	

	
	// MODELS ======================================================================================================
	
	public static class PlayerTurtleModel extends TurtleModel<Turtle> {
		
		/**
		 * Built from the model set's f_171260_ layer and used only by this layer.
		 */
		public PlayerTurtleModel(EntityModelSet mS) {
			super(mS.m_171103_(ModelLayers.f_171260_));
		}
		
		/**
		 * Replaces the turtle's animation with one driven by the player's values; every part angle
		 * it uses is written on each call.
		 */
		public void setupCustomAnim(LivingEntity entity,
								           float limbSwing, float limbSwingAmount,
								           float ageInTicks, float netHeadYaw,
								           float headPitch) {

		    boolean haveProtection = entity.m_21023_(MobEffects.f_19606_);
		     // Legs are hidden while protected
		     this.f_170854_.f_104207_ = !haveProtection;
		     this.f_170855_.f_104207_ = !haveProtection;
		     this.f_170852_.f_104207_ = !haveProtection;
		     this.f_170853_.f_104207_ = !haveProtection;

		     // Head angles are converted from degrees to radians by pi over 180, so 90 degrees
		     // gives about 1.571. The head's f_104202_ is -10 normally and -7 when haveProtection
		     // is true.
		     this.f_103492_.f_104203_ = headPitch * ((float)Math.PI / 180F);
		     this.f_103492_.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
		     if(!haveProtection)
		    	 this.f_103492_.f_104202_ = -10.0F;
		     else
		    	 this.f_103492_.f_104202_ = -7.0F;
		     
		     // The swing rate is 0.6662 times 0.6, about 0.4 per unit of limbSwing, with amplitude
		     // 0.5 times limbSwingAmount. Adding pi to the phase puts paired legs in opposite
		     // phase, so at full swing one sits at 0.5 while its partner sits at -0.5.
		     this.f_170852_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F * 0.6F) * 0.5F * limbSwingAmount;
		     this.f_170853_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F * 0.6F + (float)Math.PI) * 0.5F * limbSwingAmount;
		     this.f_170854_.f_104205_ = Mth.m_14089_(limbSwing * 0.6662F * 0.6F + (float)Math.PI) * 0.5F * limbSwingAmount;
		     this.f_170855_.f_104205_ = Mth.m_14089_(limbSwing * 0.6662F * 0.6F) * 0.5F * limbSwingAmount;
		    
		    // These angles are zeroed on every call because the model is shared and the grounded
		    // branch below sets them; without the reset, its pose would linger after the player
		    // leaves the ground.
		    this.f_170854_.f_104203_ = 0.0F;
		    this.f_170855_.f_104203_ = 0.0F;
		    this.f_170854_.f_104204_ = 0.0F;
		    this.f_170855_.f_104204_ = 0.0F;
		    this.f_170852_.f_104204_ = 0.0F;
		    this.f_170853_.f_104204_ = 0.0F;

		    // On ground, out of water and without protection, the legs take a spread pose: each
		    // gets a fixed angle of plus or minus 0.5 on one axis and a swing around plus or minus
		    // 0.5 on another, at half the limbSwing rate. f and g are both 1, so they leave the
		    // terms unchanged.
		    if (!entity.m_20069_() && entity.m_20096_() && !haveProtection) {
				 float f = 1.0F;
				 float g = 1.0F;
				 this.f_170854_.f_104204_ = Mth.m_14089_(f * limbSwing * 0.5F + (float)Math.PI) * 1.0F * limbSwingAmount * g - 0.5F;
				 this.f_170854_.f_104205_ = -0.5F;
				 this.f_170855_.f_104204_ = Mth.m_14031_(f * limbSwing * 0.5F) * 1.0F * limbSwingAmount * g + 0.5F;
				 this.f_170855_.f_104205_ = 0.5F;
				 this.f_170852_.f_104204_ = Mth.m_14031_(limbSwing * 0.5F + (float)Math.PI) * 1.0F * limbSwingAmount - 0.5F;
				 this.f_170852_.f_104203_ = -0.5F;
				 this.f_170853_.f_104204_ = Mth.m_14089_(limbSwing * 0.5F) * 1.0F * limbSwingAmount + 0.5F;
				 this.f_170853_.f_104203_ = -0.5F;
		    }
		    
		    
		    
		}
	}
}
