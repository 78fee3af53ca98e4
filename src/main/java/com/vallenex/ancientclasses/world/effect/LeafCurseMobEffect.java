package com.vallenex.ancientclasses.world.effect;

import com.vallenex.ancientclasses.handlers.PotionHandler;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LeafCurseMobEffect extends MobEffect
{
    public LeafCurseMobEffect(MobEffectCategory category, int value) {
        super(category, value);
    }
    
    // Apply effectTick every tick
    public boolean m_6584_(int duration, int lvl) { return true; }
    
    /**
     * This is only called a entity that currently has this status effect is living. 
     * It is called 20 or more times every second, 20 representing tick rate. 
     * This means that this method is called on average once every 0.05 seconds.
     *
     * @see {@link net.minecraft.world.effect.MobEffect#m_6742_}
     */
    @Override
    public void m_6742_(LivingEntity entity, int ampl)
    {
	    super.m_6742_(entity, ampl);
        
        // Removed every tick, so this effect and LEAF_BLESSING never stay active together.
        if(entity.m_21023_(PotionHandler.LEAF_BLESSING))
            entity.m_21195_(PotionHandler.LEAF_BLESSING);
        
        if(entity.f_19797_ % 100 == 0 && !entity.f_19853_.f_46443_)
        {
            for(ItemStack stack : entity.m_20158_()){
                // Same floor as the repair: 1% of 250 gives 2, and under 100 gives 0 damage.
                int curseAmount = Mth.m_14143_((float)stack.m_41776_() * 0.01F);
                
                // Applies below 72% of m_41776_; with 250, m_41773_ up to 179.
                if(stack.m_41773_() < (float)stack.m_41776_() * 0.72F)
                    stack.m_41622_(curseAmount, entity, (user) -> {
                        // This callback receives the stack's own getEquipmentSlot().
                        user.m_21166_(stack.getEquipmentSlot());
                    });
            }
        }
    }
}
