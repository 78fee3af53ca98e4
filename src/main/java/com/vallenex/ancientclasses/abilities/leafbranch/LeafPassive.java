/*
 * Runs a passive ability whose per-tick work is driven by config values and by state kept in the
 * holder's additional tag. While a use is active, one server-side pass sets every effect the
 * player has to their mean duration. Each tick it also does four things while config is present:
 * it applies the attack modifier, stretches the queued "PotionsDebuff" effects by harmfulDuration,
 * doubles freezing below the configured temperature and slowly mends half-worn items, and it then
 * always ticks soul data. The "usedPassive" flag limits averaging to one pass per use;
 * finishAbilityUse clears it, and onReset undoes the soul cap and the attack modifier.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.SoulData;
import com.vallenex.ancientclasses.util.Unit2;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Runnables;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

/**
 * + harmful duration by %
 * + repair
 * - attack attribute by %
 * - freezing time * 2
 */
public class LeafPassive extends PassiveAbility<LeafPassive.LeafPassiveAbilityConfig> {

    /**
     * One fixed id is shared by the per-tick update in tickAbility and the removal in onReset, so
     * both address the same attack modifier.
     */
    UUID attackUUID = UUID.fromString("8754f555-f87e-46fb-8bb0-6f3d0ef06296");

    public LeafPassive() {
        super(Items.f_151018_, Slot.FIFTH);
    }

