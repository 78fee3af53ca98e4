/*
 * Ties the soul-data maximum to SoulData's default while learned, and applies attribute modifiers
 * and an XP-priced item exchange. onLearn also fills the soul level to that maximum. Every tick
 * re-asserts the maximum and ticks the soul data. When player.m_9236_().f_46443_ is false, the
 * tick also refreshes three attribute modifiers keyed by this class's fixed UUIDs. Using the
 * ability needs an Items.f_42436_ stack found by EntityUtils.getStackInHands and enough
 * player.f_36078_; it charges that cost and exchanges one item for an Items.f_42437_. onReset sets
 * the soul maximum to 0 and removes the modifiers through the same UUIDs.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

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
import com.google.common.util.concurrent.Runnables;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;

public class DiamondPassive extends PassiveAbility<DiamondPassive.DiamondPassiveAbilityConfig> {
    /**
     * Fixed modifier identities, one per attribute; tickAbility and onReset must pass the same
     * UUID so a later update or removal addresses the modifier added earlier rather than stacking
     * a new one.
     */
    UUID meleeUUID = UUID.fromString("bb3e0f84-664f-4f75-9da2-4b0edfcc9562");
    UUID reachUUID = UUID.fromString("cb16a7e0-e8e1-4e3e-aab1-f6962bc15156");
    UUID armorUUID = UUID.fromString("ce356523-1052-4a07-8fd3-83a243fd9ca7");

    public DiamondPassive() {
        super(Items.f_42415_, Slot.FIFTH);
    }

    @Override
    public void onLearn(AbilityHolder branchHolder, Player player) {
        super.onLearn(branchHolder, player);
        // Sets the current soul level to the same default as the maximum, so a player who just
        // learned this starts full instead of at whatever level was stored before.
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
            cap.getSoulData().setMaxSoulLevel(SoulData.getDefaultMaxLevel());
            cap.getSoulData().setSoulLevel(SoulData.getDefaultMaxLevel());
        });

    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        // A failing parent result, or a missing config, is returned unchanged; only a parent
        // success can be turned into FAIL here.
        var flag = super.canBeUsed(holder, player);
        if (flag.isSuccess() && getConfig().isPresent()) {
            var cfg = getConfig().get();
            // Both conditions must hold: a matching stack is held, and the xpCost passed through
            // Mth.m_14165_ is no greater than player.f_36078_; onUseAbility charges the same
            // computed amount.
            boolean canUse = EntityUtils.getStackInHands(player, Items.f_42436_).isPresent() &&
                    Mth.m_14165_(cfg.xpCost.get(holder, player).doubleValue()) <= player.f_36078_;

            return canUse ? flag : UseResult.FAIL;
        }
        return flag;
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        if (getConfig().isPresent()) {
            var cfg = getConfig().get();
            // Computed exactly as in canBeUsed and passed negated, so the amount charged is the
            // amount that was checked.
            player.m_6749_(-Mth.m_14165_(cfg.xpCost.get(holder, player).doubleValue()));

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);

            // If no matching stack is found at this point the exchange is skipped, while the cost
            // and sound above have already been applied.
            EntityUtils.getStackInHands(player, Items.f_42436_).ifPresent(stack -> {
                stack.m_41774_(1);
                player.m_36356_(new ItemStack(Items.f_42437_));
            });

        }
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);

        // Runs on both sides with no side check; the maximum is set before tick so the soul data
        // ticks against the default maximum even if something else changed it, and the doNothing
        // Runnable gives tick's callback nothing to run.
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
            cap.getSoulData().setMaxSoulLevel(SoulData.getDefaultMaxLevel());
            cap.getSoulData().tick(player, Runnables.doNothing());


        });


        // Config values are re-read every tick, so config edits and weapon swaps take effect
        // without relearning the ability.
        if (!player.m_9236_().f_46443_ && getConfig().isPresent()) {
            var cfg = getConfig().get();

            Attribute attributeDamage = Attributes.f_22281_;


            Item item = player.m_21120_(InteractionHand.MAIN_HAND).m_41720_();
            // Anything that is not a tiered item, or has a low enchantment value, counts as a weak weapon
            boolean isLow = item instanceof TieredItem ? ((TieredItem) item).m_6473_() < 20 : true;

            // MULTIPLY_TOTAL scales the attribute's final value by (1 + amount), so the default
            // -0.06 turns 10 attack damage into 9.4; holding a TieredItem whose m_6473_() is 20 or
            // more removes the modifier through meleeUUID instead.
            if (isLow) {
                EntityUtils.updateUUIDAttribute(player, attributeDamage, "diamond", meleeUUID,
                        AttributeModifier.Operation.MULTIPLY_TOTAL, cfg.meleeReduction.get(abilityHolder, player).doubleValue());
            } else {
                EntityUtils.removeAttribute(player, attributeDamage, meleeUUID);
            }

            // BLOCK_REACH is a RegistryObject, so the modifier is only applied when it is present;
            // with the default the ADDITION adds 0.2 blocks.
            var attributeReach = ForgeMod.BLOCK_REACH;
            // The reachDistance config value is added on top of the base reach.
            if (attributeReach.isPresent())
                EntityUtils.updateUUIDAttribute(player, attributeReach.get(), "diamond", reachUUID, AttributeModifier.Operation.ADDITION,
                        cfg.reachDistance.get(abilityHolder, player).doubleValue());

            // Applied regardless of the held item, under the same MULTIPLY_TOTAL rule: the default
            // -0.06 leaves 94% of the value, so 20 becomes 18.8.
            EntityUtils.updateUUIDAttribute(player, Attributes.f_22284_, "diamond", armorUUID, AttributeModifier.Operation.MULTIPLY_TOTAL,
                    cfg.armorReduction.get(abilityHolder, player).doubleValue());

        }
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        var cfg = getConfig().get();

        // These tooltip builders call getConfig().get() directly, so they expect the config to be
        // loaded by the time a description is requested.
        return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.xpCost);
    }

    @Override
    public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        var cfg = getConfig().get();
        return super.getUpsidesV2(abilityHolder, player, advanced).put(cfg.xpBoost).put(cfg.reachDistance);
    }

    @Override
    public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        var cfg = getConfig().get();
        return super.getDownsidesV2(abilityHolder, player, advanced).put(cfg.meleeReduction).put(cfg.armorReduction);
    }

    @Override
    public void onReset(Player player) {
        player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(cap -> {
            cap.getSoulData().setMaxSoulLevel(0);
        });
        EntityUtils.removeAttribute(player, Attributes.f_22281_, meleeUUID);
        EntityUtils.removeAttribute(player, ForgeMod.BLOCK_REACH.get(), reachUUID);
        EntityUtils.removeAttribute(player, Attributes.f_22284_, armorUUID);

    }

    @Override
    protected DiamondPassiveAbilityConfig getForgeConfig() {
        return (DiamondPassiveAbilityConfig) AncientClassesConfig.SERVER.diamondPassive;
    }

    /**
     * The two reductions default to negative fractions because they feed MULTIPLY_TOTAL modifiers,
     * and reachDistance feeds an ADDITION in blocks; xpBoost is only shown in the upsides tooltip
     * in this class.
     */
    public static class DiamondPassiveAbilityConfig extends PassiveAbilityConfig {

        public BaseConfig.BranchAttributev2<Double> xpCost;
        public BaseConfig.BranchAttributev2<Double> xpBoost;
        public BaseConfig.BranchAttributev2<Double> reachDistance;
        public BaseConfig.BranchAttributev2<Double> armorReduction;
        public BaseConfig.BranchAttributev2<Double> meleeReduction;

        public DiamondPassiveAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // xpCost is the only attribute here given an explicit AbilityModifier (NONE); its 30.0
            // default is the figure canBeUsed and onUseAbility compute the charge from.
            xpCost = factory.add(
                    "xpCost",
                    Unit2.DoubleUnit.NONE,
                    BaseConfig.AbilityModifier.NONE,
                    30.0);

            xpBoost = factory.add(
                    "xpBoost",
                    Unit2.DoubleUnit.PERCENTAGE,
                    0.05);

            reachDistance = factory.add(
                    "reachDistance",
                    Unit2.DoubleUnit.BLOCKS,
                    0.2);
            armorReduction = factory.add(
                    "armorReduction",
                    Unit2.DoubleUnit.PERCENTAGE,
                    -0.06);
            meleeReduction = factory.add(
                    "meleeReduction",
                    Unit2.DoubleUnit.PERCENTAGE,
                    -0.06);

        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Three cooldown defaults falling from 24000 to 12000; the matching durations below
            // are all 0.
            return Arrays.asList(24000, 18000, 12000);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {

            return Arrays.asList(0, 0, 0);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.DIAMOND_PASSIVE;
        }

    }

}
