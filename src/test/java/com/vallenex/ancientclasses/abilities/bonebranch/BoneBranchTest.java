/*
 * Tests the bone branch's abilities, passive, limbo and sun hat on a private Main game whose
 * printed output is discarded, and then tests the rules those features rest on. Every test
 * restarts the game, and play sends commands and fails at once if any output reports an error.
 * Helpers learn the bone branch through ClassScreen clicks, find abilities by slot through the
 * learned branch's holder, spawn entities and parse their ids, and list server entities of one
 * class. Most feature tests begin with learnMaxed, so every ability is at level 3 and off
 * cooldown.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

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
import com.vallenex.ancientclasses.entity.EntityBoneHorse;
import com.vallenex.ancientclasses.entity.EntityEmptyBody;
import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.vallenex.ancientclasses.entity.EntitySoulKnot;
import com.vallenex.ancientclasses.gui.LimboScreen;
import com.vallenex.ancientclasses.interfaces.IClassBranches;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Fox;
import net.minecraftforge.common.ForgeMod;

/** The bone branch's abilities and passive, limbo and the sun hat, then the rules they rest on. */
class BoneBranchTest {
    /**
     * Created once in load() and restarted before each test.
     */
    private static Main game;

    @BeforeAll
    static void load() {
        // Writing to a null stream keeps the console quiet, while act still returns the text that
        // play checks.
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
            // Any command whose output contains "  error:" fails the test, with that output as the
            // message.
            assertFalse(out.contains("  error:"), out);
            all.append(out);
        }
        return all.toString();
    }

    private static IClassBranches cap() {
        return game.serverPlayer().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow();
    }

    private static AbilityHolder ability(Slot slot) {
        // Throws if the learned branch has no holder, for example before the bone branch is
        // learned.
        return cap().getBranchHolder(cap().getLearnedBranch()).orElseThrow().getAbilityBySlot(slot);
    }

    private static <T extends Entity> List<T> alive(Class<T> type) {
        // Walks every entity in the server level and keeps those of the given class whose m_6084_
        // check passes.
        return StreamSupport.stream(game.serverLevel().m_8583_().spliterator(), false)
                .filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    /** Spawns as the action does and returns the new entity's id. */
    private static int spawn(String what) {
        String out = play("spawn " + what);
        // The id is the text after "  id " up to the next space, so "... id 42 ..." gives 42; the
        // + 5 skips exactly those five characters.
        return Integer.parseInt(out.substring(out.indexOf("  id ") + 5).split(" ")[0]);
    }

    private static LivingEntity living(int id) {
        // The cast fails with ClassCastException if the id belongs to an entity that is not a
        // LivingEntity.
        return (LivingEntity) game.serverLevel().m_6815_(id);
    }

    /** Learns the bone branch with the given ClassScreen buttons (0 bargain, 1 ghastling, 2 soul bound, 3 leech, 4 passive). */
    private static void learn(int xp, int... buttons) {
        // Branch button 2 in the picker is the bone branch; each button click after it upgrades
        // that ability by one level.
        play("tick 2", "xp " + xp, "key menu down", "key menu up", "click 2");
        for (int b : buttons) play("click " + b);
        play("close");
    }

    /** Every bone ability at level 3 (L = 15, so cooldowns are the level-3 ticks), sun hat on, a bone as focus. */
    private static void learnMaxed() {
        play("give ancientclasses:sunhat_helmet 1 head");
        // Each of the five buttons is clicked three times, which raises every ability to level 3
        // and costs the 185 xp given here.
        learn(185, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4);
        // Turning on the basic focus makes the held bone work as a focus, and 600 ticks clear
        // every cooldown, as the check below confirms.
        play("config general.enableBasicFocus true", "give minecraft:bone", "tick 600");
        assertEquals(0, ability(Slot.THIRD).getCooldown());
    }

    // ---------------------------------------------------------------- the features

    @Test
    void leechHarmsWithASpiderEyeAndHealsWithout() {
        learnMaxed();
        LivingEntity fox = living(spawn("minecraft:fox 0.5 64 3"));
        // The spider eye in the off hand picks the harm spell, and the six ticks after release
        // give the spell time to hit.
        play("give minecraft:fermented_spider_eye 1 offhand", "key use down", "key ability1 down", "tick 10", "key ability1 up", "tick 6");
        // The fox starts at 10, and 10 - 7 = 3.
        assertEquals(3.0F, fox.m_21223_(), "harm spell: 7 damage at level 3");
        assertTrue(game.serverPlayer().m_21206_().m_41619_(), "the spider eye is used up");
        assertEquals(24, ability(Slot.FIRST).getCooldown(), "cooldown 30, six ticks ago");
        // The 30 ticks wait out the 24 ticks left on the cooldown.
        play("tick 30", "key ability1 down", "tick 10", "key ability1 up", "tick 6");
        // 3 + 7 = 10, which is back at the fox's starting health.
        assertEquals(10.0F, fox.m_21223_(), "heal spell: +7 without a spider eye");
    }

    @Test
    void bargainLeavesABodyAndTheGhostFloats() {
        learnMaxed();
        LivingEntity fox = living(spawn("minecraft:fox 0.5 64 2"));
        play("key use down", "key ability2 down", "tick 10", "key ability2 up", "key use up");
        List<EntityEmptyBody> bodies = alive(EntityEmptyBody.class);
        assertEquals(1, bodies.size(), "auto-finished cast leaves the empty body");
        EntityEmptyBody body = bodies.get(0);
        assertEquals(game.serverPlayer().m_19879_(), body.getParentID());
        assertEquals(game.serverPlayer().m_21233_(), body.m_21233_(), "the body copies the max health");
        assertEquals(140, ability(Slot.SECOND).getDuration());

        play("attack " + fox.m_19879_());
        assertEquals(10.0F, fox.m_21223_(), "a ghost can't attack");
        // A pitch of -80 looks almost straight up.
        play("look 0 -80", "tick 20");
        assertTrue(game.serverPlayer().m_20186_() > 64.3, "looking up, the ghost rises: " + game.serverPlayer().m_20186_());
        float exhaustion = cap().getSoulData().getExhaustionLevel();
        play("hurt 2");
        assertEquals(5.0F, game.serverPlayer().m_21223_(), "damage is paid in souls");
        // 2 damage becomes 8 exhaustion, at 4 exhaustion per soul, so two souls are paid.
        assertEquals(exhaustion + 8, cap().getSoulData().getExhaustionLevel(), 0.01);

        play("key ability2 down", "key ability2 up", "tick 1");
        assertTrue(alive(EntityEmptyBody.class).isEmpty(), "pressing again ends the bargain");
        assertEquals(64.0, game.serverPlayer().m_20186_(), 0.01, "the player is back in the body");
        // 0.08 is the standard gravity, so the ghost's changed gravity has been removed.
        assertEquals(0.08, game.serverPlayer().m_21133_(ForgeMod.ENTITY_GRAVITY.get()), 1e-6);
    }

    @Test
    void ghastlingWithATearAndBoneHorseWithout() {
        learnMaxed();
        // The tear in the off hand picks ghastlings; only one of the two tears is used.
        play("give minecraft:ghast_tear 2 offhand", "key use down", "key ability3 down", "tick 15", "key ability3 up");
        List<EntityGhastling> ghastlings = alive(EntityGhastling.class);
        assertEquals(2, ghastlings.size(), "level 3 invokes two ghastlings");
        for (EntityGhastling g : ghastlings) assertEquals(game.serverPlayer(), g.m_269323_());
        assertEquals(1, game.serverPlayer().m_21206_().m_41613_(), "one tear is used");

        // Use is released first, so pressing ability 3 again ends the active ability instead of
        // starting a cast.
        play("key use up", "key ability3 down", "key ability3 up", "tick 60");
        assertEquals(0, ability(Slot.THIRD).getDuration(), "pressing again ends it");
        assertTrue(alive(EntityGhastling.class).isEmpty(), "and the ghastlings leave");
        // The wait lets the cooldown run out, and putting air in the off hand removes the
        // remaining tear, so the second cast makes horses.
        play("tick 540", "give minecraft:air 1 offhand", "key use down", "key ability3 down", "tick 15", "key ability3 up");
        List<EntityBoneHorse> horses = alive(EntityBoneHorse.class);
        assertEquals(2, horses.size(), "without a tear, bone horses");
        for (EntityBoneHorse h : horses) {
            assertTrue(h.m_30614_());
            assertEquals(game.serverPlayer().m_20148_(), h.m_21805_());
        }
    }

    @Test
    void soulBoundKnotsAFoxToABlockAndKeepsItsSoul() {
        learnMaxed();
        play("block 0 64 2 minecraft:oak_log");
        int fox = spawn("minecraft:fox 1.5 64 3.5");
        // The aim changes in the middle of the cast, from the first look to the second, while the
        // totem in the off hand marks the knot to save its entity.
        play("give minecraft:totem_of_undying 1 offhand",
                "look 0 40", "key use down", "key ability4 down", "look -20 20", "tick 10", "key ability4 up");
        List<EntitySoulKnot> knots = alive(EntitySoulKnot.class);
        assertEquals(1, knots.size());
        EntitySoulKnot knot = knots.get(0);
        assertEquals(fox, knot.getParent().orElseThrow().m_19879_(), "the fox is knotted");
        assertTrue(knot.getSaveEntity(), "the totem makes it save the fox");
        assertTrue(game.serverPlayer().m_21206_().m_41619_(), "the totem is used");
        assertEquals(500, ability(Slot.FOURTH).getCooldown(), "the cast pays its cooldown");
        // 20 souls at 4 exhaustion each gives 80.
        assertEquals(80, cap().getSoulData().getExhaustionLevel(), 0.01, "and its 20 souls");

        play("kill " + fox);
        assertTrue(alive(LivingEntity.class).stream().noneMatch(e -> e.m_19879_() == fox), "the dying fox goes into the knot");
        // The knot keeps the dead fox's NBT, which is what the interact below brings back.
        assertEquals("minecraft:fox", knot.getEntityTag().m_128461_("id"));
        play("interact " + knot.m_19879_());
        assertFalse(knot.m_6084_());
        assertEquals(10.0F, alive(Fox.class).get(0).m_21223_(), "the fox comes back whole");
    }

    @Test
    void bonePassiveGivesSoulsAndBurnsInTheSun() {
        // Only the passive is learned, at level 1.
        learn(30, 4);
        play("tick 1");
        // 20 × 1.05 = 21.
        assertEquals(21, cap().getSoulData().getMaxSoulLevel(), "max soul 20 * (1 + 0.05)");
        assertEquals(20, cap().getSoulData().getSoulLevel());
        // 20 × 0.95 = 19.
        assertEquals(19.0F, game.serverPlayer().m_21233_(), "max health -5%");
        assertTrue(game.serverPlayer().m_20094_() > 0, "in the sun the bone player burns");
        play("tick 30");
        assertTrue(game.serverPlayer().m_21223_() < 19.0F);

        // The stone block above the player gives shade.
        play("block 0 67 0 minecraft:stone", "tick 30");
        assertTrue(game.serverPlayer().m_20094_() <= 0, "in the shade the fire goes out");
    }

    @Test
    void limboAfterASoulKnotSavesThePlayer() {
        learnMaxed();
        // The bargain's body is knotted to a log; when the bargain ends the knot passes to the player.
        play("block -2 64 -1 minecraft:oak_log", "spawn minecraft:area_effect_cloud 1.5 64 1.5",
                "key use down", "key ability2 down", "tick 10", "key ability2 up",
                "give minecraft:totem_of_undying 1 offhand", "tp 0.5 64 -2.5", "look 45 22", "key ability4 down",
                "look 0 0", "tp 0.5 64 -2.5", "tick 10", "key ability4 up", "key use up",
                "key ability2 down", "key ability2 up", "tick 1");
        EntitySoulKnot knot = alive(EntitySoulKnot.class).get(0);
        // When the bargain ends, the knot has moved from the body to the player.
        assertEquals(game.serverPlayer(), knot.getParent().orElseThrow());

        // The 100 damage is far more than full health, so only the knot stops the death.
        play("hurt 100");
        ServerPlayer player = game.serverPlayer();
        assertTrue(cap().getLimboState());
        assertEquals(1.0F, player.m_21223_());
        assertTrue(player.m_20147_(), "invulnerable in limbo");
        assertFalse(knot.m_6084_(), "the knot is spent");
        play("die");
        assertEquals(1.0F, player.m_21223_(), "no death in limbo");

        // One tick lets the client open the limbo screen.
        play("tick 1");
        assertInstanceOf(LimboScreen.class, Minecraft.getInstance().screen);
        // Clicking button 0 on the limbo screen revives the player and closes it.
        assertTrue(play("click 0").contains("screen closed"));
        assertEquals(player.m_21233_(), player.m_21223_(), "revived to full health");
        assertFalse(player.m_20147_());
        assertFalse(cap().getLimboState());
        play("tick 2");
        assertNull(Minecraft.getInstance().screen, "the limbo screen stays closed");
    }

    @Test
    void sunHatKeepsTheSunOffAndItsHatTrickPaysReagents() {
        play("give ancientclasses:sunhat_helmet 1 head {Enchantments:[{id:\"ancientclasses:hat_trick\",lvl:1}]}");
        learn(30, 3);
        // 900 ticks in the sun without losing health from the maximum of 19 shows that no burn
        // damage happened.
        play("tick 900");
        assertTrue(game.serverPlayer().m_20094_() <= 0, "the hat keeps the bone player from burning");
        assertEquals(19.0F, game.serverPlayer().m_21223_());

        play("config general.enableBasicFocus true", "give minecraft:bone", "give minecraft:fermented_spider_eye 1 offhand",
                "key use down", "key ability1 down", "tick 20", "key ability1 up");
        // The enchantment makes the hat pay for the reagent with 1 durability instead of using it
        // up.
        assertEquals(1, game.serverPlayer().m_21206_().m_41613_(), "hat trick: the spider eye is kept");
        assertEquals(1, game.serverPlayer().m_6844_(EquipmentSlot.HEAD).m_41773_(), "and the hat pays 1");
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    void soulCostIsPaidAndRefusedWhenShortAndCooldownRefuses() {
        learnMaxed();
        play("key use down", "key ability1 down", "tick 10", "key ability1 up");
        // The leech cast costs 2 souls, which is 8 exhaustion at 4 each.
        assertEquals(8, cap().getSoulData().getExhaustionLevel(), 0.01, "leech costs 2 souls");
        play("key ability1 down", "key ability1 up");
        // The second press hits the cooldown and sets ticksCantUse instead of casting.
        assertEquals(20, ability(Slot.FIRST).ticksCantUse, "on cooldown the cast is refused");
        assertEquals(30, ability(Slot.FIRST).getCooldown());
        play("tick 5");
        // From 8 exhaustion, one soul is taken and 4 exhaustion remains, leaving 19 souls.
        assertEquals(19, cap().getSoulData().getSoulLevel(), "each 4 exhaustion past 4 takes a soul");
        assertEquals(4, cap().getSoulData().getExhaustionLevel(), 0.01);

        // With 19 souls the 20-soul cost cannot be met, so the game reports need_resource.
        String out = play("key ability4 down", "tick 10", "key ability4 up");
        assertTrue(out.contains("need_resource"), out);
        assertEquals(0, ability(Slot.FOURTH).getCooldown(), "soul bound needs 20 souls: nothing is cast");
        assertEquals(4, cap().getSoulData().getExhaustionLevel(), 0.01, "and nothing is paid");
    }

    @Test
    void anEarlyReleaseDoesNotFireAChannelledAbilityInFull() {
        learnMaxed();
        // The key is released after 5 of the 10 cast ticks.
        play("key use down", "key ability2 down", "tick 5", "key ability2 up", "tick 1");
        assertTrue(alive(EntityEmptyBody.class).isEmpty(), "a bargain released at half cast leaves no body");
        assertEquals(0, ability(Slot.SECOND).getCooldown());
        assertEquals(0, ability(Slot.SECOND).getDuration());
        assertEquals(20, cap().getSoulData().getSoulLevel());

        LivingEntity fox = living(spawn("minecraft:fox 0.5 64 3"));
        play("give minecraft:fermented_spider_eye 1 offhand", "key ability1 down", "tick 5", "key ability1 up", "tick 6");
        // The cooldown is paid, and six ticks later 30 - 6 = 24 remain.
        assertEquals(30 - 6, ability(Slot.FIRST).getCooldown(), "past 30% of the cast the spell flies and is paid for");
        assertEquals(10.0F, fox.m_21223_(), "but a half-charged spell does no harm");
    }

    @Test
    void companionsWhoseOwnerIsGoneGoAwayWithoutAnError() {
        // The owner UUID matches no player, so the owner cannot be found.
        spawn("ancientclasses:ghastling 2 65 2 {Owner:[I;1,2,3,4]}");
        spawn("ancientclasses:bone_horse 3 64 2 {Owner:[I;1,2,3,4]}");
        spawn("ancientclasses:empty_body 4 64 2");
        // One is subtracted for the player.
        assertEquals(3, alive(LivingEntity.class).size() - 1);
        play("tick 61"); // a StackOverflowError here would escape act()
        assertTrue(alive(EntityGhastling.class).isEmpty());
        assertTrue(alive(EntityBoneHorse.class).isEmpty());
        assertTrue(alive(EntityEmptyBody.class).isEmpty());
    }

    @Test
    void aKnotWithoutATotemLetsTheDeathGoAhead() {
        play("block 0 64 2 minecraft:oak_log");
        UUID id = game.serverPlayer().m_20148_();
        // Writes the player's UUID as the NBT int array, with the four 32-bit parts ordered from
        // the most significant bits to the least.
        String owner = "[I;" + (int) (id.getMostSignificantBits() >> 32) + "," + (int) id.getMostSignificantBits() + ","
                + (int) (id.getLeastSignificantBits() >> 32) + "," + (int) id.getLeastSignificantBits() + "]";
        // With haveTotem set to 0b the knot is bound to the player but has no totem to save
        // anyone.
        spawn("ancientclasses:soul_knot 0 64 2 {TileX:0,TileY:64,TileZ:2,range:7f,haveTotem:0b,BindedEntityUUID:\"" + id
                + "\",Owner:" + owner + "}");
        // The two ticks let the knot resolve its bound UUID to the player.
        play("tick 2");
        assertEquals(game.serverPlayer(), alive(EntitySoulKnot.class).get(0).getParent().orElseThrow());
        play("hurt 100");
        assertTrue(game.serverPlayer().m_21224_(), "an unsaved player dies");
        assertFalse(cap().getLimboState());
        assertInstanceOf(DeathScreen.class, Minecraft.getInstance().screen);
        assertFalse(Minecraft.getInstance().screen instanceof LimboScreen);
    }

    @Test
    void hatTrickNeedsMoreThanTwentyDurabilityLeft() {
        // The hat starts at 35 damage, which leaves too little durability for the hat trick.
        play("give ancientclasses:sunhat_helmet 1 head {Damage:35,Enchantments:[{id:\"ancientclasses:hat_trick\",lvl:1}]}");
        learn(30, 3);
        play("tick 900", "config general.enableBasicFocus true", "give minecraft:bone", "give minecraft:fermented_spider_eye 1 offhand",
                "key use down", "key ability1 down", "tick 20", "key ability1 up");
        assertTrue(game.serverPlayer().m_21206_().m_41619_(), "a worn hat leaves the reagent to pay");
        // The damage stays at 35, so the hat paid nothing.
        assertEquals(35, game.serverPlayer().m_6844_(EquipmentSlot.HEAD).m_41773_());
    }
}
