// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public abstract class QuadrupedModel<T extends net.minecraft.world.entity.Entity> extends AgeableListModel<T> {
    /** head */
    protected final ModelPart f_103492_;
    /** body */
    protected final ModelPart f_103493_;
    /** rightHindLeg */
    protected final ModelPart f_170852_;
    /** leftHindLeg */
    protected final ModelPart f_170853_;
    /** rightFrontLeg */
    protected final ModelPart f_170854_;
    /** leftFrontLeg */
    protected final ModelPart f_170855_;

    protected QuadrupedModel(ModelPart root) {
        this.f_103492_ = root.m_171324_("head");
        this.f_103493_ = root.m_171324_("body");
        this.f_170852_ = root.m_171324_("right_hind_leg");
        this.f_170853_ = root.m_171324_("left_hind_leg");
        this.f_170854_ = root.m_171324_("right_front_leg");
        this.f_170855_ = root.m_171324_("left_front_leg");
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(f_103492_);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_103493_, f_170852_, f_170853_, f_170854_, f_170855_);
    }

    /**
     * Nothing moves here, unlike Minecraft, which turns the head and swings the legs from these
     * arguments.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
    }
}
