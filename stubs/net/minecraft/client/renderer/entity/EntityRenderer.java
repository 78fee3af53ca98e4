// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {

    /**
     * The context is ignored here.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** render: the name tag would be drawn here; nothing is. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int light) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);
}
