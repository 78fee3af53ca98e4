/*
 * Drives one shared in-game session through text commands to check the three focus items: the
 * soul-steal sickle, the linking staff and the lanternflail with its daylight, stretch and soul
 * pouch enchantments. Each test sends command lines through act, whose replies are joined so
 * message keys can be searched. It then reads server-side state back through the helpers for
 * souls, entities, blocks and the held stack. Every test learns the condense branch, one of them
 * only after checking that without it no souls are gained. The first three tests show each feature
 * working, and the last three show where it refuses or does nothing.
 */
package com.vallenex.ancientclasses.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.entity.EntitySoulLight;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.util.SoulData;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The sickle, staff and lanternflail, then the rules they rest on. */
class FocusItemsTest {
    /**
     * Every test and helper uses this one session's server player and level.
     */
    static Main game = new Main(System.out);
    /**
     * Picks the entity id out of a spawn reply, so "... id 42 ..." gives 42; a space must follow
     * the digits.
     */
    static final Pattern ID = Pattern.compile("id (\\d+) ");

    @BeforeEach
    void start() {
        game.start();
        // The mod's use-key tracker is static, so a key left down by a failed test would carry over.
        KeyBindingHandler.USECLICK.wasPressed = false;
    }

    /**
     * Sends each line in order and returns all replies joined, so a contains() check finds a
     * message key from any of the lines.
     */
    static String act(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.act(line));
        return out.toString();
    }

    /** The diamond branch learned through condense (ClassScreen button 3): 20 souls, a channelled spell. */
    static void learnCondense() {
        act("xp 30", "key menu down", "key menu up", "click 1", "click 3", "close");
    }

    static String cast(int ticks) {
        // Holds use and ability1 together for the given ticks, then lets go of ability1 before
        // use; callers tick a few more times before checking where the spell went.
        return act("key use down", "key ability1 down", "tick " + ticks, "key ability1 up", "key use up");
    }

    static SoulData souls() {
        // Reads the server player's soul meter through the class-branches capability; orElseThrow
        // fails the test if the player has none.
        return game.serverPlayer().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow().getSoulData();
    }

    static LivingEntity spawn(String what) {
        Matcher m = ID.matcher(act("spawn " + what));
        assertTrue(m.find());
        // The parsed id is handed to the server level and the result is cast, so spawning a
        // non-living entity here would throw ClassCastException.
        return (LivingEntity) game.serverLevel().m_6815_(Integer.parseInt(m.group(1)));
    }

    /** A fox that trusts the player (its "Trusted" list holds the player's UUID). */
    static LivingEntity trustingFox(String at) {
        UUID u = game.serverPlayer().m_20148_();
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        // The UUID goes into the tag as four ints, high to low: most bits 0x0123456789ABCDEF give
        // 0x01234567 then 0x89ABCDEF, because the (int) cast keeps the low 32 bits.
        return spawn("minecraft:fox " + at + " {Trusted:[[I;" + (int) (m >> 32) + "," + (int) m + "," + (int) (l >> 32) + "," + (int) l + "]]}");
    }

    static <T> List<T> entities(Class<T> type) {
        List<T> list = new ArrayList<>();
        // Keeps the entities of the given type, in the order the server level returns them.
        for (Entity e : game.serverLevel().m_8583_()) if (type.isInstance(e)) list.add(type.cast(e));
        return list;
    }

    static CompoundTag spellTag() {
        // Saves the first spell entity into a new tag; with no spell alive, get(0) throws and the
        // test fails.
        return entities(EntitySpell.class).get(0).m_20240_(new CompoundTag());
    }

    static Block block(int x, int y, int z) {
        return game.serverLevel().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    static ItemStack held() {
        return game.serverPlayer().m_21205_();
    }

    // ---------------------------------------------------------------- features

    @Test
    void sickleWithSoulStealRestoresSouls() {
        learnCondense();
        // Ten souls, well under the maximum of 20, leaves room for the whole gain to show.
        souls().setSoulLevel(10);
        act("give ancientclasses:iron_sickle 1 mainhand {Enchantments:[{id:\"ancientclasses:soul_steal\",lvl:3s}]}");
        LivingEntity turtle = spawn("minecraft:turtle 0.5 64 2");
        act("attack " + turtle.m_19879_());
        // Soul steal level 3 adds 3, so 10 becomes 13, and the hit costs the sickle 1 durability.
        assertEquals(13, souls().getSoulLevel());
        assertEquals(1, held().m_41773_());
        assertTrue(turtle.m_21223_() < 30f);
    }

    @Test
    void staffLinksAnEntityThatLinkedSpellsHomeInOnAndEnhancementAddsPower() {
        learnCondense();
        act("give ancientclasses:diamond_staff 1 mainhand {Enchantments:[{id:\"ancientclasses:gleam_knot\",lvl:1s}]}", "tick 900");
        LivingEntity fox = spawn("minecraft:fox 3.5 64 3.5");
        // Looking down and to the side with sneak held aims the use at the fox, which links it;
        // the reply names the linked entity type.
        assertTrue(act("look -45 17", "sneak on", "use", "sneak off").contains("staff.link[entity.minecraft.fox]"));
        // The link is stored on the staff as the entity's id under targetID.
        assertEquals(fox.m_19879_(), held().m_41783_().m_128451_("targetID"));
        act("look 0 0"); // the spell leaves straight ahead and turns to the fox
        cast(20);
        act("tick 8");
        assertEquals(0f, fox.m_21223_()); // 12 damage
        // Enhancement: power 1.5 + 0.05 per level.
        act("give ancientclasses:diamond_staff 1 mainhand {Enchantments:[{id:\"ancientclasses:enhancement\",lvl:5s}]}", "tick 900",
                "key use down", "key ability1 down", "tick 5");
        // Read while the spell is still channelled: 14 = 8 x 1.75, the same base 8 that gave 12 =
        // 8 x 1.5 with gleam knot.
        assertEquals(14f, spellTag().m_128457_("maxDamage"), 1e-4f);
        act("key ability1 up", "key use up");
    }

    @Test
    void lanternflailPlacesSoulLightsCarriesPetsAndWidensSpellsIntoBombs() {
        learnCondense();
        act("give ancientclasses:soul_lanternflail 1 mainhand {Enchantments:[{id:\"ancientclasses:daylight\",lvl:2s}]}", "sneak on", "use");
        assertEquals(Blocks.f_152480_, block(0, 65, 1)); // one block ahead of the eyes
        assertEquals(1, entities(EntitySoulLight.class).size());
        // Placing one light takes 8 souls, which shows as 32 exhaustion, 4 per soul.
        assertEquals(32f, souls().getExhaustionLevel()); // 8 souls
        // Its chunk unloading keeps the light block for when the light is loaded again.
        Entity light = entities(EntitySoulLight.class).get(0);
        CompoundTag saved = light.m_20240_(new CompoundTag());
        // Removing the light with the unload reason leaves its block in place; a fresh light is
        // then loaded from the saved tag and added, and that restored light is what later clears
        // the block.
        light.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertEquals(Blocks.f_152480_, block(0, 65, 1));
        EntitySoulLight loaded = new EntitySoulLight(EntityHandler.SOUL_LIGHT.get(), game.serverLevel());
        loaded.m_20258_(saved);
        game.serverLevel().m_7967_(loaded);
        // Level 2 gives 2 x 200 = 400 ticks, so 401 ticks runs one past the end.
        act("tick 401"); // 200 ticks per level
        assertEquals(Blocks.f_50016_, block(0, 65, 1));
        assertTrue(entities(EntitySoulLight.class).isEmpty());
        // Stretch: a channelled spell becomes a bomb 0.5 + 2.5 + 2 wide; a fox 2.1 blocks aside is in it.
        act("sneak off", "give ancientclasses:fire_lanternflail 1 mainhand {Enchantments:[{id:\"ancientclasses:stretch\",lvl:2s}]}", "tick 900", "look 0 20");
        // The player stands at x 0.5, so this fox is 2.1 blocks aside: inside the radius 5 bomb
        // but off the spell's straight path.
        LivingEntity side = spawn("minecraft:fox 2.6 64 4.5");
        act("key use down", "key ability1 down", "tick 20");
        assertTrue(spellTag().m_128471_("isBomb"));
        assertEquals(5f, spellTag().m_128457_("maxRadius"));
        act("key ability1 up", "key use up", "tick 4");
        assertEquals(2f, side.m_21223_()); // 8 damage: a flail adds no power
        // Soul pouch: a pet is taken into the flail, and let out again.
        act("give ancientclasses:soul_lanternflail 1 mainhand {Enchantments:[{id:\"ancientclasses:soul_pouch\",lvl:1s}]}", "sneak on");
        LivingEntity fox = trustingFox("0.5 64 3");
        // Looking down at the trusting fox with sneak held takes it in: the fox is removed, its
        // tag is stored as companion, and the flail loses 1 durability.
        act("look 0 17", "use");
        assertTrue(fox.m_213877_());
        assertEquals("minecraft:fox", held().m_41783_().m_128469_("companion").m_128461_("id"));
        assertEquals(1, held().m_41773_());
        // Looking up and using again empties the pouch; the released fox is found again by its
        // UUID.
        act("look 0 -30", "use");
        assertFalse(held().m_41783_().m_128441_("companion"));
        Fox back = entities(Fox.class).stream().filter(f -> f.m_20148_().equals(fox.m_20148_())).findFirst().orElseThrow();
        assertEquals(64.7, back.m_20186_(), 1e-6); // at the player, 0.7 up
        assertEquals(10f, back.m_21223_());
    }

    // ---------------------------------------------------------------- rules

    @Test
    void soulStealNeedsTheEnchantmentAndStopsAtTheMaximum() {
        LivingEntity turtle = spawn("minecraft:turtle 0.5 64 2");
        act("give ancientclasses:iron_sickle 1 mainhand {Enchantments:[{id:\"ancientclasses:soul_steal\",lvl:3s}]}", "attack " + turtle.m_19879_());
        assertEquals(0, souls().getSoulLevel()); // no branch: no soul meter
        learnCondense();
        souls().setSoulLevel(19);
        // 19 + 3 would be 22; the gain stops at the maximum of 20.
        act("tick 20", "attack " + turtle.m_19879_());
        assertEquals(20, souls().getSoulLevel());
        souls().setSoulLevel(10);
        // A sickle given with no enchantments leaves the 10 souls unchanged.
        act("give ancientclasses:iron_sickle", "tick 20", "attack " + turtle.m_19879_());
        assertEquals(10, souls().getSoulLevel());
    }

    @Test
    void staffLinkTogglesAndUnlinkedSpellsFlyStraight() {
        learnCondense();
        act("give ancientclasses:diamond_staff 1 mainhand {Enchantments:[{id:\"ancientclasses:gleam_knot\",lvl:1s}]}", "tick 900");
        LivingEntity fox = spawn("minecraft:fox 3.5 64 3.5");
        act("look -45 17", "sneak on", "use");
        // A second sneak-use on the same target unlinks it and sets targetID to -1.
        assertTrue(act("use").contains("staff.unlink"));
        assertEquals(-1, held().m_41783_().m_128451_("targetID"));
        act("sneak off", "look 0 0");
        cast(20);
        act("tick 8");
        // The unlinked spell flies straight ahead and misses the fox, which is 45 degrees to the
        // side, so it keeps its 10 health.
        assertEquals(10f, fox.m_21223_());
        // Without gleam knot a sneak-use links nothing.
        act("give ancientclasses:diamond_staff", "look -45 17", "sneak on", "use");
        // Without gleam knot no targetID key is written at all, not even -1.
        assertFalse(held().m_41784_().m_128441_("targetID"));
    }

    @Test
    void lanternflailRefusesWithoutSoulsOnASolidBlockOrForStrangersAndWornFlails() {
        learnCondense();
        souls().setSoulLevel(7);
        act("give ancientclasses:soul_lanternflail 1 mainhand {Enchantments:[{id:\"ancientclasses:daylight\",lvl:1s}]}", "sneak on");
        // 7 souls is one short of the 8 a light costs, so the use is refused and no block appears.
        assertTrue(act("use").contains("need_resource"));
        assertEquals(Blocks.f_50016_, block(0, 65, 1));
        souls().setSoulLevel(20);
        act("block 0 65 1 minecraft:stone");
        // With enough souls, stone where the light would go gives wrong_pos and no light entity.
        assertTrue(act("use").contains("lanternflail.wrong_pos"));
        assertTrue(entities(EntitySoulLight.class).isEmpty());
        // A fox that does not trust the player stays out; a worn flail (10 uses left) takes nothing.
        act("block 0 65 1 minecraft:air", "give ancientclasses:soul_lanternflail 1 mainhand {Enchantments:[{id:\"ancientclasses:soul_pouch\",lvl:1s}]}");
        LivingEntity stranger = spawn("minecraft:fox 0.5 64 3");
        act("look 0 17", "use");
        // A fox spawned without the Trusted list stays in the world.
        assertFalse(stranger.m_213877_());
        act("give ancientclasses:soul_lanternflail 1 mainhand {Damage:240,Enchantments:[{id:\"ancientclasses:soul_pouch\",lvl:1s}]}");
        LivingEntity pet = trustingFox("3.5 64 3.5");
        assertTrue(act("look -45 17", "use").contains("staff_companion_denied"));
        assertFalse(pet.m_213877_());
        // Damage is still 240, so a denied take costs no durability.
        assertEquals(240, held().m_41773_());
    }
}
