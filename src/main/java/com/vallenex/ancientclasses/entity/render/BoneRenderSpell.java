/*
 * Renders a bone-themed spell entity in one of two ways. When the max radius is below 1 and
 * m_41619_ is false for its display stack, the stack is drawn as a spinning item. Otherwise two
 * translucent side planes with scrolling bone textures are drawn. In both cases the size grows
 * linearly from 0.15 to the max radius over the first 10 ticks, measured as f_19797_ plus
 * partialTicks. Texture lookups through m_5478_ always get the missing-cube texture, since the
 * real textures are chosen inside m_7392_.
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

public class BoneRenderSpell extends EntityRenderer<EntitySpell> {
    private static final ResourceLocation MISSING_LOCATION = new ResourceLocation("ancientclasses", "textures/entity/spell_cube_missing.png");
    private static final ResourceLocation SPELL_CUBE_SIDE = new ResourceLocation("ancientclasses", "textures/entity/bone_spell_side.png");
    private final CubeVerticalsModel<EntitySpell> topModel;
    private final CubeHorizontalsModel<EntitySpell> sideModel;
    /**
     * sideModel and sideModel2 are separate instances baked from the same CUBESIDES layer, one for
     * each plane.
     */
    private final CubeHorizontalsModel<EntitySpell> sideModel2;

    public BoneRenderSpell(EntityRendererProvider.Context context) {
        super(context);
        this.topModel = new CubeVerticalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBETOPS)));
        this.sideModel = new CubeHorizontalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBESIDES)));
        this.sideModel2= new CubeHorizontalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBESIDES)));
    }

    /**
     * Renders the desired {@code T} type Entity.
     */
    public void m_7392_(EntitySpell entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float elapsedDuration = entity.f_19797_+partialTicks;
        float start_scale = 0.15F;
        float end_scale = entity.getMaxRadius();
        int animation_duration = 10;
        // Growth per tick; with a max radius of 2 this is (2 - 0.15) / 10 = 0.185.
        float delta_scale = (end_scale - start_scale)/animation_duration;
        float scale;

        // Determines the scale to apply based on the time since it appeared
        if(elapsedDuration > animation_duration){
            scale = end_scale;
        }
        else{
            // With max radius 2 and elapsedDuration 5 this gives 0.15 + 5 * 0.185 = 1.075. At
            // exactly 10 it already equals end_scale, so there is no jump when the other branch
            // takes over.
            scale = start_scale + elapsedDuration*delta_scale;
        }

        // Display of the model, small ones display as the item it took its model from
        if(end_scale >= 1 || entity.getDisplayProjectile().m_41619_()){
            // Handles the go through animation, purely visual.
            float color = 0.2f;
            // ysin and ycos share the argument elapsedDuration * 0.025, an amplitude of 0.03125
            // and an offset of -0.0625, so the first texture offsets of the two planes drift over
            // time but stay different from each other.
            float ysin = 0.03125F * Mth.m_14031_(elapsedDuration * 0.025f) - 0.0625F;
            float ycos = 0.03125F * Mth.m_14089_(elapsedDuration * 0.025f) - 0.0625F;

            // The scale and the translation adjust the shape of the model and lower it.
            // They have no impact on the spell's effects
            poseStack.m_85841_(scale,scale,scale);
            poseStack.m_85837_(0,-0.5,0);

            this.topModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            this.sideModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            this.sideModel2.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

            // Plane 1
            VertexConsumer vertexconsumerSide = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE,ysin , -elapsedDuration * 0.025f));
            this.sideModel.m_7695_(poseStack, vertexconsumerSide, 15728880, OverlayTexture.f_118083_, color, color, color, 0.25F);

            // Plane 2
            VertexConsumer vertexconsumerSide2 = buffer.m_6299_(RenderType.m_110436_(SPELL_CUBE_SIDE, ycos, -elapsedDuration * 0.025f+0.125f));
            this.sideModel2.m_7695_(poseStack, vertexconsumerSide2, 15728880, OverlayTexture.f_118083_, color, color, color, 0.25F);
        }
        else{
            // While moving, the angle advances 100 units per tick instead of 1; at f_19797_ 7
            // while moving, oyrot is 600 and yrot is 700.
            int oyrot = (entity.isMoving())?100* (entity.f_19797_-1):entity.f_19797_-1;
            int yrot = (entity.isMoving())?100* entity.f_19797_:entity.f_19797_;

            // The scale and the vertical adjustment
            poseStack.m_85841_(scale,scale,scale);
            poseStack.m_85837_(0,0.5,0);

            // f blends oyrot toward yrot by partialTicks, giving 650 halfway through that tick; 90
            // is subtracted before the rotation is built.
            float f = Mth.m_14179_(partialTicks,oyrot,yrot);
            ItemStack stack = entity.getDisplayProjectile();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(f-90));
            // The item uses the packedLight passed in, while the planes above use a fixed light
            // value.
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,packedLight,OverlayTexture.f_118083_,poseStack,buffer,entity.m_9236_(),0);
        }

        poseStack.m_85849_();
        super.m_7392_(entity,entityYaw,partialTicks,poseStack,buffer,packedLight);
    }

    /**
     * Returns the location of an entity's texture.
     */
    @Override
    public ResourceLocation m_5478_(EntitySpell entity) {
        return MISSING_LOCATION;
    }
}
