/*
 * Drives a headless game through text commands to check the stone branch. Each test learns one or
 * more abilities through the class menu, presses keys and ticks the world, then reads the server
 * player, entities and blocks directly. The shared game is built once per class and restarted
 * before each test, so the tests rely on start() leaving no state behind. Every helper goes
 * through play, which fails the test on any output holding "  error:". The first group of tests
 * checks what each ability does; the second checks cost, cooldown and refusal rules.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility.Slot;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.sclasses.SFoodData;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The stone branch's abilities and passive, then the rules they rest on. */
class StoneBranchTest {
    /**
     * Built once in load and reused by every test; fresh calls start() on it before each one.
     */
    private static Main game;

    @BeforeAll
    static void load() {
        // The game's own printing goes to a null stream; only the strings returned by act are
        // read.
        game = new Main(new PrintStream(OutputStream.nullOutputStream()));
    }

    @BeforeEach
    void fresh() {
        game.start();
    }

    /**
     * Runs the lines in order and stops at the first whose output has the error marker. The
     * outputs are joined so a caller can search for a message printed by any of the lines.
     */
    private static String play(String... lines) {
        StringBuilder all = new StringBuilder();
        for (String line : lines) {
            String out = game.act(line);
            assertFalse(out.contains("  error:"), out);
            all.append(out);
        }
        return all.toString();
    }

    private static ServerPlayer player() {
        return game.serverPlayer();
    }

    private static AbilityHolder ability(Slot slot) {
        // orElseThrow fails the test when the player lacks the capability or has no holder for the
        // learned branch.
        IClassBranches cap = player().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow();
        return cap.getBranchHolder(cap.getLearnedBranch()).orElseThrow().getAbilityBySlot(slot);
    }

    /** Learns the stone branch with the given ClassScreen buttons (0 protect, 1 dash, 2 cover, 3 boost, 4 passive), then waits the cooldowns out. */
    private static void learn(int... buttons) {
        // The opening click 0 always comes first, and then each requested button gets its own
        // click in the given order.
        play("tick 2", "xp 60", "key menu down", "key menu up", "click 0");
        for (int b : buttons) play("click " + b);
        play("close", "tick 18000");
    }

    private static void press(String key) {
        // A press is a down line then an up line; tests that read a key's message send only the
        // down line through play.
        play("key " + key + " down", "key " + key + " up");
    }

    private static int spawn(String what) {
        String out = play("spawn " + what);
        // Takes the text after "  id " up to the next space, so output "... id 42 minecraft:fox"
        // gives 42. If the marker is missing, the parse throws and the test fails.
        return Integer.parseInt(out.substring(out.indexOf("  id ") + 5).split(" ")[0]);
    }

    private static LivingEntity living(int id) {
        // The cast is unchecked, so an id that is not a LivingEntity throws ClassCastException.
        return (LivingEntity) game.serverLevel().m_6815_(id);
    }

