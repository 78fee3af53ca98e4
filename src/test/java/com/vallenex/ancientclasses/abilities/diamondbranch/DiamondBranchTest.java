/*
 * Runs a scripted game through text commands to check the diamond branch's four abilities and
 * passive, then the conditions a cast rests on. Every test shares one static game, restarts it,
 * learns upgrades through menu clicks in learn, then sends key, tick, give and config commands
 * through act. Results are read back in two ways: from act's returned output, searched for markers
 * such as need_resource, and from the server player's capability (souls, holder) or the server
 * level (entities, block). The capability helpers throw rather than return null, so they only work
 * after learn has given the player the diamond branch.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility.Slot;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.util.SoulData;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The diamond branch's abilities and passive, then the rules its casts rest on. */
class DiamondBranchTest {
    /**
     * One game serves every test; start resets it before each one, and its output goes to standard
     * out.
     */
    static Main game = new Main(System.out);
    /**
     * Captures the digits after "id " in spawn output, so "... id 42 ..." yields 42; the trailing
     * space in the pattern requires a space after the number.
     */
    static final Pattern ID = Pattern.compile("id (\\d+) ");

    @BeforeEach
    void start() {
        // Called before every test so each one begins from start rather than from whatever the
        // previous test left in the world.
        game.start();
        // The mod's use-key tracker is static, so a key left down by a failed test would carry over.
        KeyBindingHandler.USECLICK.wasPressed = false;
    }

    static String act(String... lines) {
        StringBuilder out = new StringBuilder();
        // Outputs are concatenated in command order, so a caller can search the whole sequence for
        // one marker without knowing which command printed it.
        for (String line : lines) out.append(game.act(line));
        return out.toString();
    }

    /** Learns the diamond branch, upgrading ClassScreen buttons (0 scatter, 1 rouse, 2 ritual, 3 condense, 4 passive). */
    static void learn(int xp, int... buttons) {
        // Sets the experience, opens the menu with a press and release of the menu key, and clicks
        // 1 to pick this branch before any upgrade clicks.
        act("xp " + xp, "key menu down", "key menu up", "click 1");
        // Each number is one upgrade click, so a repeated number raises that ability again, as
        // learn(30, 3, 3) does for a level 2 condense.
        for (int b : buttons) act("click " + b);
        act("close");
    }

    /** Use held, the ability key held for the given ticks, both let go. */
    static String cast(String key, int ticks) {
        // Use goes down before the ability key and comes up after it, so the channel is open for
        // the whole hold; the tests that hold keys by hand follow the same order.
        return act("key use down", "key " + key + " down", "tick " + ticks, "key " + key + " up", "key use up");
    }

    static SoulData souls() {
        // orElseThrow turns a missing capability into an exception, so a broken setup fails here
        // rather than with a null later.
        return game.serverPlayer().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow().getSoulData();
    }

    static AbilityHolder holder(Slot slot) {
        // Throws if the player has no holder for the diamond branch, so this is only usable after
        // learn.
        return game.serverPlayer().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow()
                .getBranchHolder(BranchHandler.DIAMOND_BRANCH.get()).orElseThrow().getAbilityBySlot(slot);
    }

    static LivingEntity spawn(String what) {
        Matcher m = ID.matcher(act("spawn " + what));
        // Fails the test at once if the spawn output carried no id.
        assertTrue(m.find());
        // The result is cast to LivingEntity, so only living mobs may be spawned through this
        // helper.
        return (LivingEntity) game.serverLevel().m_6815_(Integer.parseInt(m.group(1)));
    }

    static <T> List<T> entities(Class<T> type) {
        List<T> list = new ArrayList<>();
        // Walks every entity that m_8583_ returns and keeps those of the runtime type; the list
        // order follows that iteration.
        for (Entity e : game.serverLevel().m_8583_()) if (type.isInstance(e)) list.add(type.cast(e));
        return list;
    }

    static CompoundTag spellTag() {
        // Saves the first spell into a fresh tag so fields such as maxDamage and knockbackPower
        // can be read; it throws when no spell exists and assumes only one is in flight.
        return entities(EntitySpell.class).get(0).m_20240_(new CompoundTag());
    }

