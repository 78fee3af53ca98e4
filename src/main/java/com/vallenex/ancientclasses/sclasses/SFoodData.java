/*
 * Tracks a player's hunger, saturation and exhaustion against an adjustable maxFoodLevel rather
 * than a fixed 20. Eating adds food capped at that maximum. The per-tick method drains saturation,
 * then food, from exhaustion, and picks fast healing, slow healing or starvation damage using one
 * shared tick timer. The NBT methods save and restore four values; maxFoodLevel and lastFoodLevel
 * are not written, so after loading, maxFoodLevel holds whatever setMaxFoodLevel last gave this
 * instance, or 20.
 */
package com.vallenex.ancientclasses.sclasses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameRules;

public class SFoodData extends FoodData {
    private int foodLevel = 20;
    private float saturationLevel;
    private float exhaustionLevel;
    private int tickTimer;
    /**
     * Starts at 20 from getDefaultFoodData and is overwritten with foodLevel at the start of each
     * m_38710_ call.
     */
    private int lastFoodLevel = getDefaultFoodData();
    // Adjustable cap used in place of the fixed 20
    private int maxFoodLevel = 20;

    public SFoodData() {
        super();
        // A fresh instance starts with 5 saturation.
        this.saturationLevel = 5.0F;
    }

    public static int getDefaultFoodData() {
        return 20;
    }

    public void m_38707_(int nutritionModifier, float saturationLevelModifier) {
        // For example, with food 18, max 20, nutrition 4 and modifier 0.3, food becomes 20 and
        // saturation becomes min(5 + 4 * 0.3 * 2, 20) = 7.4. Saturation can never pass the new
        // food level.
        this.foodLevel = Math.min(nutritionModifier + this.foodLevel, this.maxFoodLevel);
        this.saturationLevel = Math.min(this.saturationLevel + nutritionModifier * saturationLevelModifier * 2.0F, this.foodLevel);
    }

    public void m_38710_(Player pPlayer) {
        Difficulty difficulty = pPlayer.m_9236_().m_46791_();
        this.lastFoodLevel = this.foodLevel;
        // Each call spends at most 4 exhaustion. It takes one point of saturation if any is left,
        // otherwise one food point unless the difficulty is peaceful; both stop at 0.
        if (this.exhaustionLevel > 4.0F) {
            this.exhaustionLevel -= 4.0F;
            if (this.saturationLevel > 0.0F) {
                this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            } else if (difficulty != Difficulty.PEACEFUL) {
                this.foodLevel = Math.max(this.foodLevel - 1, 0);
            }
        }

        boolean flag = pPlayer.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        // The fast branch needs the game rule flag, some saturation, the m_36325_ check and full
        // food. Every 10 ticks it spends f = min(saturation, 6); for example, saturation 3 gives
        // m_5634_(0.5) and 3 exhaustion.
        if (flag && this.saturationLevel > 0.0F && pPlayer.m_36325_() && this.foodLevel >= this.maxFoodLevel) {
            ++this.tickTimer;
            if (this.tickTimer >= 10) {
                float f = Math.min(this.saturationLevel, 6.0F);
                pPlayer.m_5634_(f / 6.0F);
                this.m_38703_(f);
                this.tickTimer = 0;
            }
        } else if (flag && this.foodLevel >= Mth.m_14143_(this.maxFoodLevel*18/20) && pPlayer.m_36325_()) {
            ++this.tickTimer;
            if (this.tickTimer >= 80) {
                pPlayer.m_5634_(1.0F);
                this.m_38703_(6.0F);
                this.tickTimer = 0;
            }
        } else if (this.foodLevel <= 0) {
            ++this.tickTimer;
            if (this.tickTimer >= 80) {
                if (pPlayer.m_21223_() > 10.0F || difficulty == Difficulty.HARD || pPlayer.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL) {
                    pPlayer.m_6469_(pPlayer.m_269291_().m_269064_(), 1.0F);
                }

                this.tickTimer = 0;
            }
        } else {
            // The three branches share the timer, and it resets only here or when a branch fires,
            // so moving between branches keeps the count.
            this.tickTimer = 0;
        }

    }

    /**
     * Reads food stats from an NBT object.
     */
    @Override
    public void m_38715_(CompoundTag pTag) {
        // Values are read only when foodLevel is present with a matching tag type; otherwise every
        // field keeps its current value.
        if (pTag.m_128425_("foodLevel", 99)) {
            this.foodLevel = pTag.m_128451_("foodLevel");
            this.tickTimer = pTag.m_128451_("foodTickTimer");
            this.saturationLevel = pTag.m_128457_("foodSaturationLevel");
            this.exhaustionLevel = pTag.m_128457_("foodExhaustionLevel");
        }
    }

    /**
     * Writes food stats to an NBT object.
     */
    @Override
    public void m_38719_(CompoundTag pTag) {
        pTag.m_128405_("foodLevel", this.foodLevel);
        pTag.m_128405_("foodTickTimer", this.tickTimer);
        pTag.m_128350_("foodSaturationLevel", this.saturationLevel);
        pTag.m_128350_("foodExhaustionLevel", this.exhaustionLevel);
    }

    /**
     * Get the player's food level.
     */
    @Override
    public int m_38702_() {
        return this.foodLevel;
    }

    public int m_150377_() {
        return this.lastFoodLevel;
    }

    /**
     * Check if Food is not at max
     */
    public boolean m_38721_() {
        return this.foodLevel < this.maxFoodLevel;
    }

    /**
     * Add food exhaustion.
     */
    @Override
    public void m_38703_(float pExhaustion) {
        // Exhaustion is capped at twice the maximum, 40 for the default 20.
        this.exhaustionLevel = Math.min(this.exhaustionLevel + pExhaustion, this.maxFoodLevel * 2.0F);
    }

    public float m_150380_() {
        return this.exhaustionLevel;
    }

    /**
     * Get the player's food saturation level.
     */
    @Override
    public float m_38722_() {
        return this.saturationLevel;
    }

    /**
     * These setters assign directly with no clamp, so foodLevel can exceed maxFoodLevel or go
     * negative.
     */
    public void m_38705_(int pFoodLevel) {
        this.foodLevel = pFoodLevel;
    }

    public void m_38717_(float pSaturationLevel) {
        this.saturationLevel = pSaturationLevel;
    }

    public void m_150378_(float pExhaustionLevel) {
        this.exhaustionLevel = pExhaustionLevel;
    }

    /**
     * Changing the cap does not adjust the current foodLevel. A level above the new cap still
     * counts as full for the fast-heal branch and makes m_38721_ return false.
     */
    public void setMaxFoodLevel(int maxLevel) {
        this.maxFoodLevel = maxLevel;
    }

    public int getMaxFoodLevel() {
        return this.maxFoodLevel;
    }

}