    private static Block block(int x, int y, int z) {
        return game.serverLevel().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    // ---------------------------------------------------------------- the features

    @Test
    void boostMakesCriticalHitsAndBreaksTheBlockBelow() {
        learn(3);
        LivingEntity fox = living(spawn("minecraft:fox 2.5 64 0.5"));
        play("give minecraft:iron_sword", "tick 1", "look -90 0");
        press("ability1");
        // The duration is read straight after the press, before any tick has run.
        assertEquals(80, ability(Slot.FIRST).getDuration());
        play("attack " + fox.m_19879_());
        // The fox's 10 health, seen in the protect test's entity line, less 6 x 1.5 = 9 leaves
        // 1.0.
        assertEquals(1.0F, fox.m_21223_(), "6 damage x1.5");

        // Dirt is stacked at y 62 and 61 under the broken block, so the test can check that the
        // break goes exactly one block deep.
        play("block 0 62 2 minecraft:dirt", "block 0 61 2 minecraft:dirt", "break 0 63 2");
        assertEquals(Blocks.f_50016_, block(0, 63, 2));
        assertEquals(Blocks.f_50016_, block(0, 62, 2), "the softer dirt below goes too");
        // The block placed at y 61 by the second dirt command must still be there.
        assertEquals(Blocks.f_50493_, block(0, 61, 2), "only one block below");
    }

    @Test
    void protectTauntsTheTargetAndHalvesDamage() {
        learn(0);
        int fox = spawn("minecraft:fox 1.5 64 0.5");
        play("look -90 50");
        press("ability2");
        assertEquals(140, ability(Slot.SECOND).getDuration());
        play("tick 10");
        // The entity line must match exactly, including position, health and target id, so a fox
        // that moves in those 10 ticks also fails the check.
        assertTrue(play("show entities").contains("id " + fox + " minecraft:fox at 1.50 64.00 0.50 health 10.0/10.0 target " + player().m_19879_()),
                "the linked fox targets the player");
        // The arrow starts at z 4 and moves at -3 along z per tick, so within 3 ticks it reaches
        // the player near the origin.
        play("spawn minecraft:arrow 0.5 65 4 {Motion:[0.0d,0.0d,-3.0d]}", "tick 3");
        // 20 - 6 / 2 = 17.
        assertEquals(17.0F, player().m_21223_(), "the 6 damage arrow is halved");
    }

    @Test
    void dashWithAShieldBreaksBlocksAndKnocksBack() {
        learn(1);
        play("look -90 0");
        press("ability3");
        assertEquals(1.0, player().m_20184_().f_82479_, 1e-6, "pushed along the look");

        // tick 5000 lets the first dash's cooldown run out, and tp resets the player to the start.
        // Two-high dirt stands at x 3, and iron ore with dirt above stands at x 5.
        play("tick 5000", "tp 0.5 64 0.5", "give minecraft:shield", "block 3 65 0 minecraft:dirt",
                "block 3 66 0 minecraft:dirt", "block 5 65 0 minecraft:iron_ore", "block 5 66 0 minecraft:dirt");
        LivingEntity fox = living(spawn("minecraft:fox 1.3 64 2"));
        // The use key is held down (it is never released) while the dash is pressed, with the
        // shield given just before.
        play("key use down");
        press("ability3");
        play("tick 20");
        assertEquals(Blocks.f_50016_, block(3, 65, 0), "dirt in the way breaks");
        assertEquals(Blocks.f_49996_, block(5, 65, 0), "a wooden tier can't break iron ore");
        // Being between x 3 and 5 means the dash went through the broken dirt at x 3 and stopped
        // short of the ore at x 5.
        assertTrue(player().m_20185_() > 3 && player().m_20185_() < 5, "stopped by the ore: " + player().m_20185_());
        assertTrue(fox.m_20185_() > 3, "the fox is knocked ahead: " + fox.m_20185_());
    }

    @Test
    void coverBuildsABridgeOrAShieldWall() {
        learn(2);
        // With no blocks held, the key-down output only reports the selected size.
        assertTrue(play("key ability4 down").contains("cover_ability.select[1]"), "without blocks the size is chosen");
        play("key ability4 up", "give minecraft:cobblestone 64", "look -90 0");
        press("ability4");
        for (int[] p : new int[][] { { 2, 64, 0 }, { 3, 64, 0 }, { 1, 64, 0 }, { 4, 64, 0 }, { 2, 64, 1 }, { 3, 64, -1 } })
            assertEquals(Blocks.f_50652_, block(p[0], p[1], p[2]), "bridge at " + p[0] + " " + p[1] + " " + p[2]);
        // 64 - 56 = 8 blocks spent, more than the six positions checked, so the bridge also has
        // blocks this test does not assert.
        assertEquals(56, player().m_21205_().m_41613_(), "one block per placed block");

        // tick 13500 waits out the cover cooldown, and the offhand shield makes the second press
        // build the wall instead of the bridge.
        play("tick 13500", "give minecraft:shield 1 offhand");
        press("ability4");
        for (int[] p : new int[][] { { 1, 66, 0 }, { 1, 65, 1 }, { 1, 65, -1 }, { 1, 66, 1 } })
            assertEquals(Blocks.f_50652_, block(p[0], p[1], p[2]), "wall at " + p[0] + " " + p[1] + " " + p[2]);
        assertEquals(Blocks.f_50016_, block(1, 65, 0), "the wall leaves room at eye height");
        // 56 - 49 = 7 blocks spent on the wall, four of which are checked.
        assertEquals(49, player().m_21205_().m_41613_());
    }

    @Test
    void stonePassiveWidensFoodAndAnchorsTheSneakingPlayer() {
        learn(4);
        // 20 x 1.05 = 21.
        assertEquals(21, ((SFoodData) player().f_36097_).getMaxFoodLevel(), "20 x 1.05");
        // The use key is held for 40 ticks so that the golden apple is eaten.
        play("give minecraft:golden_apple", "key use down", "tick 40", "key use up");
        assertEquals(21, player().m_36324_().m_38702_(), "eating fills past 20");
        // The modifier is looked up with the toughnessUUID of a newly built StonePassive, so the
        // test relies on that UUID being the same in every instance.
        assertEquals(0.4, player().m_21051_(Attributes.f_22285_).m_22111_(new StonePassive().toughnessUUID).m_22218_(), 1e-6);
        play("hurt 10");
        float health = player().m_21223_();
        // hurt 10 first makes room, so the full 10 x 0.94 = 9.4 can be added.
        player().m_5634_(10.0F);
        assertEquals(health + 9.4F, player().m_21223_(), 1e-4, "healing x0.94");

        // The player is sneaking in the air at y 70 when the passive is pressed.
        play("tp 0.5 70 0.5", "tick 2", "sneak on");
        press("passive");
        play("tick 1");
        assertTrue(player().m_20186_() > 64, "in the air before any anchor: left where it is");
        // After 30 ticks the player has landed and is anchored at x 0.5, so a tp to x 3.5 gets
        // pulled back.
        play("tick 30", "tp 3.5 64 0.5", "tick 1");
        assertEquals(0.5, player().m_20185_(), 1e-6, "pinned to the anchor");
        // 100 more ticks pass the anchor's duration, and after that the tp holds.
        play("tick 100", "tp 3.5 64 0.5", "tick 1");
        assertEquals(3.5, player().m_20185_(), 1e-6, "free once the duration ends");

        int fox = spawn("minecraft:fox 4.5 64 0.5");
        // tp to y 70 puts the player in motion (falling) when the attack lands.
        play("give minecraft:iron_sword", "tp 3.5 70 0.5", "tick 2", "attack " + fox, "tick 1");
        assertEquals(2, player().m_21205_().m_41773_(), "a hit while moving: 1 for the hit, 1 more for its use");
    }

    // ---------------------------------------------------------------- the rules

    @Test
    void foodIsPaidWithoutWearingTheHeldItemAndRefusedWhenShort() {
        learn(3);
        play("give minecraft:iron_sword");
        // Sets food to 5, one short of boost's cost of 6.
        player().m_36324_().m_38705_(5);
        float exhaustion = player().m_36324_().m_150380_();
        assertTrue(play("key ability1 down").contains("casthelp.need_resource"));
        play("key ability1 up");
        // The refusal leaves the duration at 0 and exhaustion unchanged.
        assertEquals(0, ability(Slot.FIRST).getDuration(), "5 food is short of 6");
        assertEquals(exhaustion, player().m_36324_().m_150380_());

        player().m_36324_().m_38705_(20);
        press("ability1");
        assertEquals(80, ability(Slot.FIRST).getDuration());
        // 6 food x 4 = 24 exhaustion, paid through exhaustion rather than by taking food away
        // directly.
        assertEquals(exhaustion + 24.0F, player().m_36324_().m_150380_(), 1e-4, "cost 6 adds 24 exhaustion");
        assertEquals(0, player().m_21205_().m_41773_(), "food-paid: the sword keeps its durability");
    }

    @Test
    void cooldownBlocksASecondUseUnlessCreative() {
        learn(3);
        press("ability1");
        play("tick 100");
        assertEquals(0, ability(Slot.FIRST).getDuration());
        int cooldown = ability(Slot.FIRST).getCooldown();
        // The cooldown was already 100 ticks lower after 100 ticks, so it runs from the press,
        // during the 80-tick duration.
        assertEquals(3300 - 100, cooldown, "220 ticks x15 / L=1");
        press("ability1");
        assertEquals(0, ability(Slot.FIRST).getDuration(), "still cooling down");

        float exhaustion = player().m_36324_().m_150380_();
        // With creative on, the third press, made during the cooldown, succeeds.
        play("creative on");
        press("ability1");
        assertEquals(80, ability(Slot.FIRST).getDuration(), "creative waives the cooldown");
        assertEquals(exhaustion, player().m_36324_().m_150380_(), "and the cost");
    }

    @Test
    void upgradingPutsEveryAbilityOnFullCooldown() {
        learn(3);
        press("ability1");
        // A second click 0 in the menu raises the level to 2.
        play("key menu down", "key menu up", "click 0", "close");
        // 220 x 15 / 2 = 1650, a full cooldown that has not yet counted down.
        assertEquals(1650, ability(Slot.FIRST).getCooldown(), "220 x15 / L=2");
        assertEquals(0, ability(Slot.FIRST).getDuration(), "the active boost ends");
        // Slot SECOND is put on cooldown too, although only boost was used.
        assertEquals(2250, ability(Slot.SECOND).getCooldown());
    }

    @Test
    void protectNeedsATargetOrABlockToSpend() {
        learn(0);
        // With no target and no blocks held, the key-down output carries the no_target message.
        assertTrue(play("key ability2 down").contains("protect_ability.no_target"));
        play("key ability2 up");
        assertEquals(0, ability(Slot.SECOND).getCooldown(), "refused: no cooldown");
        assertEquals(0.0F, player().m_36324_().m_150380_(), "refused: nothing paid");

        // With no target, the held cobblestone is what lets protect go ahead: 3 becomes 2.
        play("give minecraft:cobblestone 3");
        press("ability2");
        assertEquals(140, ability(Slot.SECOND).getDuration());
        assertEquals(2, player().m_21205_().m_41613_(), "one block taken");
    }

    @Test
    void dashOnlyFromTheGround() {
        learn(1);
        // One tick after the tp to y 70 the player is still in the air.
        play("tp 0.5 70 0.5", "tick 1", "look -90 0");
        press("ability3");
        assertEquals(0, ability(Slot.THIRD).getDuration(), "in the air: refused");
        assertEquals(0.0, player().m_20184_().f_82479_, 1e-9);
    }

    @Test
    void coverSizeCyclesForFree() {
        learn(2);
        // At level 1 the size goes 1, 2, then back to 1.
        assertTrue(play("key ability4 down", "key ability4 up").contains("select[1]"));
        assertTrue(play("key ability4 down", "key ability4 up").contains("select[2]"));
        assertTrue(play("key ability4 down", "key ability4 up").contains("select[1]"), "level 1: sizes 1..2");
        assertEquals(0, ability(Slot.FOURTH).getCooldown());
        assertEquals(0.0F, player().m_36324_().m_150380_());
    }

    @Test
    void boostBreaksOnlyHarvestableBlocksNoHarder() {
        learn(3);
        press("ability1");
        // Grass sits under the dirt being broken, and it must survive.
        play("block 2 63 2 minecraft:dirt", "block 2 62 2 minecraft:grass_block", "break 2 63 2");
        assertEquals(Blocks.f_50440_, block(2, 62, 2), "grass is harder than dirt");
        // Nothing is placed at this spot, so the block beneath it is the world's own.
        play("break 3 63 2");
        assertEquals(Blocks.f_50069_, block(3, 62, 2), "stone needs a pickaxe");
        // tick 100 runs past the 80-tick boost before the last break.
        play("tick 100", "block 4 62 4 minecraft:dirt", "break 4 63 4");
        assertEquals(Blocks.f_50493_, block(4, 62, 4), "nothing once boost ends");
    }
}
