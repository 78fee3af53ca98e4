package com.vallenex.ancientclasses.world.effect;

import com.vallenex.ancientclasses.abilities.leafbranch.LeafPassive;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PotionHandler;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LeafBlessingMobEffect extends MobEffect
{
    public LeafBlessingMobEffect(MobEffectCategory category, int value) {
        super(category, value);
    }
    
    // Apply effectTick every tick
    public boolean m_6584_(int duration, int lvl) { return true; }
    
    /**
     * This is only called a entity that currently has this status effect is living. 
     * It is called 20 or more times every second, 20 representing tick rate. 
     * This means that this method is called on average once every 0.05 seconds.
	* @see {@link net.minecraft.world.effect.MobEffect#m_6742_}
     */
    @Override
    public void m_6742_(LivingEntity entity, int ampl)
    {
	    super.m_6742_(entity, ampl);
        
        // Every 600 ticks (30 s at 20 ticks/s), the effect is renewed for 2400 ticks at amplifier
        // level-1 (level 1 gives 0), keeping it active while LeafPassive is present.
        if(entity.f_19797_ % 600 == 0){
        	if(entity instanceof Player player){
        		BranchHandler.LEAF_BRANCH.doIfAbilityPresent(player, LeafPassive.class, (cap, abHolder, ab) -> {
        			player.m_7292_(new MobEffectInstance(PotionHandler.LEAF_BLESSING, 2400, abHolder.parent.getLevel()-1));
                });
            }
        }

        // Repair runs only server-side and every 100 ticks, not every tick.
        if(entity.f_19797_ % 100 == 0 && !entity.f_19853_.f_46443_)
        {
            for(ItemStack stack : entity.m_20158_()){
                // Floor of 1% of m_41776_: 250 gives 2; anything under 100 gives 0, so those
                // stacks never repair.
                int repairAmount = Mth.m_14143_((float)stack.m_41776_() * 0.01F);
                
                // Repairs only strictly between 50% and 75% of m_41776_; with 250 that is m_41773_
                // from 126 to 187.
                if(stack.m_41773_() > (float)stack.m_41776_() * 0.5F && stack.m_41773_() < (float)stack.m_41776_() * 0.75F && stack.m_41768_()){
                    // Clamped so m_41773_ never drops below zero.
                    stack.m_41721_(Math.max(stack.m_41773_() - repairAmount, 0));
                }
            }
        }
    }
}
