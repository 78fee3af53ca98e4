/*
 * Renders this mod's bone horse through the base undead-horse renderer, built on the model layer
 * passed in the constructor and drawn with a single texture.
 */
package com.vallenex.ancientclasses.entity.render;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.UndeadHorseRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class RenderBoneHorse extends UndeadHorseRenderer {

    private static final ResourceLocation SKELETON_HORSE_LOCATION = new ResourceLocation("textures/entity/horse/horse_skeleton.png");

    public RenderBoneHorse(EntityRendererProvider.Context context) {
        super(context, ModelLayers.f_171237_);
    }

    @Override
    public ResourceLocation m_5478_(AbstractHorse entity) {
        return SKELETON_HORSE_LOCATION;
    }
}
