// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Unlike Minecraft's player model, this stub has no ear or cloak parts, and sleeves and pants are
 * never posed from the arms and legs.
 */
public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_;
    /** rightPants */
    public final ModelPart f_103377_;
    /** jacket */
    public final ModelPart f_103378_;
    public final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.f_103376_ = root.m_171324_("left_pants");
        this.f_103377_ = root.m_171324_("right_pants");
        this.f_103378_ = root.m_171324_("jacket");
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        List<ModelPart> parts = new ArrayList<>();
        super.m_5608_().forEach(parts::add);
        parts.addAll(List.of(f_103376_, f_103377_, f_103374_, f_103375_, f_103378_));
        return parts;
    }
}