    static Block block(int x, int y, int z) {
        return game.serverLevel().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    static float health() {
        return game.serverPlayer().m_21223_();
    }

    static int focusDamage() {
        // The tests read this value as wear on the held focus: 1 per paid cast, and 5 more when
        // the staff mines a block for rouse.
        return game.serverPlayer().m_21205_().m_41773_();
    }

    // ---------------------------------------------------------------- features

    @Test
    void condenseMagicShootsASpellThatDamagesWhatItHits() {
        // One click on button 3 gives condense at level 1.
        learn(30, 3);
        // The 900 ticks wait out the cooldown that the upgrade itself starts.
        act("give ancientclasses:diamond_staff", "tick 900");
        LivingEntity horse = spawn("minecraft:skeleton_horse 0.5 64 4");
        // The keys are held by hand rather than through cast, so the spell can be inspected while
        // it is still being channelled.
        act("key use down", "key ability1 down", "tick 20");
        assertEquals(12f, spellTag().m_128457_("maxDamage")); // 8 x the diamond staff's power 1.5
        act("key ability1 up", "key use up");
        assertEquals(16f, souls().getExhaustionLevel()); // 4 souls
        assertEquals(1, focusDamage());
        act("tick 5");
        // The horse starts at 15 health (the early-release test shows it untouched at 15), and 15
        // − 12 = 3.
        assertEquals(3f, horse.m_21223_(), 1e-4f);
        assertTrue(entities(EntitySpell.class).isEmpty());
        // The 900 cooldown has already run for the 5 ticks since release.
        assertEquals(895, holder(Slot.FIRST).getCooldown());
    }

    @Test
    void scatterMagicReducesDamageTakenAndStoresIt() {
        learn(30, 0, 3);
        // A book that guards against no damage type leaves the base reduction.
        act("give ancientclasses:diamond_staff", "give minecraft:enchanted_book 1 offhand {StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:1s}]}",
                "tick 5250", "key ability2 down", "key ability2 up");
        AbilityHolder scatter = holder(Slot.SECOND);
        ScatterMagicAbility ability = (ScatterMagicAbility) scatter.ability;
        assertEquals(120, scatter.getDuration());
        assertEquals(40f, souls().getExhaustionLevel()); // 10 souls
        float before = health();
        act("hurt 10");
        // Worked: 10 × 0.15 = 1.5 is taken off, so 8.5 lands.
        assertEquals(8.5f, before - health(), 1e-4f); // 0.1 x power 1.5 taken off
        assertEquals(0.18f, ability.getStoredDamage(scatter), 1e-5f); // 1.5 x store 0.08 x 1.5
        // The stored damage goes into the next condense spell, once.
        act("key use down", "key ability1 down", "tick 20");
        // 12 from the staff plus the 0.18 stored from the hit.
        assertEquals(12.18f, spellTag().m_128457_("maxDamage"), 1e-4f);
        assertEquals(0f, ability.getStoredDamage(scatter));
        act("key ability1 up", "key use up");
    }

    @Test
    void rouseMagicMovesTheBlockInSight() {
        learn(30, 1);
        // Places dirt three blocks ahead, looks 20 degrees down at it, and waits out the rouse
        // cooldown.
        act("give ancientclasses:diamond_staff", "block 0 64 3 minecraft:dirt", "look 0 20", "tick 5100");
        cast("ability3", 20);
        assertEquals(24f, souls().getExhaustionLevel()); // 6 souls
        // Three ticks let the spell reach the block before the blocks are read.
        act("tick 3");
        assertEquals(Blocks.f_50016_, block(0, 64, 3));
        assertEquals(Blocks.f_50493_, block(0, 64, 2)); // to the spell, in front of the block's face
        assertEquals(6, focusDamage()); // 1 for the cast, 5 for the staff mining the block
    }

    @Test
    void ancientRitualSelectsAStructureTeleportsWithAStaffAndMapsWithAFlail() {
        learn(30, 2);
        act("give ancientclasses:diamond_staff");
        // Not channelling: the next structure set is selected.
        assertTrue(act("key ability4 down", "key ability4 up").contains("select[Desert Pyramids]"));
        // Creative mode and a 30 degree downward look give the ritual a block to land on without
        // paying.
        act("creative on", "look 0 30");
        cast("ability4", 20);
        // The player starts at 0.5 64 0.5 (the early-release test shows this) and lands on the
        // block three ahead.
        assertEquals("0.5 64.0 3.5", pos()); // on top of the block in sight
        // A flail turns the item in sight into a map, given enough separation for the set.
        act("config general.enableCustomValues true", "config branches.diamond_branch.ancient_ritual_ability.maxSeparation [40,40,40]",
                "tp 0.5 64 0.5", "look 0 40", "give ancientclasses:fire_lanternflail", "spawn minecraft:item 0.5 64 2.5 {Item:{id:\"minecraft:stick\",Count:1b}}");
        cast("ability4", 20);
        ItemEntity item = entities(ItemEntity.class).get(0);
        assertEquals(Items.f_42573_, item.m_32055_().m_41720_());
        // Type 10 selects compound entries in the tag list, and exactly one decoration is expected
        // on the map.
        assertTrue(item.m_32055_().m_41783_().m_128437_("Decorations", 10).size() == 1);
    }

    @Test
    void diamondPassiveTradesAGoldenAppleChangesAttributesAndGivesSouls() {
        // Two upgrades make branch level 2, which the scaled values below are based on.
        learn(40, 4, 3); // branch level 2
        assertEquals(20, souls().getSoulLevel());
        assertEquals(20, souls().getMaxSoulLevel());
        act("tick 1");
        // Worked: 1 − 0.06 × 2 = 0.88.
        assertEquals(0.88, game.serverPlayer().m_21133_(Attributes.f_22281_), 1e-6); // -0.06 per level
        assertEquals(-0.12, modifier(game.serverPlayer().m_21051_(Attributes.f_22284_)), 1e-6);
        // Worked: 4.5 + 0.2 × 2 = 4.9.
        assertEquals(4.9, game.serverPlayer().getBlockReach(), 1e-6); // 4.5 + 0.2 per branch level
        act("give minecraft:golden_apple 2", "creative on", "key passive down", "key passive up");
        // The numbers fit 3 levels per upgrade and 30 for the trade: 40 − 6 = 34, then 34 − 30 =
        // 4.
        assertEquals(4, game.serverPlayer().f_36078_);
        assertEquals(1, game.serverPlayer().m_21205_().m_41613_());
        assertTrue(game.serverPlayer().m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42437_)));
        int total = game.serverPlayer().f_36079_;
        act("spawn minecraft:experience_orb 0.5 64 0.5 {Value:100}", "tick 1");
        // Worked: 100 × (1 + 0.05 × 2) = 110.
        assertEquals(110, game.serverPlayer().f_36079_ - total); // +5% per branch level
    }

    static String pos() {
        return game.serverPlayer().m_20185_() + " " + game.serverPlayer().m_20186_() + " " + game.serverPlayer().m_20189_();
    }

    static double modifier(AttributeInstance instance) {
        // Picks the first modifier named "diamond" and returns its amount; orElseThrow fails the
        // test when no such modifier is present.
        return instance.m_22122_().stream().filter(m -> m.m_22214_().equals("diamond")).findFirst().orElseThrow().m_22218_();
    }

    // ---------------------------------------------------------------- rules

    @Test
    void soulCostIsPaidOnlyWhenTheSoulsAreThere() {
        learn(30, 3);
        act("give ancientclasses:diamond_staff", "tick 900");
        souls().setSoulLevel(3); // condense costs 4
        assertTrue(cast("ability1", 20).contains("need_resource"));
        assertTrue(entities(EntitySpell.class).isEmpty());
        // A refused cast starts no cooldown, adds no exhaustion and puts no wear on the focus.
        assertEquals(0, holder(Slot.FIRST).getCooldown());
        assertEquals(0f, souls().getExhaustionLevel());
        assertEquals(0, focusDamage());
        // Creative pays nothing and wears nothing.
        act("creative on");
        cast("ability1", 20);
        assertEquals(0f, souls().getExhaustionLevel());
        assertEquals(0, focusDamage());
        // Even in creative mode the cooldown is still set.
        assertEquals(900, holder(Slot.FIRST).getCooldown());
    }

    @Test
    void aCastReleasedEarlyDoesNotFireInFull() {
        // With two upgrades the condense cooldown is 450, half the 900 seen in the single-upgrade
        // tests.
        learn(30, 3, 2);
        act("give ancientclasses:diamond_staff", "tick 450");
        LivingEntity horse = spawn("minecraft:skeleton_horse 0.5 64 4");
        cast("ability1", 3); // 15%: below the 30% a spell needs, nothing is paid
        assertEquals(0, holder(Slot.FIRST).getCooldown());
        assertEquals(0f, souls().getExhaustionLevel());
        // Worked: 10 of 20 ticks is 50%, which is above the 30% threshold, so the cast is paid and
        // its cooldown set.
        cast("ability1", 10); // 50%: paid, but the spell does no damage
        assertEquals(450, holder(Slot.FIRST).getCooldown());
        assertEquals(16f, souls().getExhaustionLevel());
        assertEquals(1, focusDamage());
        act("tick 10");
        // The horse keeps its full 15.
        assertEquals(15f, horse.m_21223_());
        // The ritual fires only at a full cast.
        act("creative on", "look 0 30");
        int cooldown = holder(Slot.FOURTH).getCooldown(); // still running from the upgrades
        cast("ability4", 10);
        // The player has not moved from the origin.
        assertEquals("0.5 64.0 0.5", pos());
        // Only the 10 ticks of the hold have passed off the running cooldown.
        assertEquals(cooldown - 10, holder(Slot.FOURTH).getCooldown()); // not reset: no use
    }

    @Test
    void aCastNeedsALearnedAbilityAFocusAndNoCooldown() {
        learn(30, 3);
        act("tick 900");
        assertTrue(cast("ability1", 20).contains("need_casting")); // empty hand: no channel
        act("give minecraft:coal");
        assertTrue(cast("ability1", 20).contains("need_casting")); // coal is no focus by default
        // With this option on, the coal in hand counts as a focus.
        act("config general.enableBasicFocus true");
        cast("ability1", 20);
        assertEquals(900, holder(Slot.FIRST).getCooldown());
        assertEquals(16f, souls().getExhaustionLevel());
        act("give ancientclasses:diamond_staff", "tick 5");
        cast("ability1", 20); // on cooldown
        // Worked: 900 − 5 − 20 = 875; the refused cast did not restart the cooldown.
        assertEquals(875, holder(Slot.FIRST).getCooldown());
        cast("ability3", 20); // rouse not learned
        assertEquals(0, holder(Slot.THIRD).getCooldown());
        // The staff now in hand has no wear, because both of its casts were refused.
        assertEquals(0, focusDamage());
        assertEquals(17, souls().getSoulLevel()); // only the coal cast was paid: 16 exhaustion drained to 4
        assertEquals(4f, souls().getExhaustionLevel());
    }

    @Test
    void condenseBooksAddKnockbackAndFire() {
        learn(30, 3, 3); // level 2: knockback 1.25
        act("give ancientclasses:diamond_staff", "give minecraft:enchanted_book 1 offhand {StoredEnchantments:[{id:\"minecraft:knockback\",lvl:1s}]}", "tick 600");
        // 15 of 20 ticks is 75%, enough for the spell to exist and be read.
        act("key use down", "key ability1 down", "tick 15");
        assertEquals(1.25f, spellTag().m_128457_("knockbackPower"));
        // The 450 ticks wait out the level 2 cooldown; the book is then swapped for flame before
        // the second cast.
        act("key ability1 up", "key use up", "tick 450",
                "give minecraft:enchanted_book 1 offhand {StoredEnchantments:[{id:\"minecraft:flame\",lvl:1s}]}");
        LivingEntity horse = spawn("minecraft:skeleton_horse 0.5 64 4");
        cast("ability1", 15);
        act("tick 4");
        assertTrue(horse.m_6060_());
    }

    @Test
    void scatterBonusFollowsTheBookAndEndsWithTheDuration() {
        // Scatter is learned at level 1, and the 10500 ticks wait out its cooldown.
        learn(30, 0);
        act("give ancientclasses:diamond_staff", "give minecraft:enchanted_book 1 offhand {StoredEnchantments:[{id:\"minecraft:fire_protection\",lvl:3s}]}",
                "tick 10500", "key ability2 down", "key ability2 up", "tick 1");
        AbilityHolder scatter = holder(Slot.SECOND);
        assertEquals(ScatterMagicAbility.ScatterType.FIRE, ((ScatterMagicAbility) scatter.ability).getActiveReduction(scatter));
        float before = health();
        act("hurt 4 fire");
        // Worked: the reduction is 0.15 + 0.24 = 0.39, so 4 × 0.39 = 1.56 is taken off and 2.44
        // lands.
        assertEquals(2.44f, before - health(), 1e-4f); // 0.15 + 0.08 x 3
        act("tick 20");
        before = health();
        act("hurt 10");
        assertEquals(8.5f, before - health(), 1e-4f); // not fire: the base 0.15 only
        // By now 141 ticks have passed since activation, more than the 120 duration, so the full 6
        // lands.
        act("tick 120");
        before = health();
        act("hurt 6");
        assertEquals(6f, before - health(), 1e-4f);
    }

    @Test
    void anotherAbilityKeyLeavesTheCastInProgressAlone() {
        learn(30, 3, 1);
        // Rouse is pressed and released, then pressed again, while condense is still being
        // channelled.
        act("give ancientclasses:diamond_staff", "tick 5100", "key use down", "key ability1 down", "key ability3 down", "key ability3 up",
                "key ability3 down", "tick 20");
        assertEquals(Slot.FIRST, holder(Slot.FIRST).parent.getSelectedAbility());
        act("key ability3 up", "key ability1 up", "key use up");
        assertEquals(0, holder(Slot.THIRD).getCooldown(), "rouse never started");
        assertEquals(1, entities(EntitySpell.class).size(), "condense flies");
    }

    @Test
    void rouseWithABookActsOnTheBlocksInItsBox() {
        learn(30, 1);
        // The flail is the focus, the book sits in the off hand, and fire is placed up and ahead
        // while the player looks 30 degrees up.
        act("give ancientclasses:fire_lanternflail", "give minecraft:enchanted_book 1 offhand {StoredEnchantments:[{id:\"minecraft:aqua_affinity\",lvl:1s}]}",
                "block 1 67 4 minecraft:fire", "look 0 -30", "tick 5100");
        cast("ability3", 20); // nothing in sight: the 3-wide spell waits at range
        // The spell is still on its way, so the fire block is unchanged.
        assertEquals(Blocks.f_50083_, block(1, 67, 4));
        act("tick 10");
        assertEquals(Blocks.f_50016_, block(1, 67, 4));
    }

    @Test
    void ritualFlailMapNeedsSeparationAndCoordinates() {
        learn(30, 2);
        act("give ancientclasses:fire_lanternflail", "creative on", "look 0 40");
        // The upgrade's cooldown is recorded so the two failed casts can be compared against it.
        int cooldown = holder(Slot.FOURTH).getCooldown(); // still running from the upgrade
        assertTrue(cast("ability4", 20).contains("fail.spell_power")); // villages: spacing 34 > 1 chunk
        // Custom values must be enabled before the separation can be raised; the player is also
        // moved off the origin.
        act("config general.enableCustomValues true", "config branches.diamond_branch.ancient_ritual_ability.maxSeparation [40,40,40]", "tp 5.5 64 5.5");
        assertTrue(cast("ability4", 20).contains("fail.coordinates"));
        // Two 20-tick holds have run off the cooldown, and neither failure reset it.
        assertEquals(cooldown - 40, holder(Slot.FOURTH).getCooldown());
    }

    @Test
    void diamondPassiveNeedsAGoldenAppleAndThirtyLevelsAndSparesGoodWeapons() {
        // After the one upgrade, 33 − 3 leaves exactly the 30 levels the trade needs.
        learn(33, 4);
        act("creative on", "key passive down", "key passive up"); // no apple
        assertEquals(30, game.serverPlayer().f_36078_);
        // With one level taken away, 29 is under 30, so the trade is refused even though an apple
        // is now in hand.
        act("give minecraft:golden_apple", "xp -1", "key passive down", "key passive up"); // 29 levels
        assertEquals(29, game.serverPlayer().f_36078_);
        assertEquals(1, game.serverPlayer().m_21205_().m_41613_());
        act("give ancientclasses:gold_staff", "tick 1"); // enchantability 22
        // Holding the gold staff, the player has no "diamond" modifier left on that attribute.
        assertFalse(game.serverPlayer().m_21051_(Attributes.f_22281_).m_22122_().stream().anyMatch(m -> m.m_22214_().equals("diamond")));
    }
}
