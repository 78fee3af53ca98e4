/*
 * Drives the bone branch's always-on effect and the soul pool tied to it. Each tickAbility call
 * rescales the player's maximum soul level from the maxSoul setting and ticks the soul data. When
 * f_46443_ is false it also reapplies a multiplicative attribute modifier through one fixed UUID,
 * clamps the current value, looks up a living entity in sight while m_6047_ holds, and may set the
 * player burning. The sighted entity's id and its formatted health and soul readouts are kept in
 * the holder's additional tag under targetId, healthString and soulString, where the getters read
 * them back. onLearn seeds the soul pool and onReset takes it down again along with the modifier.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.items.SunHatArmorItem;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.SoulData;
import com.vallenex.ancientclasses.util.Unit2;
import com.google.common.util.concurrent.Runnables;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class BonePassive extends PassiveAbility<BonePassive.BonePassiveAbilityConfig>
{
    /**
     * Shared formatter for the percentage in getAttributeString. The #.## pattern drops trailing
     * zeros and keeps up to two decimals, and Locale.ROOT symbols keep the decimal separator a dot
     * whatever the system locale, so 50.0 prints as 50 and 12.5 as 12.5.
     */
    public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT = Util.m_137469_(new DecimalFormat("#.##"), (format) ->
    {
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
    });
    /**
     * The same UUID is passed to updateUUIDAttribute on every tick and to removeAttribute in
     * onReset, so both calls address one modifier on the player.
     */
    UUID healthUUID = UUID.fromString("8fbd83b7-2af4-422a-9ea6-687ffbd82821");

    public BonePassive()
    {
        super(Items.f_42500_, Slot.FIFTH);
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player)
    {
        super.onUseAbility(holder, player);
        player.m_9236_().m_6269_(null, player, SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0F, 0.5F);
    }

    @Override
    public void onLearn(AbilityHolder branchHolder, Player player)
    {
        super.onLearn(branchHolder, player);
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap ->
        {
            // Learning sets the pool to the default maximum and the current level to 20.
            // tickAbility then overwrites the maximum on the next tick with the config-scaled
            // value.
            cap.getSoulData().setMaxSoulLevel(SoulData.getDefaultMaxLevel());
            cap.getSoulData().setSoulLevel(20);
        });
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player)
    {
        super.tickAbility(abilityHolder, player);
        // Without a loaded config nothing below runs, including the soul tick and the modifier
        // update.
        if(!getConfig().isPresent())
            return;
        var cfg = getConfig().get();
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
            // The maximum is the default scaled by one plus maxSoul and passed through
            // Mth.m_14107_: with the 0.05 default, a default maximum of 100 gives 105. It is
            // recomputed every tick, so a changed setting applies without relearning.
            cap.getSoulData().setMaxSoulLevel(Mth.m_14107_(SoulData.getDefaultMaxLevel() * (1 + cfg.maxSoul.get(abilityHolder, player))));
            cap.getSoulData().tick(player, Runnables.doNothing());
        });
        // Everything below runs only when f_46443_ is false for the player's level; the soul
        // update above runs in both cases.
        if(!player.m_9236_().f_46443_)
        {
            double totalMultiplier = cfg.healthReduction.get(abilityHolder, player);
            // MULTIPLY_TOTAL scales the final attribute value by one plus the amount, so the -0.05
            // default turns 20 into 19.
            EntityUtils.updateUUIDAttribute(player, Attributes.f_22276_, "bone", healthUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, totalMultiplier);
            // A lowered maximum can leave the current value above it, so the current value is cut
            // down to the maximum.
            if(player.m_21223_() > player.m_21233_())
                player.m_21153_(player.m_21233_());

            if(player.m_6047_())
            {
                // While m_6047_ holds, the in-sight search runs every tick with eyeRange as its
                // reach, 2 blocks by default. A hit stores the entity id and a health readout; a
                // player target with the branches capability also gets a soul readout, and any
                // other kind of target clears it. A miss only sets the id to -1 and leaves both
                // strings as they were.
                Optional<LivingEntity> optionalTarget = EntityUtils.getLivingOnSight(player, cfg.eyeRange.get(abilityHolder, player));
                optionalTarget.ifPresentOrElse(target ->
                {
                    setTargetID(abilityHolder, target.m_19879_());
                    setHealthString(abilityHolder, getAttributeString(target.m_21223_(), target.m_21233_()));
                    if(target instanceof Player targetPlayer)
                    {
                        targetPlayer.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
                            setSoulString(abilityHolder, getAttributeString(cap.getSoulData().getSoulLevel(), cap.getSoulData().getMaxSoulLevel()));
                        });
                    }
                    else
                        setSoulString(abilityHolder, "");
                }, () -> setTargetID(abilityHolder, -1));

                // The sync runs on every tick of this branch, hit or miss, so the synced target
                // data stays current for as long as m_6047_ holds.
                PacketHandler.syncServerBranchesProvider(player);
            }
            else if(getTargetID(abilityHolder) != -1)
            {
                // Once m_6047_ stops holding, the id is cleared and synced a single time; later
                // ticks see -1 and skip the sync.
                setTargetID(abilityHolder, -1);
                PacketHandler.syncServerBranchesProvider(player);
            }

            // Unless the head slot holds a SunHatArmorItem, an m_46803_ reading of 13 or more at
            // the player's position calls m_20254_ with burnTime converted from ticks at 20 per
            // second and rounded by Mth.m_14167_: the 20-tick default gives 1. The call repeats
            // every tick while the condition holds.
            if(!(player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof SunHatArmorItem) && player.m_9236_().m_46803_(player.m_20183_()) >= 13)
                player.m_20254_(Mth.m_14167_(cfg.burnTime.get(abilityHolder, player) / 20f));
        }
    }

    /**
     * Builds a readout of half the current value, cut to an int, and its share of the maximum, cut
     * to one decimal by scaling by 1000, applying Mth.m_14143_ and dividing by 10. Current 10 and
     * maximum 20 give x5 (50%).
     */
    public String getAttributeString(float currentValue, float maxValue)
    {
        int currentValueHalf = Mth.m_14143_(currentValue / 2f);
        float percent = currentValue / maxValue;
        return "x" + currentValueHalf + " (" + ATTRIBUTE_MODIFIER_FORMAT.format(Mth.m_14143_(percent * 1000f) / 10f) + "%)";
    }

    /**
     * Returns -1 when no targetId is stored, the same value tickAbility uses to mean no target.
     */
    public int getTargetID(AbilityHolder holder)
    {
        return holder.getAdditionalTag().m_128441_("targetId") ?
          holder.getAdditionalTag().m_128451_("targetId") : -1;
    }

    public void setTargetID(AbilityHolder holder, int id)
    {
        // Each setter reads the holder's additional tag, writes one key and hands the tag back
        // through setAdditionalTag; targetId, healthString and soulString all live in that one
        // tag.
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128405_("targetId", id);
        holder.setAdditionalTag(tag);
    }

    public String getHealthString(AbilityHolder holder)
    {
        return holder.getAdditionalTag().m_128441_("healthString") ?
          holder.getAdditionalTag().m_128461_("healthString") : "";
    }

    public void setHealthString(AbilityHolder holder, String string)
    {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128359_("healthString", string);
        holder.setAdditionalTag(tag);
    }

    public String getSoulString(AbilityHolder holder)
    {
        return holder.getAdditionalTag().m_128441_("soulString") ?
          holder.getAdditionalTag().m_128461_("soulString") : "";
    }

    public void setSoulString(AbilityHolder holder, String string)
    {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128359_("soulString", string);
        holder.setAdditionalTag(tag);
    }

    @Override
    public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced)
    {
        var cfg = this.getConfig().get();
        // Upsides add maxSoul and eyeRange after the inherited entries; getDownsidesV2 adds
        // healthReduction and burnTime the same way.
        return super.getUpsidesV2(abilityHolder, player, advanced)
                .put(cfg.maxSoul)
                .put(cfg.eyeRange);
    }

    @Override
    public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced)
    {
        var cfg = this.getConfig().get();
        return super.getDownsidesV2(abilityHolder, player, advanced)
                .put(cfg.healthReduction)
                .put(cfg.burnTime);
    }

    @Override
    public void onReset(Player player)
    {
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES)
                .ifPresent(cap -> {
                    // Setting the soul maximum to 0 drops the scaled value tickAbility keeps
                    // writing. The clamp below runs while the modifier is still applied, and only
                    // then is the modifier removed.
                    cap.getSoulData().setMaxSoulLevel(0);
                });
        if(player.m_21223_() > player.m_21233_())
            player.m_21153_(player.m_21233_());
        EntityUtils.removeAttribute(player, Attributes.f_22276_, healthUUID);
    }

    @Override
    protected BonePassiveAbilityConfig getForgeConfig()
    {
        return (BonePassiveAbilityConfig) AncientClassesConfig.SERVER.bonePassive;
    }

    public static class BonePassiveAbilityConfig extends PassiveAbility.PassiveAbilityConfig
    {
        public BaseConfig.BranchAttributev2<Double> maxSoul;
        public BaseConfig.BranchAttributev2<Double> eyeRange;
        public BaseConfig.BranchAttributev2<Double> healthReduction;
        public BaseConfig.BranchAttributev2<Integer> burnTime;

        public BonePassiveAbilityConfig(ForgeConfigSpec.Builder builder) { super(builder); }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory)
        {
            // maxSoul and healthReduction are fractions shown as percentages, eyeRange is in
            // blocks and burnTime in ticks. The defaults give +5% soul maximum, -5% on the
            // modified attribute, 2 blocks of reach and 20 ticks of burning.
            super.addAttribute(factory);
            this.maxSoul = factory.add("maxSoul", Unit2.DoubleUnit.PERCENTAGE, .05);
            this.eyeRange = factory.add("eyeRange", Unit2.DoubleUnit.BLOCKS, 2d);
            this.healthReduction = factory.add("healthReduction", Unit2.DoubleUnit.PERCENTAGE, -.05);
            this.burnTime = factory.add("burnTime", Unit2.IntegerUnit.TICKS, 20);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            return List3.List3I.of(60, 80, 100);
        }

        @Override
        protected List3.List3I setDefaultCooldown() {
            return List3.List3I.of(80, 100, 120);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.BONE_PASSIVE;
        }
    }
}
