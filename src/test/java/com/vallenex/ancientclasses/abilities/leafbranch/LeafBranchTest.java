/*
 * Runs a scripted game through text commands to check the leaf branch's four abilities, its
 * passive, and the vegetable armour's pouch. learn always picks the branch with click 4, with 100
 * experience, and throws away the upgrade clicks' output. castEquilibrate and fillPouch bundle the
 * longer setups the tests share: castEquilibrate holds a full cast at a spawned turtle, and
 * fillPouch moves picked-up poppies into the leggings' pouch. State is read back through the
 * player's capability (souls, holders) and the server level, and markers such as need_resource are
 * searched for in run's concatenated output.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility.Slot;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.ItemHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.vallenex.ancientclasses.util.ArmorInventory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The leaf branch's abilities and passive and the vegetable armour, run as the start runs them. */
class LeafBranchTest {
    /**
     * One game is shared and restarted before each test, printing to standard out.
     */
    static Main game = new Main(System.out);

    @BeforeEach
    void start() { game.start(); }

    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String l : lines) out.append(game.act(l));
        return out.toString();
    }

    /** Spawns the entity and returns its id. */
    static int spawn(String what) {
        // (?s) lets the pattern cross newlines, so the whole output is replaced by the digits
        // after "  id "; with no match the text stays as it is and parseInt throws.
        return Integer.parseInt(game.act("spawn " + what).replaceAll("(?s).*?  id (\\d+) .*", "$1"));
    }

    /** Learns the leaf branch by upgrading the abilities at these ClassScreen buttons (0 imitate, 1 overgrowth, 2 morph, 3 equilibrate, 4 passive). */
    static void learn(int... buttons) {
        run("tick 2", "xp 100", "key menu down", "key menu up", "click 4");
        // Upgrade clicks go through game.act directly, so their output is dropped rather than
        // returned.
        for (int b : buttons) game.act("click " + b);
        game.act("close");
    }

    static IClassBranches cap(Player p) {
        // get() throws when the capability is absent rather than returning null.
        return p.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().get();
    }

    static AbilityHolder holder(Slot slot) {
        // The leaf holder has to exist, so this is only usable after learn.
        return cap(game.serverPlayer()).getBranchHolder(BranchHandler.LEAF_BRANCH.get()).get().getAbilityBySlot(slot);
    }

    static int souls() { return cap(game.serverPlayer()).getSoulData().getSoulLevel(); }

    static LivingEntity living(int id) { return (LivingEntity) game.serverLevel().m_6815_(id); }

    static int duration(LivingEntity e, MobEffect effect) {
        MobEffectInstance i = e.m_21124_(effect);
        // An effect the entity doesn't have reads as 0 rather than null.
        return i == null ? 0 : i.m_19557_();
    }

    /** Equilibrate held for its full cast with a stick focus at a turtle in front; returns the turtle's id. */
    static int castEquilibrate(String... before) {
        learn(3);
        // Waits out the upgrade cooldown and enables the basic focus so a stick can channel.
        run("tick 900", "config general.enableBasicFocus true", "give minecraft:stick");
        // The caller's commands run after the focus is given but before the turtle spawns, e.g. to
        // give the flower.
        run(before);
        int turtle = spawn("minecraft:turtle 0.5 64 5");
        // Looks 8 degrees down at the turtle five blocks ahead, holds the full 20-tick cast, then
        // lets 10 ticks pass so the spell can land.
        run("look 0 8", "key use down", "key ability1 down", "tick 20", "key ability1 up", "key use up", "tick 10");
        return turtle;
    }

    /** Leggings holding 3 poppies put in through the pouch; a grass stack stays in the inventory. */
    static String fillPouch() {
        // Both stacks are dropped at the player's feet and picked up during the 20 ticks;
        // sneak-use opens the pouch, and shift-clicking slots 37 and 38 moves the poppies, while
        // the grass, per the output checked below, does not move.
        return run("tick 2", "give ancientclasses:vine_leggings",
                "spawn minecraft:item 0.5 64 0.5 {Item:{id:\"minecraft:poppy\",Count:3b}}",
                "spawn minecraft:item 0.5 64 0.5 {Item:{id:\"minecraft:grass\",Count:2b}}",
                "tick 20", "sneak on", "use", "click 37", "click 38", "close", "sneak off");
    }

    static ArmorInventory pouch(ItemStack leggings) {
        // Casts the item to VegetableArmorItem, so only that armour's stacks can be passed in.
        return ((VegetableArmorItem) leggings.m_41720_()).readInventory(leggings);
    }

    // ------------------------------------------------------------------ features

    @Test
    void equilibrateGivesTheFlowersEffect() {
        int turtle = castEquilibrate("give minecraft:poppy 2 offhand");
        // Poppy: night vision 5 s, x0.9 at level 1, amplifier round(power)-1; the flower is used up.
        MobEffectInstance effect = living(turtle).m_21124_(MobEffects.f_19611_);
        assertNotNull(effect);
        // Worked: level 1 power rounds to 1, so the amplifier is 1 − 1 = 0.
        assertEquals(0, effect.m_19564_());
        // Worked: 100 × 0.9 = 90, minus the few ticks passed since the effect landed.
        assertTrue(effect.m_19557_() > 80 && effect.m_19557_() <= 90, "duration " + effect.m_19557_());
        assertEquals(1, game.serverPlayer().m_21206_().m_41613_());
        // Cost 8 is 32 soul exhaustion: 7 souls drained, 4 exhaustion left.
        assertEquals(13, souls());
        // The 10 ticks after release have already run off the 900.
        assertEquals(900, holder(Slot.FIRST).getCooldown() + 10);
    }

    @Test
    void imitateUsesTheSelectedMobsAbility() {
        learn(2, 0);
        int cow = spawn("minecraft:cow 2 64 0");
        // Waits out the cooldown, sneak-interacts to learn the cow, selects it with one Alt+4
        // press, and puts a bucket in the off hand.
        run("tick 2550", "sneak on", "interact " + cow, "sneak off", "key ability4 down", "key ability4 up", "tick 1",
                "give minecraft:bucket 1 offhand");
        String out = run("key ability2 down", "key ability2 up", "tick 10");
        // Cow: the bucket becomes milk; 6 souls paid; Imitate's cooldown and Morph's duration start.
        assertEquals(Items.f_42455_, game.serverPlayer().m_21206_().m_41720_(), out);
        // Like the other costs here, all but 4 of the exhaustion is drained at one soul per 4: a
        // cost of 6 is 24 exhaustion, 5 souls are drained, and 20 − 5 = 15.
        assertEquals(15, souls());
        assertEquals(2550 - 10, holder(Slot.SECOND).getCooldown());
        assertEquals(12000 - 10, holder(Slot.FOURTH).getDuration());
        assertEquals("minecraft:cow", holder(Slot.FOURTH).getAdditionalTag().m_128461_("morphedMob"));
    }

    @Test
    void overgrowthSpreadsTheClickedPlant() {
        learn(1);
        // A poppy is placed three blocks out, overgrowth is pressed, and the next bone meal use on
        // that poppy triggers it; 30 ticks let the spread finish.
        String out = run("tick 6000", "block 3 64 3 minecraft:poppy", "give minecraft:bone_meal 5", "key ability3 down", "key ability3 up",
                "useon 3 64 3", "tick 30");
        assertTrue(out.contains("use on 3 64 3 CONSUME"), out);
        assertEquals(4, game.serverPlayer().m_21205_().m_41613_());
        // 3 branches of up to 3 blocks (level 1) grow from the clicked poppy, 1 block every 2 ticks.
        int poppies = 0;
        // Scans a 9 by 9 square around the poppy and checks that every poppy lies within 3 steps
        // of it, counting x and z steps.
        for (int x = -1; x <= 7; x++)
            for (int z = -1; z <= 7; z++)
                if (game.serverLevel().m_8055_(new BlockPos(x, 64, z)).m_60713_(Blocks.f_50112_)) {
                    poppies++;
                    assertTrue(Math.abs(x - 3) + Math.abs(z - 3) <= 3, x + " " + z);
                }
        // The clicked poppy plus up to 3 branches of 3 blocks gives at most 10.
        assertTrue(poppies >= 4 && poppies <= 10, "poppies " + poppies);
        // Worked: a cost of 12 is 48 exhaustion; 11 souls are drained, so 20 − 11 = 9.
        assertEquals(9, souls());
        // The lock is spent: a second click is a plain bone meal use.
        run("useon 3 64 3");
        assertEquals(4, game.serverPlayer().m_21205_().m_41613_());
    }

    @Test
    void morphLearnsChoosesAndTakesAMobForm() {
        learn(2, 0);
        int cow = spawn("minecraft:cow 2 64 0");
        // The first interaction learns the cow; the second reports that it is already learned.
        String out = run("sneak on", "interact " + cow, "interact " + cow, "sneak off");
        assertTrue(out.contains("morph_ability.learn[entity.minecraft.cow]") && out.contains("morph_ability.alreadylearn[entity.minecraft.cow]"), out);
        // Alt+4 cycles the selection (player, cow, turtle, ...) and puts the mob's Imitate in slot 2.
        out = run("key ability4 down", "key ability4 up", "tick 1");
        assertTrue(out.contains("morph_ability.select[entity.minecraft.cow]"), out);
        assertTrue(holder(Slot.SECOND).ability instanceof ImitateAbility.SimpleAbility);
        run("tick 2550", "give minecraft:bucket 1 offhand", "key ability2 down", "key ability2 up", "tick 1");
        Player p = game.serverPlayer();
        assertEquals(10.0, p.m_21051_(Attributes.f_22276_).m_22135_(), 1e-6);
        assertEquals(0.06, p.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        assertEquals(1.4F, p.m_20206_());
        // Both the server and the local player take the cow's 1.4 height.
        assertEquals(1.4F, game.localPlayer().m_20206_());
        // Back to the player form (6 more presses), free once Imitate's cooldown is over.
        for (int i = 0; i < 6; i++) run("key ability4 down", "key ability4 up");
        run("tick 2550");
        int before = souls();
        run("key ability2 down", "key ability2 up", "tick 2");
        assertEquals(20.0, p.m_21051_(Attributes.f_22276_).m_22135_(), 1e-6);
        assertEquals(0.1, p.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        assertEquals(1.8F, p.m_20206_());
        // Returning to the player form costs no souls.
        assertEquals(before, souls());
    }

    @Test
    void leafPassiveBalancesEffectsSlowsAttacksAndKeepsSouls() {
        learn(4);
        // The potion carries a 300-tick and a 100-tick effect; it is drunk over 32 ticks, then one
        // more tick passes.
        run("give minecraft:potion 1 mainhand {CustomPotionEffects:[{Id:19,Amplifier:0b,Duration:300},{Id:1,Amplifier:0b,Duration:100}]}",
                "key use down", "tick 32", "key use up", "tick 1");
        Player p = game.serverPlayer();
        // Harmful effects added are shortened by 3% per level: poison 300 -> 291.
        assertEquals(290, duration(p, MobEffects.f_19614_));
        // The beneficial effect is not shortened: 100 less one tick.
        assertEquals(99, duration(p, MobEffects.f_19596_));
        // The base of 4.0 is scaled by 0.94.
        assertEquals(4.0 * 0.94, p.m_21051_(Attributes.f_22283_).m_22135_(), 1e-6);
        assertEquals(20, souls());
        assertEquals(20, cap(p).getSoulData().getMaxSoulLevel());
        // Alt+5 (cooldown waived in creative): every duration becomes the average,
        // (290 + 99) / 2 = 194; poison, added again, is shortened once more (189); then one tick
        // passes.
        run("creative on", "key passive down", "key passive up", "tick 1");
        assertEquals(193, duration(p, MobEffects.f_19596_));
        assertEquals(188, duration(p, MobEffects.f_19614_));
        // Worn armour between 25% and 75% durability left gains 1 point every 2000 ticks (level 1).
        run("give ancientclasses:vine_leggings 1 legs {Damage:37}", "give ancientclasses:vine_chestplate 1 chest {Damage:1}", "tick 2000");
        assertEquals(36, p.m_6844_(EquipmentSlot.LEGS).m_41773_());
        assertEquals(1, p.m_6844_(EquipmentSlot.CHEST).m_41773_());
    }

    @Test
    void vegetableLeggingsKeepFlowersAndLengthenSpells() {
        String out = fillPouch();
        assertTrue(out.contains("screen opened: ContainerScreen"), out);
        assertTrue(out.contains("shift-clicked slot 38: nothing moved"), out);
        Player p = game.serverPlayer();
        // Slot 2 still holds the 2 grass the pouch refused.
        assertEquals(2, p.m_150109_().m_8020_(2).m_41613_());
        assertEquals(Items.f_41909_, p.m_150109_().m_8020_(2).m_41720_());
        assertEquals(3, pouch(p.m_21205_()).getFirstFlower().m_41613_());
        // A plain use now equips the leggings.
        run("use");
        assertEquals(ItemHandler.VINE_LEGGINGS.get(), p.m_6844_(EquipmentSlot.LEGS).m_41720_());
        // Equilibrate takes its flower from the worn leggings; the vine leggings (x1.1) lengthen it.
        int turtle = castEquilibrate();
        // The flower came from the worn pouch, 3 − 1 = 2, since the off hand is empty.
        assertEquals(2, pouch(p.m_6844_(EquipmentSlot.LEGS)).getFirstFlower().m_41613_());
        int d = duration(living(turtle), MobEffects.f_19611_);
        // Worked: 90 × 1.1 = 99, minus the ticks since it landed.
        assertTrue(d > 90 && d <= 99, "duration " + d);
    }

    // ------------------------------------------------------------------ rules

    @Test
    void soulCostIsPaidOnlyWhenAffordableAndOffCooldown() {
        learn(1);
        // Right after the upgrade every ability is on its full cooldown (400 x 15 / level 1).
        run("key ability3 down", "key ability3 up", "tick 1");
        assertEquals(0, holder(Slot.THIRD).getDuration());
        // Worked: 400 × 15 / 1 = 6000, less the one tick.
        assertEquals(6000 - 1, holder(Slot.THIRD).getCooldown());
        assertEquals(20, souls());
        run("tick 6000");
        // 11 souls is one short of overgrowth's cost of 12.
        cap(game.serverPlayer()).getSoulData().setSoulLevel(11);
        String out = run("key ability3 down", "key ability3 up", "tick 1");
        assertTrue(out.contains("casthelp.need_resource"), out);
        assertEquals(0, holder(Slot.THIRD).getDuration());
        assertEquals(0, holder(Slot.THIRD).getCooldown());
        // A refused press starts a short lockout, which reads 19 one tick later.
        assertEquals(19, holder(Slot.THIRD).ticksCantUse);
        cap(game.serverPlayer()).getSoulData().setSoulLevel(12);
        run("key ability3 down", "key ability3 up", "tick 20");
        // The duration of 40 has run for 20 ticks.
        assertEquals(40 - 20, holder(Slot.THIRD).getDuration());
        assertTrue(((OvergrowthAbility) holder(Slot.THIRD).ability).getChargeLock(holder(Slot.THIRD)));
        // Worked: 48 exhaustion drains 11 souls, so 12 − 11 = 1.
        assertEquals(1, souls());
    }

    @Test
    void equilibrateNeedsAFlowerAChannelAndACastPastThirtyPercent() {
        learn(3);
        // The leggings are worn, but their pouch is empty.
        run("tick 900", "config general.enableBasicFocus true", "give minecraft:stick", "give ancientclasses:vine_leggings 1 legs", "look 0 8");
        int turtle = spawn("minecraft:turtle 0.5 64 5");
        // No flower in the off hand nor in the worn leggings' pouch.
        String out = run("key use down", "key ability1 down", "tick 2", "key ability1 up", "key use up");
        assertTrue(out.contains("equilibrate_ability.fail.flowers"), out);
        assertFalse(out.contains("equilibrate_spell") || run("show entities").contains("equilibrate_spell"));
        // A flower, but the use key is not held: no channel.
        out = run("give minecraft:poppy 2 offhand", "key ability1 down", "key ability1 up");
        assertTrue(out.contains("casthelp.need_casting"), out);
        // The refused press used no poppy: still 2.
        assertEquals(2, game.serverPlayer().m_21206_().m_41613_());
        // Let go after 3 of 20 ticks: the spell is dropped, no souls, no cooldown, no effect.
        run("key use down", "key ability1 down", "tick 3", "key ability1 up", "key use up", "tick 10");
        assertFalse(run("show entities").contains("equilibrate_spell"));
        assertEquals(20, souls());
        assertEquals(0, holder(Slot.FIRST).getCooldown());
        assertNull(living(turtle).m_21124_(MobEffects.f_19611_));
    }

    @Test
    void imitateAndMorphRefuseMobsNotLearned() {
        learn(2, 0);
        int fox = spawn("minecraft:fox 2 64 0");
        int cow = spawn("minecraft:cow 0 64 2");
        // Sneak-interacting tries to learn the fox, which is refused; the cow gets only a plain
        // interaction, so it is not learned.
        String out = run("tick 2550", "sneak on", "interact " + fox, "sneak off", "interact " + cow);
        assertTrue(out.contains("morph_ability.cantlearn[entity.minecraft.fox]"), out);
        MorphAbility morph = (MorphAbility) holder(Slot.FOURTH).ability;
        // Only one mob is learned after the refused fox.
        assertEquals(1, morph.getLearnedMobs(holder(Slot.FOURTH)).size());
        // The cow is selected but not learned: Imitate fails, nothing is paid or started.
        out = run("key ability4 down", "key ability4 up", "tick 1", "give minecraft:bucket 1 offhand", "key ability2 down", "key ability2 up", "tick 1");
        assertTrue(out.contains("morph_ability.fail.select[entity.minecraft.cow]"), out);
        assertEquals(Items.f_42446_, game.serverPlayer().m_21206_().m_41720_());
        assertEquals(20, souls());
        assertEquals(0, holder(Slot.SECOND).getCooldown());
        assertEquals(0, holder(Slot.FOURTH).getDuration());
        // Learned, but the cow's Imitate needs a bucket in the off hand.
        run("sneak on", "interact " + cow, "sneak off", "give minecraft:stick 1 offhand", "key ability2 down", "key ability2 up", "tick 1");
        assertEquals(20, souls());
        assertEquals(0, holder(Slot.FOURTH).getDuration());
        // The form stays the player's.
        assertEquals("minecraft:player", holder(Slot.FOURTH).getAdditionalTag().m_128461_("morphedMob"));
    }

    @Test
    void morphTooltipLeavesOutMobsNoLongerRegistered() {
        learn(2, 0);
        AbilityHolder morph = holder(Slot.FOURTH);
        CompoundTag tag = morph.getAdditionalTag();
        ListTag learned = new ListTag();
        learned.add(StringTag.m_129297_("othermod:gone"));
        learned.add(StringTag.m_129297_("minecraft:cow"));
        // Writes a learnedMobs list holding an id that is not registered, ahead of the cow,
        // straight into the holder's tag.
        tag.m_128365_("learnedMobs", learned);
        morph.setAdditionalTag(tag);
        // The branch screen shows this on hover.
        List<Component> lines = morph.getTooltip(game.serverPlayer(), false);
        // The cow line must still appear in green even though the list also holds the unknown id.
        assertTrue(lines.stream().anyMatch(l -> l.getString().equals("entity.minecraft.cow") && l.m_7383_().color().equals(ChatFormatting.GREEN.m_126665_())), "cow learned");
    }

    @Test
    void leafPassiveNeedsTwoEffects() {
        learn(4);
        // A single effect is drunk, one short of the two the passive needs.
        run("give minecraft:potion 1 mainhand {CustomPotionEffects:[{Id:1,Amplifier:0b,Duration:100}]}", "key use down", "tick 32", "key use up");
        String out = run("creative on", "key passive down", "key passive up", "tick 1");
        assertTrue(out.contains("leaf_passive.fail.size"), out);
        assertEquals(0, holder(Slot.FIFTH).getDuration());
        // The effect's duration is left at 99.
        assertEquals(99, duration(game.serverPlayer(), MobEffects.f_19596_));
    }

    @Test
    void leggingsGiveTheirFlowersBackAsTheyBreak() {
        fillPouch();
        Player p = game.serverPlayer();
        ItemStack leggings = p.m_21205_();
        // Leaves one point of durability, so the next point of damage breaks the leggings.
        leggings.m_41721_(leggings.m_41776_() - 1);
        leggings.m_41622_(1, p, e -> {}); // a hit taking the last point
        assertTrue(leggings.m_41619_(), "broken");
        // The pouch's 3 poppies must appear as one dropped item stack.
        assertTrue(((List<Entity>) game.serverLevel().m_8583_()).stream().anyMatch(e -> e instanceof ItemEntity item
                && item.m_32055_().m_150930_(Items.f_42206_) && item.m_32055_().m_41613_() == 3), "the poppies are dropped at the player");
    }

    @Test
    void pouchOpensOnlyForSneakUseOfLeggings() {
        // Sneak-use of the chestplate equips it; use of the leggings without sneaking too.
        String out = run("tick 2", "give ancientclasses:vine_chestplate", "sneak on", "use", "sneak off", "give ancientclasses:vine_leggings", "use");
        assertFalse(out.contains("screen opened"), out);
        assertEquals(ItemHandler.VINE_CHESTPLATE.get(), game.serverPlayer().m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(ItemHandler.VINE_LEGGINGS.get(), game.serverPlayer().m_6844_(EquipmentSlot.LEGS).m_41720_());
    }

    @Test
    void pigFormMountsTheMobInSightAndSneakingEjectsIt() {
        learn(2, 0);
        int pig = spawn("minecraft:pig 0.5 64 2.5");
        run("tick 2550", "sneak on", "interact " + pig, "sneak off", "look 0 -90");
        // From the player form, six presses reach the pig in the cycle; looking straight up leaves
        // no mob in sight.
        for (int i = 0; i < 6; i++) run("key ability4 down", "key ability4 up");
        // Nothing in sight: refused, nothing paid, no form taken.
        String out = run("tick 1", "key ability2 down", "key ability2 up", "tick 1");
        assertTrue(out.contains("imitate_ability_pig.fail.mount"), out);
        assertEquals(20, souls());
        assertEquals(0, holder(Slot.FOURTH).getDuration());
        // Looking 30 degrees down brings the pig into sight, so this use mounts it.
        run("look 0 30", "key ability2 down", "key ability2 up", "tick 1");
        Player p = game.serverPlayer();
        // The pig now has the player as its vehicle.
        assertEquals(p, game.serverLevel().m_6815_(pig).m_20202_());
        assertEquals("minecraft:pig", holder(Slot.FOURTH).getAdditionalTag().m_128461_("morphedMob"));
        run("sneak on", "tick 1");
        // Sneaking for one tick leaves the player with no passengers.
        assertTrue(p.m_20197_().isEmpty());
    }
}
