/*
 * Runs a scripted game through text commands to check the feather branch's four abilities and
 * passive, then the limits they keep. The game is built once with its output discarded and
 * restarted before each test. The play helper fails the test on any "  error:" line, so every
 * command in a scenario must succeed. learn always picks the branch with click 3 and waits 6000
 * ticks so the tests begin off cooldown, and ability resolves the holder through whichever branch
 * the capability reports as learned.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility.Slot;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.interfaces.IClassBranches;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;

/** The feather branch's abilities and passive, then the rules they rest on. */
class FeatherBranchTest {
    private static Main game;

    @BeforeAll
    static void load() {
        // Output goes to a null stream, so command results are only seen through play's return
        // value and assertion messages.
        game = new Main(new PrintStream(OutputStream.nullOutputStream()));
    }

    @BeforeEach
    void fresh() {
        game.start();
    }

    private static String play(String... lines) {
        StringBuilder all = new StringBuilder();
        for (String line : lines) {
            String out = game.act(line);
            // A command that printed "  error:" fails the test, with its output as the message.
            assertFalse(out.contains("  error:"), out);
            all.append(out);
        }
        return all.toString();
    }

    private static ServerPlayer player() {
        return game.serverPlayer();
    }

    private static AbilityHolder ability(Slot slot) {
        IClassBranches cap = player().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow();
        // Goes through getLearnedBranch rather than a fixed branch, so this only works after learn
        // has picked one.
        return cap.getBranchHolder(cap.getLearnedBranch()).orElseThrow().getAbilityBySlot(slot);
    }

    /** Learns the feather branch with the given ClassScreen buttons (0 agile hands, 1 slide hook, 2 hunter hints, 3 precise shot, 4 passive), then waits the cooldowns out. */
    private static void learn(int... buttons) {
        // Two ticks let the world settle; 60 experience pays for the upgrades, and click 3 selects
        // the branch.
        play("tick 2", "xp 60", "key menu down", "key menu up", "click 3");
        for (int b : buttons) play("click " + b);
        // The 6000 ticks clear the cooldowns the upgrades start, so each test begins ready to
        // cast.
        play("close", "tick 6000");
    }

    private static void press(String key) {
        play("key " + key + " down", "key " + key + " up");
    }

    private static <T extends Entity> T spawn(Class<T> type, String what) {
        String out = play("spawn " + what);
        // Parses the number after "  id " (5 characters) up to the next space, looks it up in the
        // server level, and casts it to the requested type.
        return type.cast(game.serverLevel().m_6815_(Integer.parseInt(out.substring(out.indexOf("  id ") + 5).split(" ")[0])));
    }

    /** An arrow the player shot, flying east at speed 1. */
    private static Arrow shoot() {
        UUID id = player().m_20148_();
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        // Owner is written as four ints, the high and low halves of each UUID half, which ties the
        // arrow to the player; with Motion 1 along x it flies east at speed 1.
        return spawn(Arrow.class, "minecraft:arrow 0.5 65.5 0.5 {Motion:[1.0d,0.0d,0.0d],Owner:[I;" + (int) (most >> 32) + "," + (int) most + ","
                + (int) (least >> 32) + "," + (int) least + "]}");
    }

