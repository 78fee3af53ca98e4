/*
 * Renders the ghastling with the ghast model, layer and texture, adds a GhastlingLayer, and then
 * scales it down in the per-frame transform step.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.vallenex.ancientclasses.entity.layers.GhastlingLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RenderGhastling extends MobRenderer<EntityGhastling, GhastModel<EntityGhastling>> {

    private static final ResourceLocation GHAST_LOCATION = new ResourceLocation("textures/entity/ghast/ghast.png");

    public RenderGhastling(EntityRendererProvider.Context rendermanagerIn){
        // The model comes from the ghast model layer in the context, and 0.5F is passed as the
        // last constructor argument.
        super(rendermanagerIn, new GhastModel<>(rendermanagerIn.m_174023_(ModelLayers.f_171150_)), 0.5F);
        // The layer gets this renderer and a second object taken from the context, so both share
        // one parent.
        this.m_115326_(new GhastlingLayer(this, rendermanagerIn.m_174027_()));
    }

    @Override
    public ResourceLocation m_5478_(EntityGhastling entity) {
        return GHAST_LOCATION;
    }

    @Override
    protected void m_7546_(EntityGhastling entitylivingbaseIn, PoseStack matrixStackIn, float partialTickTime) {
        // The base transform runs first; the 0.5 on all three axes is then applied on top of what
        // it has set.
        super.m_7546_(entitylivingbaseIn, matrixStackIn, partialTickTime);
        matrixStackIn.m_85841_(0.5F, 0.5F, 0.5F);
    }
}
