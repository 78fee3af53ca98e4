/*
 * Lets a player turn the potion in one stack into a batch of potion-bearing items, with charges
 * counting how many were made. On use, charges are first set to the configured maxCharges. Then,
 * if the stack from m_21206_ is a PotionItem, inventory slots holding Items.f_42412_ are drained
 * until the total reaches maxCharges. The drained count becomes the size of a new Items.f_42738_
 * stack carrying the same potion, which goes into the inventory, and the off-hand is replaced with
 * Items.f_42590_. useCharges then subtracts that count, and the nested config supplies per-level
 * defaults and food points as the cost unit.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IMultipleUses;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class PreciseShotAbility extends BaseAbility<PreciseShotAbility.PreciseShotConfig> implements IMultipleUses {


    public PreciseShotAbility() {
        super(Items.f_151066_, Slot.FIRST);
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        // Charges start full on every use so useCharges below subtracts from maxCharges; if no
        // config is present, the holder's previous charge count stays.
        if (getConfig().isPresent())
            setCharges(holder, getConfig().get().maxCharges.get(holder, player));
        ItemStack stack = player.m_21206_();
        // Counts items drained; when positive it is both the new stack's size and the number of
        // charges spent.
        int totalCharges = 0;
        if (stack.m_41720_() instanceof PotionItem) {
            Potion potion = PotionUtils.m_43579_(stack);
            var newItem = PotionUtils.m_43549_(new ItemStack(Items.f_42738_), potion);
            if (getConfig().isPresent()) {
                var cfg = getConfig().get();
                var items = player.m_150109_().f_35974_;
                // Consume matching inventory items up to the charge limit
                for (int i = 0; i < items.size(); i++)
                    if (items.get(i).m_41720_().equals(Items.f_42412_) && !items.get(i).m_41619_()) {
                        // Stops scanning once the limit is met, so later matching slots keep all
                        // their items.
                        if (totalCharges >= cfg.maxCharges.get(holder, player))
                            break;
                        var slotStack = player.m_150109_().m_8020_(i);
                        int prevCharges = totalCharges;
                        // Example with maxCharges 4 and matching slots of 3 and 5: the first gives
                        // min(3, 4) = 3, the second min(8, 4) = 4, so only 1 is taken from it, and
                        // the next match hits the break.
                        totalCharges = Math.min(totalCharges + slotStack.m_41613_(),
                                cfg.maxCharges.get(holder, player));
                        // Removes just the increment, so a partly used slot keeps its remainder (4
                        // of the 5 above).
                        player.m_150109_().m_7407_(i, totalCharges - prevCharges);
                    }
            }
            // With no matching items nothing changes: the potion stack stays, no sound plays, and
            // charges stay at the value set above.
            if(totalCharges > 0) {
                player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42590_));
                player.m_9236_().m_6269_(null, player, SoundEvents.f_11772_, SoundSource.PLAYERS, getSoundVolume(), getSoundPitch());
                newItem.m_41764_(totalCharges);
                player.m_150109_().m_36054_(newItem);
                // Because charges were just set to maxCharges, this leaves maxCharges minus the
                // items drained; draining 4 of 4 finishes the ability at once, while 3 of 4 leaves
                // 1 charge.
                useCharges(holder, player, totalCharges);
            }
        }
    }

    /**
     * Returns false with no change when charges are zero or below; otherwise it stores charges
     * minus usedCharges, which may drop below zero. It finishes the ability at zero or less, sends
     * the sync packet, and returns true.
     */
    public boolean useCharges(AbilityHolder holder, Player player, int usedCharges) {
        int charges = getCharges(holder);
        if (charges > 0) {
            var newCharges = charges - usedCharges;
            setCharges(holder, newCharges);
            if (newCharges <= 0)
                holder.finishAbility(player);
            PacketHandler.syncServerBranchesProvider(player);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finishAbilityUse(AbilityHolder holder, Player player) {
        super.finishAbilityUse(holder, player);
        // Charges are zeroed after the base finish logic runs.
        setCharges(holder, 0);
    }

    @Override
    public void onReset(Player player) {

    }


    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        // Unlike onUseAbility, this calls get() unconditionally, so it needs the config to be
        // present.
        PreciseShotConfig cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxCharges)
                .put(cfg.maxVelocity)
                .put(cfg.maxCharges);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        PreciseShotConfig cfg = getConfig().get();
        // The potion line shows the maxCharges value.
        liner.addAbilityLine("potion", ChatFormatting.GOLD, cfg.maxCharges);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    protected PreciseShotConfig getForgeConfig() {
        return (PreciseShotConfig) AncientClassesConfig.SERVER.preciseShotAbility;
    }

    public static class PreciseShotConfig extends BaseConfig.BaseAbilityConfig {

        public BaseConfig.AbilityAttributev2.IntegerValue maxCharges;
        public BaseConfig.AbilityAttributev2.DoubleValue maxVelocity;

        public PreciseShotConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // Each List3 holds three defaults, one per entry, so maxCharges defaults are 2, 4 and
            // 6 and maxVelocity defaults are 0.4, 0.5 and 0.7.
            maxCharges = factory.add("maxCharges", Unit2.IntegerUnit.NONE, BaseConfig.AbilityModifier.NONE, List3.List3I.of(2, 4, 6));
            maxVelocity = factory.add("maxVelocity", Unit2.DoubleUnit.PERCENTAGE, BaseConfig.AbilityModifier.NONE, List3.List3D.of(0.4, 0.5, 0.7));
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Across the three entries cooldown falls from 320 to 200, cost falls from 6 to 2, and
            // duration rises from 80 to 100.
            return Arrays.asList(320, 280, 200);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            return Arrays.asList(6, 4, 2);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(80, 80, 100);
        }


        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.PRECISE_SHOT_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            // Reports FOOD_POINT as the unit for the costs listed above.
            return Unit2.IntegerUnit.FOOD_POINT;
        }
    }

}
