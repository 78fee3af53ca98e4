// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class HorseModel<T extends net.minecraft.world.entity.animal.horse.AbstractHorse> extends AgeableListModel<T> {
    private final ModelPart head;
    private final ModelPart body;

    public HorseModel(ModelPart root) {
        this.head = root.m_171324_("head_parts");
        this.body = root.m_171324_("body");
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(head);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        // Only the body is listed here, unlike Minecraft, which also lists the legs.
        return List.of(body);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
    }
}
