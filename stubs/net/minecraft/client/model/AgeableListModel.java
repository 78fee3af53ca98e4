// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

/** A model drawn as its head parts and body parts; nothing is drawn here. */
public abstract class AgeableListModel<T extends net.minecraft.world.entity.Entity> extends EntityModel<T> {

    /** headParts */
    protected abstract Iterable<ModelPart> m_5607_();

    /** bodyParts */
    protected abstract Iterable<ModelPart> m_5608_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green,
            float blue, float alpha) {
    }
}
