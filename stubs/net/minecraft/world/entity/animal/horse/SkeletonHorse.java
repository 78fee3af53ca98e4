// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SkeletonHorse extends AbstractHorse {
    public SkeletonHorse(EntityType<? extends SkeletonHorse> type, Level level) {
        super(type, level);
    }

    // an untamed skeleton horse can't be mounted or opened
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return this.m_30614_() ? super.m_6071_(player, hand) : InteractionResult.PASS;
    }
}