    private static <T extends Entity> List<T> alive(Class<T> type) {
        return StreamSupport.stream(game.serverLevel().m_8583_().spliterator(), false)
                .filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    private static int count(net.minecraft.world.item.Item item) {
        // Adds up the counts of every stack of the item in the f_35974_ list.
        return player().m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    // ---------------------------------------------------------------- the features

    @Test
    void preciseShotTipsArrowsOrSpeedsUpShots() {
        // Only precise shot is learned, at level 1.
        learn(3);
        play("give minecraft:arrow 5", "give minecraft:potion 1 offhand {Potion:\"ancientclasses:recovering\"}");
        press("ability1");
        // Worked: 5 − 2 = 3 plain arrows are left.
        assertEquals(3, count(Items.f_42412_), "two charges: two arrows taken");
        ItemStack tipped = player().m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Items.f_42738_).findFirst().orElseThrow();
        assertEquals(2, tipped.m_41613_());
        assertEquals("ancientclasses:recovering", tipped.m_41783_().m_128461_("Potion"));
        assertEquals(Items.f_42590_, player().m_21206_().m_41720_(), "the potion becomes a bottle");
        assertEquals(0, ability(Slot.FIRST).getDuration(), "no charge left: the ability ends");

        // Waits out the cooldown; the second press has no potion, so the charges go to shots
        // instead.
        play("tick 4800");
        press("ability1");
        assertEquals(1.4, shoot().m_20184_().f_82479_, 1e-6, "a charge: x1.4");
        assertEquals(1.4, shoot().m_20184_().f_82479_, 1e-6);
        assertEquals(0, ability(Slot.FIRST).getDuration());
        // The third shot keeps its base speed of 1.0.
        assertEquals(1.0, shoot().m_20184_().f_82479_, 1e-6, "charges spent");
    }

    @Test
    void agileHandsCatchesArrowsOrReflectsThemWithALead() {
        learn(0);
        press("ability2");
        // The arrow starts 2.5 blocks east and flies west at 0.5 per tick, so three ticks are
        // enough to reach the player.
        play("spawn minecraft:arrow 3.0 65 0.5 {Motion:[-0.5d,0.0d,0.0d]}", "tick 3");
        assertTrue(alive(Arrow.class).isEmpty());
        assertEquals(1, count(Items.f_42412_), "the arrow is caught");

        // With a lead in hand the arrow is sent back instead of caught.
        play("give minecraft:lead");
        Arrow arrow = spawn(Arrow.class, "minecraft:arrow 3.0 65 0.5 {Motion:[-0.5d,0.0d,0.0d]}");
        play("tick 5");
        assertTrue(arrow.m_20189_() > 1.5, "sent along the player's look (south): " + arrow.m_20189_());
        assertEquals(20.0F, player().m_21223_(), "not hit");
    }

    @Test
    void slideHookTurnsTheFallAlongTheLookOrRidesAShot() {
        learn(1);
        // Teleports the player 11 blocks up facing east (yaw −90) and lets them fall for 8 ticks
        // to build up speed.
        play("tp 0.5 75 0.5", "look -90 0", "tick 8");
        double speed = player().m_20184_().m_82553_();
        press("ability3");
        play("tick 1");
        assertEquals(0.0, player().m_21133_(ForgeMod.ENTITY_GRAVITY.get()), 1e-9, "no gravity while active");
        double y = player().m_20186_();
        play("tick 5");
        assertEquals(y, player().m_20186_(), 1e-6, "gliding flat");
        assertTrue(player().m_20184_().f_82479_ > 0.1 && player().m_20184_().f_82479_ < speed * 0.5, "east, at most half the fall speed");
        play("tick 20");
        // After the 26 ticks the hook has ended and gravity is back to 0.08.
        assertEquals(0.08, player().m_21133_(ForgeMod.ENTITY_GRAVITY.get()), 1e-9, "gravity back");

        // Waits out the cooldown and gives 3 slimeballs so the second use rides an arrow.
        play("tick 900", "give minecraft:slime_ball 3");
        press("ability3");
        Arrow arrow = shoot();
        assertSame(arrow, player().m_20202_(), "riding the shot");
        assertEquals(2, player().m_21205_().m_41613_(), "a slimeball used");
        play("tick 20");
        assertNull(player().m_20202_(), "off when the hook ends");
    }

    @Test
    void hunterHintsMakesTheLastKillsKindGlow() {
        learn(2);
        Fox prey = spawn(Fox.class, "minecraft:fox 1.5 64 0.5");
        // Two attacks 10 ticks apart kill the fox, and the 30 ticks afterwards let the kill
        // settle.
        play("give minecraft:iron_sword", "tick 1", "attack " + prey.m_19879_(), "tick 10", "attack " + prey.m_19879_(), "tick 30");
        assertFalse(prey.m_6084_());
        play("give minecraft:glowstone_dust 2 offhand");
        press("ability4");
        // Worked: 2 − 1 = 1 glowstone left.
        assertEquals(1, player().m_21206_().m_41613_(), "glowstone used");
        List<Fox> foxes = alive(Fox.class);
        assertEquals(1, foxes.size(), "level 1: one fox is brought");
        Fox brought = foxes.get(0);
        assertTrue(brought.m_21023_(MobEffects.f_19619_));
        // The fox brought in appears at least 7 blocks from the player.
        assertTrue(brought.m_20270_(player()) >= 7, "spawned away from the player");
        assertEquals(64.0, brought.m_20186_(), 1e-6, "on the ground");

        Fox near = spawn(Fox.class, "minecraft:fox 5.5 64 5.5");
        LivingEntity turtle = spawn(LivingEntity.class, "minecraft:turtle 5.5 64 3.5");
        play("tick 6000");
        press("ability4");
        assertTrue(near.m_21023_(MobEffects.f_19619_), "foxes in range glow");
        assertFalse(turtle.m_21023_(MobEffects.f_19619_), "other kinds don't");
        // A fox is in range for the second use, so none is brought and the count stays at 2.
        assertEquals(2, alive(Fox.class).size(), "enough foxes: none brought");
    }

    @Test
    void featherPassiveSpeedsUpDrawsMobsAndShortensItemUse() {
        learn(4);
        play("give minecraft:stick", "tick 1");
        // Worked: one filled slot gives 0.1 × (1 + 0.01 − 0.0025) = 0.10075.
        assertEquals(0.1 * (1 + 0.01 - 0.0025), player().m_21133_(Attributes.f_22279_), 1e-6, "+1% per level, -0.25% per filled slot");
        assertEquals(0.0, player().m_21133_(Attributes.f_22278_), 1e-9);
        Mob fox = spawn(Mob.class, "minecraft:fox 4.5 64 4.5");
        // Runs 100 − (f_19797_ % 100) ticks, e.g. 77 when the remainder is 23, before the fox's
        // target is read from the entity listing.
        play("tick " + (100 - player().f_19797_ % 100));
        assertTrue(play("show entities").contains("id " + fox.m_19879_() + " minecraft:fox at 4.50 64.00 4.50 health 10.0/10.0 target " + player().m_19879_()),
                "mobs within 12 target the player");

        // After 30 ticks of use the apple is not yet eaten.
        play("give minecraft:golden_apple", "key use down", "tick 30");
        assertEquals(1, player().m_21205_().m_41613_());
        play("tick 1", "key use up");
        // Worked: 30 + 1 = 31 ticks eats it.
        assertTrue(player().m_21205_().m_41619_(), "eaten in 31 ticks instead of 32");

        // Waits out the passive's cooldown, activates it, then holds forward while using an apple
        // to read the movement input.
        play("tick 36000", "key passive down", "key passive up", "give minecraft:golden_apple", "key forward down", "key use down", "tick 1");
        assertTrue(play("show player").contains("input forward 1.00 left 0.00"), "while active, an item in use does not slow");
    }

    // ---------------------------------------------------------------- the rules

    @Test
    void hunterHintsNeedsGlowstoneAndItsTargetIsTheLastFairKill() {
        learn(2);
        // Records the reading from m_36324_().m_150380_() before the refused use, so it can be
        // checked for no change.
        float exhaustion = player().m_36324_().m_150380_();
        press("ability4");
        assertEquals(0, ability(Slot.FOURTH).getCooldown(), "no glowstone: refused");
        assertEquals(exhaustion, player().m_36324_().m_150380_(), "refused: nothing paid");

        LivingEntity big = spawn(LivingEntity.class, "minecraft:turtle 1.5 64 0.5");
        // Raises the turtle's max health to 41 and sets its health to 1, so one attack kills it.
        big.m_21051_(Attributes.f_22276_).m_22100_(41.0);
        big.m_21153_(1.0F);
        play("attack " + big.m_19879_(), "tick 30");
        assertFalse(big.m_6084_());
        HunterHintsAbility hints = (HunterHintsAbility) ability(Slot.FOURTH).ability;
        // Worked: 41 > 2 × 20, so this kill is not kept as the target.
        assertTrue(hints.getTarget(ability(Slot.FOURTH)).isEmpty(), "41 max health is more than twice 20");
    }

    @Test
    void slideHookHasItsOwnConfig() {
        learn(1, 3);
        // Only slide hook's maxDuration changes, to 30, with custom values enabled.
        play("config general.enableCustomValues true", "config branches.feather_branch.slide_hook_ability.maxDuration [30,30,30]", "tick 6000");
        press("ability3");
        press("ability1");
        assertEquals(30, ability(Slot.THIRD).getDuration());
        assertEquals(80, ability(Slot.FIRST).getDuration(), "precise shot keeps its own");
    }

    @Test
    void preciseShotKeepsThePotionWithoutArrows() {
        learn(3);
        play("give minecraft:potion 1 offhand {Potion:\"ancientclasses:recovering\"}");
        press("ability1");
        // With no arrows to tip, the potion stays in the off hand.
        assertEquals(Items.f_42589_, player().m_21206_().m_41720_());
        assertEquals(80, ability(Slot.FIRST).getDuration(), "charges kept for shots");
        assertEquals(2, ((PreciseShotAbility) ability(Slot.FIRST).ability).getCharges(ability(Slot.FIRST)));
    }

    @Test
    void featherPassiveRefusesPickupsIntoTheLastSlot() {
        learn(4);
        // Fills slots 0 to 34, leaving slot 35 as the only free one.
        for (int i = 0; i < 35; i++) player().m_150109_().f_35974_.set(i, new ItemStack(Items.f_42383_));
        ItemEntity stick = spawn(ItemEntity.class, "minecraft:item 0.5 64 0.5 {Item:{id:\"minecraft:stick\",Count:1b}}");
        play("tick 2");
        assertTrue(stick.m_6084_(), "slot 35 refuses at level 1");
        // Clears slot 3, so the stick has a free slot before the last one.
        player().m_150109_().f_35974_.set(3, ItemStack.f_41583_);
        play("tick 2");
        assertFalse(stick.m_6084_(), "picked up into a free earlier slot");
        assertEquals(Items.f_42398_, player().m_150109_().f_35974_.get(3).m_41720_());
    }
}
