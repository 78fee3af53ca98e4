package com.vallenex.ancientclasses.entity.model;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A hat made of a crown on the head and a wide brim. The brim is a part of its own that the armor
 * item poses like the head; every other humanoid part is empty.
 */
@OnlyIn(Dist.CLIENT)
public class SunHatModel<T extends LivingEntity> extends HumanoidModel<T> {

    public final ModelPart BrimHat;

    public SunHatModel(ModelPart root) {
        super(root);
        // The superclass has already looked up the standard humanoid parts; this is the one extra,
        // so createLayer must define it.
        this.BrimHat = root.m_171324_("brim_hat");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -11.0F, -4.0F, 8.0F, 3.0F, 8.0F), PartPose.f_171404_);
        // Texture row 11 lies just below the crown, whose faces unfold to 8 + 3 = 11 rows; the
        // brim takes 64 × 17, filling the sheet's width.
        root.m_171599_("brim_hat", CubeListBuilder.m_171558_().m_171514_(0, 11).m_171481_(-8.0F, -8.5F, -8.0F, 16.0F, 1.0F, 16.0F), PartPose.f_171404_);
        // The superclass needs these parts to exist, so they are added with no cubes and draw
        // nothing.
        for (String part : new String[] { "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg" })
            root.m_171599_(part, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(this.f_102808_, this.BrimHat);
    }
}
