// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class LeashKnotModel<T extends net.minecraft.world.entity.Entity> extends HierarchicalModel<T> {
    private final ModelPart root;

    public LeashKnotModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /**
     * Unlike the game, the knot is not turned.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
    }
}
