// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** A model part: its pose, visibility and named children (no cubes are kept: drawing only). */
public final class ModelPart {
    /** x, y, z */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new HashMap<>(children);
    }

    /**
     * getChild. Vanilla model layers have no definitions here, so a part a model asks for that was
     * not defined is made empty on first use instead of failing.
     */
    public ModelPart m_171324_(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart(Map.of()));
    }

    /** render: nothing is drawn. */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green,
            float blue, float alpha) {
    }

    /** copyFrom: the pose */
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }
}
