/*
 * Client-only render layer that builds a ghast model from the entity model set when it is
 * constructed. Its render override takes the usual pose stack, buffer source, light and entity
 * arguments but issues no draw calls for any entity, and returns early for living ones.
 */
package com.vallenex.ancientclasses.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoulLayer extends RenderLayer {
    private final GhastModel model;

    public SoulLayer(RenderLayerParent p_i50952_1_, EntityModelSet set) {
        super(p_i50952_1_);
        // The model is created once per layer instance from the set handed in by the renderer, not
        // on each frame.
        this.model = new GhastModel(set.m_171103_(ModelLayers.f_171150_));
    }

    public void m_6494_(PoseStack poseStack, MultiBufferSource p_225628_3_, int p_225628_4_, Entity p_225628_2_, float p_225628_6_, float p_225628_7_, float p_225628_8_, float p_225628_9_, float p_225628_10_, float p_225628_11_) {
        if(p_225628_2_ instanceof LivingEntity){
            return;
        }
    }
}
