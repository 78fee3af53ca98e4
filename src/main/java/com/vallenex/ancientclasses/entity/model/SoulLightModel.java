/*
 * Client-side entity model of a single cube: createLayer defines the mesh, the constructor binds
 * the baked part by the name "light", and rendering draws only that part with the caller's light,
 * overlay and tint.
 */
package com.vallenex.ancientclasses.entity.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * One small cube; RenderSoulLight bobs and spins it.
 */
@OnlyIn(Dist.CLIENT)
public class SoulLightModel<T extends Entity> extends EntityModel<T> {

    private final ModelPart light;

    public SoulLightModel(ModelPart root) {
        this.light = root.m_171324_("light");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The 6×6×6 box runs from -3 to 3 on each axis, so it is centred on its pivot, which sits
        // at y 16.
        mesh.m_171576_().m_171599_("light", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        // The 32×16 sheet holds the unwrapped cube, which needs 2×(6+6)=24 by 6+6=12 pixels from
        // its offset 0,0.
        return LayerDefinition.m_171565_(mesh, 32, 16);
    }

    /**
     * Left empty, so any motion must come from the pose stack the renderer passes in.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.light.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
