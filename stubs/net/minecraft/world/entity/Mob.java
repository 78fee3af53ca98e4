// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    // Goals are kept but never run: the stand-in has no AI.
    public final GoalSelector f_21345_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (!level.f_46443_) {
            this.m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        // Follow range enters at the attribute's default of 32, while the game's Mob gives it 16.
        return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    public LivingEntity m_5448_() {
        return this.target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /**
     * Ignored here; the game keeps a malus per path type for its pathfinder.
     */
    public void m_21441_(BlockPathTypes type, float malus) {
        // pathfinding costs: no pathfinding here
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    // spawn puff particles: nothing to draw
    public void m_21373_() {
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // The game's version handles leashes before falling back to m_6071_.
        return this.m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
