/*
 * Defines the shared base for abilities: per-level XP costs, config-driven cost, duration,
 * cooldown and cast time, tooltip building, resource consumption and the standard use sequence.
 * Each subclass supplies its config through getForgeConfig, and most numeric getters read it
 * through getConfig, returning 0 when it is absent. A use request goes through canBeUsed, which
 * picks INSTANT, CHANNEL or FAIL. A cast then runs through onStartCasting and onFinishCasting,
 * which ends in onUseAbility. onUseAbility resets the holder's duration and cooldown, spends the
 * resource and plays the sound. Two helpers gather translated tooltip lines: the static
 * TranslatableBuilder and the inner ComponentLiner.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public abstract class BaseAbility<T extends BaseConfig.BaseAbilityConfig> {
    /**
     * Only INSTANT and CHANNEL count as success; PASS and FAIL both report false from isSuccess.
     */
    public enum UseResult {
        INSTANT, CHANNEL, PASS, FAIL;

        public boolean isSuccess() {
            return this == INSTANT || this == CHANNEL;
        }
    }

    /**
     * The byte index is what fromByte matches against, so each constant's index must stay unique.
     */
    public enum Slot {
        NONE((byte) 0, "slot.ancientclasses.none_slot"),
        FIRST((byte) 1, "slot.ancientclasses.first_slot"),
        SECOND((byte) 2, "slot.ancientclasses.second_slot"),
        THIRD((byte) 3, "slot.ancientclasses.third_slot"),
        FOURTH((byte) 4, "slot.ancientclasses.fourth_slot"),
        FIFTH((byte) 5, "slot.ancientclasses.fifth_slot");

        private byte index;
        private MutableComponent name;

        Slot(byte i, String string) {
            index = i;
            name = Component.m_237115_(string);
        }

        public MutableComponent getName() {
            return name;
        }

        public byte toByte() {
            return index;
        }

        /**
         * Any value that matches no index, such as 7 or -1, falls back to NONE instead of
         * throwing.
         */
        public static Slot fromByte(int slot) {
            for (Slot s : values())
                if (s.toByte() == slot)
                    return s;
            return NONE;
        }

    }

    /**
     * The xpCost table has exactly maxLevel entries, and getUpgradeXPCost indexes it by level - 1.
     */
    static final int maxLevel = 3; // /!\ Change only if you know what you are doing
    final Slot slot;
    final Item displayItem;

    /**
     * XP needed to reach levels 1, 2 and 3 in turn.
     */
    final int[] xpCost = new int[] { 3, 11, 23 };

    public BaseAbility(Item display, Slot slot) {
        this.displayItem = display;
        this.slot = slot;
    }

    public void onLearn(AbilityHolder branchHolder, Player player) {

    }

    public Item getDisplayItem(AbilityHolder holder, Player player) {
        return displayItem;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public Slot getSlot() {
        return slot;
    }

    public Unit2.IntegerUnit getUsedResource() {
        return getConfig().get().getUsedResource();
    }

    /**
     * Levels outside 1..maxLevel cost nothing: getUpgradeXPCost(2) reads xpCost[1] = 11, while 0
     * or 4 give 0.
     */
    public int getUpgradeXPCost(int level) {
        return level > 0 && level <= maxLevel ? xpCost[level - 1] : 0;
    }

    /**
     * This getter and the duration, cooldown and cast getters below all evaluate the holder- and
     * player-dependent attribute, and give 0 without a config.
     */
    public int getResourceCost(AbilityHolder holder, Player player) {
        return getConfig().isPresent() ? getConfig().get().cost.get(holder, player) : 0;
    }

    public int getMaxDuration(AbilityHolder holder, Player player) {
        return getConfig().isPresent() ? getConfig().get().duration.get(holder, player) : 0;
    }

    public boolean isDurationModifiable() {
        return getConfig().get().isDurationModifiable();
    }

    public int getMaxCooldown(AbilityHolder holder, Player player) {
        return getConfig().isPresent() ? getConfig().get().cooldown.get(holder, player) : 0;
    }

    public int getMaxCastTime(AbilityHolder holder, Player player) {
        return getConfig().isPresent() ? getConfig().get().cast.get(holder, player) : 0;
    }

    public boolean autoFinishCast() {
        return false;
    }

    /**
     * Builds the registry-based translation key for this ability; description and message keys are
     * derived from it by appending suffixes.
     */
    public String getNameKey() {
        return Util.m_137492_("ability", AncientClasses.ABILITIES.get().getKey(this));
    }

    public MutableComponent getName() {
        return Component.m_237115_(getNameKey());
    }

    public String getDescriptionKey() {
        return getNameKey() + ".desc";
    }

    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        return new TranslatableBuilder(getDescriptionKey(), abilityHolder, player, advanced);
    }

    public void addLine(List<Component> objects, TranslatableBuilder text) {
        objects.add(text.build());
    }

    /**
     * Collects display values in put order and passes them as the positional arguments of one
     * translated component under the given key.
     */
    public static class TranslatableBuilder {
        String name;
        AbilityHolder holder;
        Player player;
        boolean advanced;

        List<MutableComponent> objects = new ArrayList<>();

        public TranslatableBuilder(String name, AbilityHolder abilityHolder, Player player, boolean advanced) {
            this.name = name;
            this.holder = abilityHolder;
            this.player = player;
            this.advanced = advanced;
        }

        public TranslatableBuilder put(BaseConfig.IDisplayable attribute) {
            objects.add(attribute.forDisplay(holder, player, advanced));
            return this;
        }

        public MutableComponent build() {
            return Component.m_237110_(name, objects.toArray());
        }
    }

    /**
     * Adds the common cast, cost, cooldown and duration lines; subclasses call this first and then
     * append their own.
     */
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        BaseConfig.BaseAbilityConfig cfg = this.getConfig().get();
        liner.addGenericLine("ability.ancientclasses.casttimetooltip", cfg.cast);
        liner.addGenericLine("ability.ancientclasses.costtooltip", cfg.cost);
        liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
        liner.addGenericLine("ability.ancientclasses.durationtooltip", cfg.duration);
    }

    /**
     * Because it is an inner class, the line keys it builds use the enclosing ability's
     * description key, e.g. key + ".tip" for suffix "tip".
     */
    public class ComponentLiner {
        AbilityHolder holder;
        Player player;
        boolean advanced;

        List<Component> objects;

        public ComponentLiner(List<Component> objects, AbilityHolder abilityHolder, Player player, boolean advanced) {
            this.objects = objects;
            this.holder = abilityHolder;
            this.player = player;
            this.advanced = advanced;
        }

        public AbilityHolder getHolder() {
            return holder;
        }

        public void addAbilityLine(MutableComponent text) {
            objects.add(text);
        }

        public void addAbilityLine(String string, ChatFormatting color) {
            objects.add(Component.m_237115_(getDescriptionKey() + "." + string).m_130940_(color));
        }

        public void addAbilityLine(String string, ChatFormatting color, BaseConfig.IDisplayable... attributes) {
            objects.add(Component
                    .m_237110_(getDescriptionKey() + "." + string,
                            Stream.of(attributes)
                                    .map(att -> att.forDisplay(holder, player, advanced))
                                    .toArray())
                    .m_130940_(color));
        }

        public void addAbilityLine(String string, BaseConfig.IDisplayable... attributes) {
            objects.add(Component.m_237110_(getDescriptionKey() + "." + string,
                    Stream.of(attributes)
                            .map(att -> att.forDisplay(holder, player, advanced))
                            .toArray()));
        }

        /**
         * An attribute whose display text is empty adds no line at all, so zero or unused stats
         * drop out of the tooltip.
         */
        public void addGenericLine(String string, BaseConfig.IDisplayable attribute) {
            MutableComponent result = attribute.forDisplay(holder, player, advanced);
            if (!result.getString().isEmpty())
                objects.add(Component.m_237115_(string).m_130946_(": ")
                        .m_7220_(attribute.forDisplay(holder, player, advanced)));
        }
    }

    public abstract void onReset(Player player);

    protected abstract T getForgeConfig();

    /**
     * Wraps the possibly null subclass config so callers can check presence before reading.
     */
    public Optional<T> getConfig() {
        return Optional.ofNullable(getForgeConfig());
    }

    /**
     * A positive cast time is what makes an ability a cast ability rather than an instant one.
     */
    public boolean canStartCasting(AbilityHolder holder, Player player) {
        return getMaxCastTime(holder, player) > 0;
    }

    public void onStartCasting(AbilityHolder holder, Player player) {
        // Loads the full cast time into the holder and clears its finish flag, so a new cast
        // starts from the top.
        holder.castTime = getMaxCastTime(holder, player);
        holder.finishCast = false;
    }

    public void onFinishCasting(AbilityHolder holder, Player player) {
        // The effect fires only on the server and only when the holder reports the cast more than
        // 99% complete; a cast cut short does nothing.
        if (holder.getCastPercent(0, player) > 0.99f && !player.m_9236_().f_46443_)
            onUseAbility(holder, player);
    }

    @Deprecated
    public boolean haveInstantEffects() {
        return false;
    }

    /**
     * Level 0 always fails. A learned ability with no cast time is INSTANT. One with a cast time
     * is CHANNEL only while the parent is channeling, otherwise the player gets a guidance message
     * and FAIL.
     */
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        if (holder.getLevel() > 0)
            if (!canStartCasting(holder, player))
                return UseResult.INSTANT;
            else if (holder.parent.isChanneling(player))
                return UseResult.CHANNEL;
            else {
                generalMessageTo(player, "helper.ancientclasses.casthelp.need_casting");
                return UseResult.FAIL;
            }
        else
            return UseResult.FAIL;
    }

    public static void generalMessageTo(Player player, String string, Object... objects) {
        // The message is sent from the server side only, and only when guidance is enabled in the
        // server config; the true flag shows it as an overlay instead of in chat.
        if (!player.m_9236_().f_46443_ && AncientClassesConfig.SERVER.enableGuidance.get())
            player.m_5661_(Component.m_237110_(string, objects), true);
    }

    public void abilityMessageTo(Player player, String string, Object... objects) {
        generalMessageTo(player, getNameKey() + "." + string, objects);
    }

    /**
     * Duration and cooldown are reset before the resource is spent and the sound is played.
     */
    public void onUseAbility(AbilityHolder holder, Player player) {
        resetDuration(holder, player);
        resetCooldown(holder, player);
        holder.consumeResource(player);
        playOnUseSound(player);
    }

    public void consumeResources(Player player, ItemStack... stacks) {
        consumeResources(player, 1, stacks);
    }

    /**
     * With the hat enchantment on the head item and more than 20 durability left, the hat takes
     * damage in place of one item. For example, with max 100 and damage 50, 80 > 50, so a common
     * stack costs the hat 1 point and shrinks by amount - 1.
     */
    public void consumeResources(Player player, int amount, ItemStack... stacks) {
        ItemStack hat = player.m_6844_(EquipmentSlot.HEAD);
        int lvl = EnchantmentHelper.m_44843_(EnchantmentHandler.HAT_TRICK.get(), hat);
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_())
                if (lvl > 0 && hat.m_41776_() - 20 > hat.m_41773_()) {
                    // The break callback targets armor slot index 3, the head slot.
                    hat.m_41622_(getStackCost(stack), player, p -> p.m_21166_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, 3)));
                    stack.m_41774_(amount - 1);
                } else
                    stack.m_41774_(amount);
        }
    }

    /**
     * Hat durability per consumed stack by rarity: 1, 3, 5, 20; any other rarity also costs 20.
     */
    public int getStackCost(ItemStack stack) {
        switch (stack.m_41791_()) {
            case COMMON:
                return 1;
            case UNCOMMON:
                return 3;
            case RARE:
                return 5;
            case EPIC:
                return 20;
        }
        return 20;
    }

    public void resetCooldown(AbilityHolder holder, Player player) {
        holder.cooldown = getMaxCooldown(holder, player);
    }

    public void resetDuration(AbilityHolder holder, Player player) {
        holder.duration = getMaxDuration(holder, player);
        holder.finishDuration = false;
    }

    public boolean passivelyTick() {
        return false;
    }

    public void tickAbility(AbilityHolder abilityHolder, Player player) {

    }

    public void finishAbilityUse(AbilityHolder holder, Player player) {
    }

    public SoundEvent getSoundOnUse() {
        return null;
    }

    public float getSoundPitch() {
        return 1;
    }

    public float getSoundVolume() {
        return 1;
    }

    /**
     * An ability that returns no sound plays nothing; otherwise the sound plays at the player in
     * the PLAYERS category.
     */
    public void playOnUseSound(Player player) {
        if (getSoundOnUse() != null)
            player.m_9236_().m_6269_(null, player, getSoundOnUse(), SoundSource.PLAYERS, getSoundVolume(), getSoundPitch());
    }
}
