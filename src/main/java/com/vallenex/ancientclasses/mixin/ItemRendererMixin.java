/*
 * Hooks the start of ItemRenderer.renderModelLists and receives its first VertexConsumer argument
 * (ordinal 0). It hands back that same consumer, so rendering goes on with the value it already
 * had.
 */
package com.vallenex.ancientclasses.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.ItemRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemRenderer.class)
public class ItemRendererMixin {
		
	@ModifyVariable(method = "renderModelLists", at = @At("HEAD"), ordinal = 0)
    private VertexConsumer modifyVertexConsumer(VertexConsumer vertexConsumer) {
		return vertexConsumer;
	}

}
