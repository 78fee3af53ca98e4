// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

// Drunk over 32 ticks; then its potion's effects apply (instant ones at once) and a bottle is left.
public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    /**
     * Unlike vanilla, drinking awards no stat, fires no consume-item criterion and emits no drink
     * game event.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        Player player = entity instanceof Player p ? p : null;
        if (!level.f_46443_) {
            for (MobEffectInstance effect : PotionUtils.m_43547_(stack)) {
                if (effect.m_19544_().m_8093_())
                    effect.m_19544_().m_19461_(player, player, entity, effect.m_19564_(), 1.0D);
                else
                    entity.m_7292_(new MobEffectInstance(effect));
            }
        }
        boolean creative = player != null && player.m_7500_();
        if (!creative) {
            stack.m_41774_(1);
            if (stack.m_41619_())
                return new ItemStack(Items.f_42590_);
            if (player != null)
                player.m_150109_().m_36054_(new ItemStack(Items.f_42590_));
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return PotionUtils.m_43579_(stack).m_43492_(m_5524_() + ".effect.");
    }
}
