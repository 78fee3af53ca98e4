// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

/** A model drawn from one root part; nothing is drawn here. */
public abstract class HierarchicalModel<T extends net.minecraft.world.entity.Entity> extends EntityModel<T> {

    /** root */
    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green,
            float blue, float alpha) {
    }
}
