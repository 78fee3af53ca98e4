/*
 * Renders a leaf-themed spell entity. When the max radius is below 1 and m_41619_ is false for its
 * display stack, the stack is drawn as a rotating item. Otherwise a mushroom model is drawn with
 * the MUSHROOM_SPELL texture at a final argument of 0.75. The size grows linearly from 0.15 to the
 * max radius over the first 10 ticks, measured as f_19797_ plus partialTicks, and then stays
 * constant. Only the mushroom model is actually drawn. topModel and sideModel are built in the
 * constructor but never used for drawing in m_7392_.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.model.CubeHorizontalsModel;
import com.vallenex.ancientclasses.entity.model.CubeVerticalsModel;
import com.vallenex.ancientclasses.entity.model.MushroomModel;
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

public class LeafRenderSpell  extends EntityRenderer<EntitySpell> {
    private static final ResourceLocation MISSING_LOCATION = new ResourceLocation("ancientclasses", "textures/entity/spell_cube_missing.png");
    private static final ResourceLocation MUSHROOM_SPELL = new ResourceLocation("ancientclasses","textures/entity/mushroom_spell.png");
    private static final ResourceLocation SPELL_CUBE_SIDE = new ResourceLocation("ancientclasses", "textures/entity/leaf_spell_side.png");
    /**
     * Built from the MUSHROOM layer and drawn in the larger-spell branch.
     */
    private final MushroomModel<EntitySpell> mushroomModel;

    private final CubeVerticalsModel<EntitySpell> topModel;
    private final CubeHorizontalsModel<EntitySpell> sideModel;

    public LeafRenderSpell(EntityRendererProvider.Context context) {
        super(context);
        this.mushroomModel = new MushroomModel<EntitySpell>((context.m_174023_(RenderHandler.MUSHROOM)));

        this.topModel = new CubeVerticalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBETOPS)));
        this.sideModel = new CubeHorizontalsModel<EntitySpell>((context.m_174023_(RenderHandler.CUBESIDES)));
    }

    public void m_7392_(EntitySpell entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float elapsedDuration = entity.f_19797_+partialTicks;
        float start_scale = 0.15F;
        float end_scale = entity.getMaxRadius();
        int animation_duration = 10;
        // With a max radius of 1.15 this is (1.15 - 0.15) / 10 = 0.1 per tick, so the scale
        // reaches 0.65 at elapsedDuration 5.
        float delta_scale = (end_scale-start_scale)/animation_duration;
        float scale;

        if(elapsedDuration > animation_duration){
            scale = end_scale;
        }
        else{
            scale = start_scale + elapsedDuration*delta_scale;
        }
        // This test is the exact negation of the plane test in the other spell renderers, so small
        // spells with a display stack take the item path and every other spell shows the mushroom.
        if(end_scale < 1 && !entity.getDisplayProjectile().m_41619_()){

            // When moving, the angle steps 100 per tick; at f_19797_ 10 while moving, oyrot is 900
            // and yrot is 1000.
            int oyrot = (entity.isMoving())?100* (entity.f_19797_-1):entity.f_19797_-1;
            int yrot = (entity.isMoving())?100* entity.f_19797_:entity.f_19797_;

            // Display of the model, small ones display as the item it took its model from

            poseStack.m_85841_(scale,scale,scale);
            poseStack.m_85837_(0,0.5,0);
            // Blends between the two angles by partialTicks so the rotation is smooth within a
            // tick.
            float f = Mth.m_14179_(partialTicks,oyrot,yrot);
            ItemStack stack = entity.getDisplayProjectile();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(f-90));
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,packedLight,OverlayTexture.f_118083_,poseStack,buffer,entity.m_9236_(),0);
        }
        else{
            // The first factors flip X and Y; the second enlarge the result by 1.25 times the
            // growing scale, so at full size a radius of 2 gives 2.5.
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            poseStack.m_85841_(1.25F*scale, 1.25F*scale, 1.25F*scale);

            // The two shifts add up to -1.8135 on Y and -0.125 on Z in the scaled, flipped frame.
            poseStack.m_252880_(0, -0.3125F, -0.125f);
            poseStack.m_252880_(0, -1.501f, 0);


            this.mushroomModel.m_6973_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

            float f = entity.f_19797_+partialTicks;
            float color = 1;

            // Leaf spell
            VertexConsumer vertexconsumerSide = buffer.m_6299_(RenderType.m_110473_(MUSHROOM_SPELL));
            // Full colour 1 and a final argument of 0.75, with a fixed light value rather than
            // packedLight.
            this.mushroomModel.m_7695_(poseStack, vertexconsumerSide, 15728880, OverlayTexture.f_118083_, color, color, color, 0.75F);


        }
        poseStack.m_85849_();
        super.m_7392_(entity,entityYaw,partialTicks,poseStack,buffer,packedLight);
    }

    /**
     * Returns the location of an entity's texture.
     */
    public ResourceLocation m_5478_(EntitySpell entity) {
        // Always the missing-cube texture; the drawn texture is chosen in m_7392_.
        return MISSING_LOCATION;
    }
}
