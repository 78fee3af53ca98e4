/*
 * Runs a passive ability each tick: it makes sure the player's f_36097_ holds an SFoodData, pins
 * the player to a recorded block position while m_6144_() is true and the holder's duration is
 * positive, and sizes the food cap and an Attributes.f_22285_ modifier from the config. When
 * f_46443_ is false, it also damages held tools whenever their Stats.f_12982_ count rises. All
 * per-holder state lives in the holder's additional CompoundTag through the getter and setter
 * pairs: the anchor position, the last seen count per hand and the last f_19788_ value. onReset
 * swaps the food data back to a plain FoodData and removes the modifier.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.sclasses.SFoodData;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.RegistryObject;

public class StonePassive extends PassiveAbility<StonePassive.StonePassiveAbilityConfig> {
 /**
  * Fixed identifier, so the modifier written in tickAbility and the one removed in onReset are the
  * same modifier.
  */
 UUID toughnessUUID = UUID.fromString("2fb759a8-cf63-4990-ad98-e486a3a2c3cc");
    public StonePassive() {
        super(Items.f_41905_,Slot.FIFTH);
    }


    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);

        // The cast before setMaxFoodLevel below needs SFoodData, so any other object is replaced
        // first. A non-null old value is given a fresh tag through m_38719_, and the new SFoodData
        // then receives that same tag through m_38715_.
        if (!(player.f_36097_ instanceof SFoodData)) {
            if (player.f_36097_ != null) {
                CompoundTag nbt = new CompoundTag();
                player.f_36097_.m_38719_(nbt);
                player.f_36097_ = new SFoodData();
                player.f_36097_.m_38715_(nbt);
            } else {
                player.f_36097_ = new SFoodData();
            }

        }
        if (player.m_6144_()) {
            // If m_6144_() is true but the duration is zero or less, the stored anchor is left as
            // it is.
            if (abilityHolder.getDuration() > 0) {
                BlockPos blockPos = getFixedBlockPos(abilityHolder);
                // A new anchor is recorded only when the second condition also holds. Otherwise
                // the player is moved to the stored position, once there is one.
                if (blockPos.equals(BlockPos.f_121853_) && player.m_20096_()) {
                    setFixedBlockPos(abilityHolder, player.m_20183_());
                } else if (!blockPos.equals(BlockPos.f_121853_)) {
                    // The stored position goes through Vec3.m_82539_ and into m_6034_ on every
                    // tick while these conditions hold, so the player keeps being moved back to
                    // it.
                    Vec3 newPos = Vec3.m_82539_(blockPos);
                    player.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
                }
            }
        } else {
            // Any tick with m_6144_() false resets the anchor to BlockPos.f_121853_, which marks
            // "no anchor", so the next anchored phase records a fresh position.
            setFixedBlockPos(abilityHolder, BlockPos.f_121853_);
        }

        if (getConfig().isPresent()) {

            final StonePassiveAbilityConfig cfg = getConfig().get();


            // Worked example: if getDefaultFoodData() returned 20 and foodBar yielded 0.05, then
            // 20 × 1.05 ≈ 21.0, which m_14107_ turns into the int 21.
            int maxFoodLevel = Mth.m_14107_(SFoodData.getDefaultFoodData() * (1 +cfg.foodBar.get(abilityHolder,player)));
            ((SFoodData) player.f_36097_).setMaxFoodLevel(maxFoodLevel);

            // MULTIPLY_TOTAL with the armorToughness value is reapplied each tick under the same
            // UUID. For example, with the default 0.4, a base of 2 with no other modifiers becomes
            // 2 × 1.4 = 2.8.
            EntityUtils.updateUUIDAttribute(player, Attributes.f_22285_, "stone", toughnessUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, cfg.armorToughness.get(abilityHolder,player));


            // Stat tracking runs only when f_46443_ is false, the branch where the player can be
            // cast to ServerPlayer for its m_8951_ counter.
            if (!player.m_9236_().f_46443_) {
                final ServerPlayer serverPlayer = (ServerPlayer) player;
                // The stat counter is keyed by item, so when both hands hold matching stacks only
                // the main hand is charged, and one rise is not counted twice.
                boolean leftIsRight = ItemStack.m_41656_(player.m_21205_(),player.m_21206_());

                    // Damage is checked only when Mth.m_14033_ reports f_19788_ and the stored
                    // moveDist as not matching and the duration is not positive. Otherwise both
                    // stored counts are refreshed to the current stat values, so uses made during
                    // that time never cause damage later.
                    if (!Mth.m_14033_(player.f_19788_, getMoveDist(abilityHolder)) && abilityHolder.getDuration() <= 0) {
                        passiveOnItem(abilityHolder, serverPlayer, EquipmentSlot.MAINHAND, InteractionHand.MAIN_HAND, getMainHandUses(abilityHolder), targetDamage -> setMainHandUses(abilityHolder, targetDamage));
                        if (!leftIsRight) {
                            passiveOnItem(abilityHolder, serverPlayer, EquipmentSlot.OFFHAND, InteractionHand.OFF_HAND, getOffHandUses(abilityHolder), targetDamage -> setOffhandUses(abilityHolder, targetDamage));
                        }
                        // Storing f_19788_ here sends the next tick to the else branch unless
                        // f_19788_ changes again.
                        setMoveDist(abilityHolder, player.f_19788_);
                    } else {
                        setMainHandUses(abilityHolder, serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(player.m_21205_().m_41720_())));
                        setOffhandUses(abilityHolder, serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(player.m_21206_().m_41720_())));
                    }
            }
        }

    }

    /**
     * A lastUses of -1 means there is no baseline yet, so the current count is only recorded. A
     * higher count applies toolDamage once and records the new count, and an equal or lower count
     * changes nothing. Example: lastUses 10 and current 12 apply the default damage of 1 once, not
     * once per use. When m_41763_() is false, the baseline is reset to -1.
     */
    private void passiveOnItem(AbilityHolder abilityHolder, ServerPlayer player, EquipmentSlot slot, InteractionHand hand, int lastUses, Consumer<Integer> setUses) {
        final ItemStack stack = player.m_6844_(slot);
        if (stack.m_41763_()) {
            final int currentUses = player.m_8951_().m_13015_(Stats.f_12982_.m_12902_(stack.m_41720_()));

            if (lastUses == -1) {
                setUses.accept(currentUses);
            } else {
                if (currentUses > lastUses) {
                    stack.m_41622_(getConfig().get().toolDamage.get(abilityHolder, player), player, (entity) -> {
                        entity.m_21166_(slot);
                    });
                    // If the damage leaves m_41619_() true, Forge listeners are told about the
                    // destroyed item before the hand is set to ItemStack.f_41583_.
                    if (stack.m_41619_()) {
                        ForgeEventFactory.onPlayerDestroyItem(player, stack, hand);
                        player.m_21008_(hand, ItemStack.f_41583_);
                    }
                    setUses.accept(currentUses);
                }
            }
        } else {
            setUses.accept(-1);
        }

    }

    /**
     * Each setter fetches the additional tag, writes one key and stores the tag back through
     * setAdditionalTag. FixedBlockPos is kept as the long from m_121878_ and read back with
     * BlockPos.m_122022_.
     */
    public void setFixedBlockPos(AbilityHolder abilityHolder, BlockPos pos) {
        CompoundTag tag = abilityHolder.getAdditionalTag();
        tag.m_128356_("FixedBlockPos", pos.m_121878_());
        abilityHolder.setAdditionalTag(tag);
    }

    public BlockPos getFixedBlockPos(AbilityHolder abilityHolder) {
        return BlockPos.m_122022_(abilityHolder.getAdditionalTag().m_128454_("FixedBlockPos"));
    }


    public int getMainHandUses(AbilityHolder abilityHolder) {
        return abilityHolder.getAdditionalTag().m_128451_("mainHandUses");
    }

    public void setMainHandUses(AbilityHolder abilityHolder, int uses) {
        CompoundTag tag = abilityHolder.getAdditionalTag();
        tag.m_128405_("mainHandUses", uses);
        abilityHolder.setAdditionalTag(tag);
    }

    public int getOffHandUses(AbilityHolder abilityHolder) {
        return abilityHolder.getAdditionalTag().m_128451_("offHandUses");
    }

    public void setOffhandUses(AbilityHolder abilityHolder, int uses) {
        CompoundTag tag = abilityHolder.getAdditionalTag();
        tag.m_128405_("offHandUses", uses);
        abilityHolder.setAdditionalTag(tag);
    }

    public float getMoveDist(AbilityHolder abilityHolder) {
        return abilityHolder.getAdditionalTag().m_128457_("moveDist");
    }

    public void setMoveDist(AbilityHolder abilityHolder, float moveDist) {
        CompoundTag tag = abilityHolder.getAdditionalTag();
        tag.m_128350_("moveDist", moveDist);
        abilityHolder.setAdditionalTag(tag);
    }

    @Override
    public TranslatableBuilder getUpsidesV2(AbilityHolder abilityHolder, Player player, boolean showComputed) {
        final StonePassiveAbilityConfig cfg = getConfig().get();
        return super.getUpsidesV2(abilityHolder, player, showComputed).put(cfg.foodBar).put(cfg.armorToughness);
    }

    @Override
    public TranslatableBuilder getDownsidesV2(AbilityHolder abilityHolder, Player player, boolean showComputed) {
        final StonePassiveAbilityConfig cfg = getConfig().get();
        return super.getDownsidesV2(abilityHolder, player, showComputed).put(cfg.healReduction).put(cfg.toolDamage);

    }

    @Override
    public void onReset(Player player) {
        // The replacement FoodData is a new object and takes no state from the SFoodData.
        if(player.f_36097_ instanceof SFoodData){
            player.f_36097_ = new FoodData();

        }
        EntityUtils.removeAttribute(player, Attributes.f_22285_, toughnessUUID);

    }

    @Override
    protected StonePassiveAbilityConfig getForgeConfig() {
        return (StonePassiveAbilityConfig) AncientClassesConfig.SERVER.stonePassive;
    }

    public static class StonePassiveAbilityConfig extends PassiveAbilityConfig {
        public BaseConfig.BranchAttributev2<Double> foodBar;
        public BaseConfig.BranchAttributev2<Double> armorToughness;
        public BaseConfig.BranchAttributev2<Integer> toolDamage;
        public BaseConfig.BranchAttributev2<Double> healReduction;


        public StonePassiveAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory builder) {
            super.addAttribute(builder);
            // These defaults feed tickAbility: foodBar 0.05 raises the food cap by 5%, and
            // armorToughness 0.4 is the MULTIPLY_TOTAL amount.
            foodBar = builder.add("maxFoodBar", Unit2.DoubleUnit.PERCENTAGE, 0.05d);
            armorToughness = builder.add("armorToughness", Unit2.DoubleUnit.NONE, 0.4d);
            toolDamage = builder.add("toolDamage", Unit2.IntegerUnit.NONE, 1);
            healReduction = builder.add("healReduction", Unit2.DoubleUnit.PERCENTAGE, -0.06d);
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            return Arrays.asList(1200, 900, 600);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(60, 100, 140);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.STONE_PASSIVE;
        }
    }


}
