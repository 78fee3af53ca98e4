/*
 * Client-only entity renderer that overrides nothing except the texture method, which returns the
 * fixed AtlasTexture field whatever entity is passed.
 */
package com.vallenex.ancientclasses.entity.render;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NoopRenderer extends EntityRenderer<Entity> {
	
	public NoopRenderer(EntityRendererManager renderManager) {
		super(renderManager);
	}
	
	@Override
	public ResourceLocation func_110775_a(Entity entity) {
		return AtlasTexture.field_110575_b;
	}
	
}