    /**
     * Learning gives a default soul cap and a starting soul level of 20; onReset later drops the
     * cap back to 0.
     */
    @Override
    public void onLearn(AbilityHolder branchHolder, Player player) {
        super.onLearn(branchHolder, player);
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
            cap.getSoulData().setMaxSoulLevel(SoulData.getDefaultMaxLevel());
            cap.getSoulData().setSoulLevel(20);
        });
    }

    /**
     * The extra size check applies only when the base check succeeded and config is present. With
     * one entry in m_21220_() the player gets "fail.size" and FAIL; with none the same happens,
     * which also keeps the average below from running on an empty stream.
     */
    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        UseResult flag = super.canBeUsed(holder, player);
        if (flag.isSuccess() && getConfig().isPresent()) {
            int size = player.m_21220_().size();
            if (size >= 2) return flag;
            abilityMessageTo(player, "fail.size");
            return UseResult.FAIL;
        }
        return flag;
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);

        // Averaging runs once per use: the duration must be above 0, the flag must be unset and
        // f_46443_ must be false; the flag is set below and only cleared by finishAbilityUse.
        if (abilityHolder.getDuration() > 0 && !isPassiveUsed(abilityHolder)
                && !player.m_9236_().f_46443_) {
            // time effects
            // Every effect gets the mean duration, so 100 and 300 ticks give 200 each.
            // getAsDouble throws on an empty stream, so at least one entry is needed here;
            // canBeUsed requires two at use time.
            int meanDuration = Mth.m_14107_(player.m_21220_().stream().mapToInt((effInst) -> effInst.m_19557_()).average().getAsDouble());
            // The effect types are collected into their own list first, so the loop below walks a
            // snapshot rather than the effects it replaces.
            List<MobEffect> effects = player.m_21220_().stream().map((effInst) -> effInst.m_19544_()).collect(Collectors.toList());
            effects.forEach((effect) -> {
                MobEffectInstance effectInstance = player.m_21124_(effect);
                if (effectInstance != null && effectInstance.m_19544_() == effect) {
                    // The copy keeps every field of the old instance except the duration; the old
                    // one is removed before the copy is added.
                    MobEffectInstance newInstance =
                            new MobEffectInstance(effectInstance.m_19544_(), meanDuration,
                                    effectInstance.m_19564_(), effectInstance.m_19571_(),
                                    effectInstance.m_19572_(), effectInstance.m_19575_());
                    player.m_21195_(effect);
                    player.m_7292_(newInstance);
                }
            });
            // Without this flag the durations would be re-averaged on every tick of the use.
            setPassiveUsed(abilityHolder, true);
        }

        // Everything from here runs every tick while config is present, whether or not a use is
        // active.
        if (getConfig().isPresent()) {
            LeafPassiveAbilityConfig cfg = getConfig().get();

            // attack penalty
            EntityUtils.updateUUIDAttribute(player, Attributes.f_22283_, "leaf",
                    attackUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, cfg.attackPenalty.get(abilityHolder, player));

            // Nerf potions
            if (!getPotionsForNerf(abilityHolder).isEmpty() && !player.m_21220_().isEmpty()) {
                // Effects queued by addPotionsForNerf are rescaled once and then the queue is
                // cleared. Duplicate entries in the queue rescale the same effect once per entry
                // in a single pass.
                getPotionsForNerf(abilityHolder).forEach((effect) -> {
                    MobEffectInstance effectInstance = player.m_21124_(effect);
                    if (effectInstance != null && effectInstance.m_19544_() == effect) {
                        // The duration is scaled by 1 + harmfulDuration and rounded up, so with
                        // the default -0.03 an effect of 200 ticks becomes ceil(0.97 * 200) = 194.
                        int newDuration = Mth.m_14165_((1.0 + cfg.harmfulDuration.get(abilityHolder, player)) * ((float) effectInstance.m_19557_()));
                        MobEffectInstance newInstance =
                                new MobEffectInstance(effectInstance.m_19544_(), newDuration,
                                        effectInstance.m_19564_(), effectInstance.m_19571_(),
                                        effectInstance.m_19572_(), effectInstance.m_19575_());
                        player.m_21195_(effect);
                        player.m_7292_(newInstance);
                    }
                });
                // The queue is cleared even for queued effects the player no longer has, so those
                // are dropped rather than kept for later.
                removePotionsForNerf(abilityHolder);
            }

            // Like the averaging above, this block runs only when f_46443_ is false.
            if (!player.m_9236_().f_46443_) {
                // freezing goes twice as fast below the configured temperature
                Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
                float temp = biome.m_203334_().m_47554_();
                // The configured value is compared with m_47554_ of the biome at the player's
                // position; the default threshold is -1.
                if (cfg.freeze.get(abilityHolder, player) > temp && player.m_142079_()) {
                    player.m_146917_(player.m_146891_() * 2);
                }

                // repair
                int ticks = 20;
                int repairDamage = 1;
                // Below 1 the value stretches the interval: 0.01 gives 20 * ceil(1 / 0.01) = 2000
                // ticks per repair of 1. At 1 or more it sets the amount per 20 ticks: 2.5 repairs
                // 2.
                final double rawRepair = cfg.repair.get(abilityHolder, player);
                if (rawRepair < 1) {
                    ticks *= Mth.m_14165_(1 / rawRepair);
                } else {
                    repairDamage = Mth.m_14107_(rawRepair);
                }
                // Repair fires only on ticks where f_19797_ is a multiple of the interval.
                if (player.f_19797_ % ticks == 0) {
                    for (ItemStack stack : player.m_20158_()) {
                        // The positive m_41776_ guard avoids dividing by zero in the fraction
                        // below.
                        if (stack.m_41776_() > 0) {
                            // The fraction is 1 - m_41773_ / m_41776_. With 40 of 100 it is 0.6,
                            // which lies strictly between 0.25 and 0.75, so m_41773_ drops to 39.
                            // Items outside that band are left alone, and Math.max keeps the
                            // result from going below 0.
                            double currentPercent = 1 - (float) stack.m_41773_() / (float) stack.m_41776_();
                            if (0.25 < currentPercent && currentPercent < 0.75) {
                                stack.m_41721_(Math.max(stack.m_41773_() - repairDamage, 0));
                            }
                        }
                    }
                }
            }
        }

        // restore soul
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
            // The cap is reset to the default on every tick before soul data ticks, with a no-op
            // callback.
            cap.getSoulData().setMaxSoulLevel(SoulData.getDefaultMaxLevel());
            cap.getSoulData().tick(player, Runnables.doNothing());
        });
    }

    public boolean isPassiveUsed(AbilityHolder holder) {
        return holder.getAdditionalTag().m_128471_("usedPassive");
    }

    /**
     * The tag is written back through setAdditionalTag after the flag changes.
     */
    public void setPassiveUsed(AbilityHolder holder, boolean used) {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128379_("usedPassive", used);
        holder.setAdditionalTag(tag);
    }

    /**
     * "PotionsDebuff" holds int tags (list type 3). Each id is turned back into an effect with
     * MobEffect.m_19453_, matching the m_19459_ ids written by addPotionsForNerf.
     */
    public List<MobEffect> getPotionsForNerf(AbilityHolder holder) {
        List<MobEffect> effects = Lists.newArrayList();
        ListTag tagList = holder.getAdditionalTag().m_128437_("PotionsDebuff", 3);
        for (int i = 0; i < tagList.size(); ++i) {
            effects.add(MobEffect.m_19453_(tagList.m_128763_(i)));
        }
        return effects;
    }

    /**
     * Entries are appended without a duplicate check.
     */
    public void addPotionsForNerf(AbilityHolder holder, MobEffect effect) {
        CompoundTag tag = holder.getAdditionalTag();
        ListTag tagList = tag.m_128437_("PotionsDebuff", 3);
        tagList.add(IntTag.m_128679_(MobEffect.m_19459_(effect)));
        tag.m_128365_("PotionsDebuff", tagList);
        holder.setAdditionalTag(tag);
    }

    public void removePotionsForNerf(AbilityHolder holder) {
        CompoundTag tag = holder.getAdditionalTag();
        ListTag tagList = tag.m_128437_("PotionsDebuff", 3);
        tagList.clear();
        tag.m_128365_("PotionsDebuff", tagList);
        holder.setAdditionalTag(tag);
    }

    /**
     * Tooltip text lists harmfulDuration and repair as upsides. Unlike tickAbility, it calls get()
     * without an isPresent check.
     */
    @Override
    public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        LeafPassiveAbilityConfig cfg = getConfig().get();
        return super.getUpsidesV2(abilityHolder, player, advanced)
                .put(cfg.harmfulDuration)
                .put(cfg.repair);
    }

    @Override
    public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        LeafPassiveAbilityConfig cfg = getConfig().get();
        return super.getDownsidesV2(abilityHolder, player, advanced)
                .put(cfg.attackPenalty)
                .put(cfg.freeze);
    }

    /**
     * Clearing the flag lets the next use average effect durations again.
     */
    @Override
    public void finishAbilityUse(AbilityHolder holder, Player player) {
        super.finishAbilityUse(holder, player);
        setPassiveUsed(holder, false);
    }

    /**
     * This undoes what learning and ticking set up: the soul cap goes to 0 and the attack modifier
     * is removed by the shared UUID.
     */
    @Override
    public void onReset(Player player) {
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
            cap.getSoulData().setMaxSoulLevel(0);
        });
        EntityUtils.removeAttribute(player, Attributes.f_22283_, attackUUID);
    }

    @Override
    protected LeafPassiveAbilityConfig getForgeConfig() {
        return (LeafPassiveAbilityConfig) AncientClassesConfig.SERVER.leafPassive;
    }

    public static class LeafPassiveAbilityConfig extends PassiveAbilityConfig {

        public BaseConfig.BranchAttributev2<Double> harmfulDuration;
        public BaseConfig.BranchAttributev2<Double> repair;

        public BaseConfig.BranchAttributev2<Double> attackPenalty;
        public BaseConfig.BranchAttributev2<Double> freeze;

        public LeafPassiveAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // harmfulDuration defaults to -0.03 and repair to 0.01 per the scaling above.
            // attackPenalty's -0.06 is applied with MULTIPLY_TOTAL, and freeze's -1 is the
            // temperature threshold, passed together with LEAF_TEMP.
            harmfulDuration = factory.add("harmfulDuration", Unit2.DoubleUnit.PERCENTAGE, -0.03d);
            repair = factory.add("repair", Unit2.DoubleUnit.NONE, 0.01);
            attackPenalty = factory.add("attackPenalty", Unit2.DoubleUnit.PERCENTAGE, -0.06d);
            freeze = factory.add("freeze", Unit2.DoubleUnit.NONE, BaseConfig.AbilityModifier.LEAF_TEMP, -1d);
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            return Arrays.asList(19200, 14400d, 9600);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            // Each of the three durations is 20, which lets the averaging in tickAbility run while
            // it stays above 0.
            return Arrays.asList(20, 20, 20);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.LEAF_PASSIVE;
        }
    }
}
