// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers (protected in the game; read by the mod) */
    public final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        // The shadow radius is dropped here; the game keeps it for drawing the shadow.
        this.f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /** getOverlayCoords: the hurt tint is drawing only, so always no overlay. */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        return OverlayTexture.f_118083_;
    }
}
