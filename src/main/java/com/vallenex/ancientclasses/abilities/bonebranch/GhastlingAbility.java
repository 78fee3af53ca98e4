/*
 * Summons temporary companions for a player and carries their equipment and names between summons
 * through the holder's additional tag. onUseAbility picks the form from the stack returned by
 * m_21206_. Items.f_42586_ leads to consumeResources and EntityGhastling spawns, and anything else
 * spawns EntityBoneHorse, maxInvocations of either. Each new entity reads back what the matching
 * saveInventory stored, and a ghastling read also hands any stored ghastInventory items to the
 * player. canBeUsed lets a repeat use end an active summon rather than fail.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.EntityBoneHorse;
import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class GhastlingAbility extends BaseAbility<GhastlingAbility.GhastlingAbilityConfig> {
    public GhastlingAbility() {
        super(Items.f_42564_, Slot.THIRD);
    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        var result = super.canBeUsed(holder, player);
        // When the base check fails but the holder still has duration left, the active use is
        // finished and PASS is returned, so pressing again during a summon ends it instead of
        // reporting failure.
        if (!result.isSuccess() && holder.getDuration() > 0) {
            holder.finishAbility(player);
            return UseResult.PASS;
        }
        return result;
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        if (getConfig().isPresent()) {
            var cfg = getConfig().get();
            var heldStack = player.m_21206_();
            // Only the ghastling path calls consumeResources; the bone horse path spawns without
            // it in this method.
            if (heldStack.m_150930_(Items.f_42586_)) {
                this.consumeResources(player, heldStack);
                // maxInvocations is read again on each loop check; the three defaults 1, 1, 2
                // spawn one, one and two entities.
                for (int i = 0; i < cfg.maxInvocations.get(holder, player); i++) {
                    EntityGhastling ghastling = new EntityGhastling(EntityHandler.GHASTLING.get(), player.m_9236_());
                    // Ghastlings take their lifetime from getMaxDuration and a range limit from
                    // maxGhastingRange, while bone horses below read the duration setting
                    // directly.
                    ghastling.setDuration(getMaxDuration(holder, player));
                    ghastling.setMaxRange(cfg.maxGhastingRange.get(holder, player).floatValue());
                    ghastling.setAbilityLevel(holder.getLevel());
                    ghastling.setInFront(player);
                    player.m_9236_().m_7967_(ghastling);
                    // Stored state is applied after the entity has been added to the level, before
                    // m_21828_ with the player and m_21373_.
                    readInventory(holder, player, ghastling);
                    ghastling.m_21828_(player);
                    ghastling.m_21373_();
                }
            } else {
                for (int i = 0; i < cfg.maxInvocations.get(holder, player); i++) {
                    EntityBoneHorse boneHorse = new EntityBoneHorse(EntityHandler.BONE_HORSE.get(), player.m_9236_());
                    boneHorse.setDuration(this.getConfig().get().duration.get(holder, player));
                    boneHorse.setInFront(player);
                    player.m_9236_().m_7967_(boneHorse);
                    boneHorse.m_30637_(player);
                    // The horse's own container gets the stored saddle and is handed back through
                    // setInventory.
                    boneHorse.setInventory(readInventory(holder, boneHorse));
                    boneHorse.m_30625_();
                    boneHorse.m_21373_();
                }
            }
        }
        // The sound plays on every use, even when no config is loaded and nothing spawns.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12032_, SoundSource.NEUTRAL, 5.0F, 0.5F);
    }

    /**
     * Restores a new ghastling from the tag: the held item from a compound (NBT type 10) under
     * mainHand, and a JSON text name from a string (type 8) under ghastlingName. An empty name, or
     * one that parses to null, leaves the entity unnamed.
     */
    public void readInventory(AbilityHolder holder, Player player, EntityGhastling ghastling) {
        CompoundTag tag = holder.getAdditionalTag();

        //Retrieve ghast item
        if (tag.m_128425_("mainHand", 10)) {
            ghastling.m_21008_(InteractionHand.MAIN_HAND, ItemStack.m_41712_(tag.m_128469_("mainHand")));
        }

        //Retrieve name
        if (tag.m_128425_("ghastlingName", 8)) {
            String s = tag.m_128461_("ghastlingName");
            if (s != null && !s.isEmpty()) {
                MutableComponent component = Component.Serializer.m_130701_(s);
                if (component != null) {
                    ghastling.m_6593_(component);
                }
            }
        }

        //Give stored inventory items back to the player
        if (tag.m_128425_("ghastInventory", 9)) {
            ListTag listnbt = tag.m_128437_("ghastInventory", 10);

            for (int i = 0; i < listnbt.size(); ++i) {
                CompoundTag compoundnbt = listnbt.m_128728_(i);
                // The slot byte is masked to 0..255, so a negative byte such as -1 reads as 255
                // and falls outside the accepted 0..17 range; such entries are skipped.
                int j = compoundnbt.m_128445_("Slot") & 255;

                if (j >= 0 && j < 18) {
                    ItemStack stack = ItemStack.m_41712_(compoundnbt);
                    // Each stack that m_36356_ rejects goes to m_7197_ instead, so every in-range
                    // entry reaches one of the two calls.
                    if (!player.m_36356_(stack))
                        player.m_7197_(stack, false, false);
                }
            }
            // The list is removed after the loop so the same items are not handed back on the next
            // summon; saveInventory never writes this key.
            tag.m_128473_("ghastInventory");
        }
    }

    /**
     * Stores the ghastling's m_21205_ stack under mainHand and, when m_7770_ is non-null, its name
     * as JSON; with a null name the previously stored name stays in the tag.
     */
    public void saveInventory(AbilityHolder holder, EntityGhastling ghastling) {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128365_("mainHand", ghastling.m_21205_().m_41739_(new CompoundTag()));
        Component itextcomponent = ghastling.m_7770_();
        if (itextcomponent != null) {
            tag.m_128359_("ghastlingName", Component.Serializer.m_130703_(itextcomponent));
        }
        holder.setAdditionalTag(tag);
    }

    /**
     * Applies a stored horseName the same way as the ghastling name, then puts the stack read from
     * SaddleItem into slot 0 of the horse's container and returns that container.
     */
    public SimpleContainer readInventory(AbilityHolder holder, EntityBoneHorse boneHorse) {
        CompoundTag tag = holder.getAdditionalTag();

        //Retrieve name
        if (tag.m_128425_("horseName", 8)) {
            String s = tag.m_128461_("horseName");
            if (s != null && !s.isEmpty()) {
                MutableComponent component = Component.Serializer.m_130701_(s);
                if (component != null) {
                    boneHorse.m_6593_(component);
                }
            }
        }

        //Retrieve saddle
        SimpleContainer inv = boneHorse.getInventory();
        ItemStack itemstack = ItemStack.m_41712_(tag.m_128469_("SaddleItem"));
        inv.m_6836_(0, itemstack);

        return inv;
    }

    /**
     * Counterpart of the horse reader: the name is written only when non-null, but slot 0 is
     * always written, so an emptied slot replaces an earlier saddle entry.
     */
    public void saveInventory(AbilityHolder holder, EntityBoneHorse boneHorse) {
        CompoundTag tag = holder.getAdditionalTag();

        //Save name
        Component itextcomponent = boneHorse.m_7770_();
        if (itextcomponent != null) {
            tag.m_128359_("horseName", Component.Serializer.m_130703_(itextcomponent));
        }

        //Save saddle
        tag.m_128365_("SaddleItem", boneHorse.getInventory().m_8020_(0).m_41739_(new CompoundTag()));

        holder.setAdditionalTag(tag);
    }
    /**
     * Reset does no cleanup here; saved equipment and names stay in the holder's tag.
     */
    @Override
    public void onReset(Player player) {

    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        var cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxInvocations);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        var cfg = getConfig().get();
        // Adds a ghastling line showing the range ahead of the inherited lines; the description
        // above adds the summon count.
        liner.addAbilityLine("ghastling", ChatFormatting.GRAY, cfg.maxGhastingRange);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    protected GhastlingAbilityConfig getForgeConfig() {
        return (GhastlingAbilityConfig) AncientClassesConfig.SERVER.ghastlingAbility;
    }

    public static class GhastlingAbilityConfig extends BaseConfig.BaseAbilityConfig {
        public BaseConfig.AbilityAttributev2.IntegerValue maxInvocations;
        public BaseConfig.AbilityAttributev2.DoubleValue maxGhastingRange;

        public GhastlingAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // maxInvocations scales with BONE_INVOCATION and maxGhastingRange with SPELL_WIDTH;
            // their three defaults are 1, 1, 2 entities and 2, 3, 4 blocks.
            this.maxInvocations = factory.add("maxInvocations", Unit2.IntegerUnit.NONE, BaseConfig.AbilityModifier.BONE_INVOCATION, List3.List3I.of(1, 1, 2));
            this.maxGhastingRange = factory.add("maxGhastingRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.SPELL_WIDTH, List3.List3D.of(2.0, 3.0, 4.0));
        }

        @Override
        protected List3.List3I setDefaultCastv2() {
            return List3.List3I.of(25, 20, 15);
        }

        @Override
        protected List3.List3I setDefaultCostsv2() {
            return List3.List3I.of(6, 6, 6);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            return List3.List3I.of(300, 400, 500);
        }

        @Override
        protected List3.List3I setDefaultCooldownv2() {
            return List3.List3I.of(800, 720, 600);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.GHASTLING_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            // Costs from setDefaultCostsv2 are counted in SOUL_POINT units.
            return Unit2.IntegerUnit.SOUL_POINT;
        }
    }
}
