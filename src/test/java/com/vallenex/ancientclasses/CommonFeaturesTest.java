/*
 * Tests the mod's shared features by driving one static Main game through text commands and
 * checking both the printed output and the capability state of the server and client players. Each
 * test starts from start(), and helpers put together command scripts: learning a branch through
 * the menus, holding use to eat or drink, brewing onto a held potion, and reading a tooltip.
 * Output is plain text, so results are found with contains, line counts and fixed tooltip
 * positions. The game object outlives every test, so state that start() leaves alone, such as the
 * static use-click tracker and client config, is reset by hand.
 */
package com.vallenex.ancientclasses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Channeling, soul and forget items, brewing, cauldron, tooltips, HUD, recipe data. */
class CommonFeaturesTest {
    /**
     * Built once when the class loads and shared by every test; its output is echoed to
     * System.out.
     */
    static final Main game = new Main(System.out);

    @BeforeEach
    void start() {
        // Runs before every test so each one begins from what start() sets up; only that state is
        // reset, which is why the line below and the config reset in hudBarsFollowTheirGates are
        // needed.
        game.start();
        // The use-click tracker is static (as in the game); a use key left held by another test must not carry over.
        KeyBindingHandler.USECLICK.wasPressed = false;
    }

    static String act(String... lines) {
        // Sends each command in order and joins their outputs, so callers can search the text of a
        // whole script at once.
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.act(line));
        return out.toString();
    }

    /** Picks branch button {@code branch} in the picker, then upgrades ClassScreen button {@code ability}. */
    static void learn(int branch, int ability) {
        // The two ticks before and after let the game settle and sync the branch to the client
        // before a test reads either player. Releasing the menu key opens the picker, the first
        // click picks the branch, and the second click upgrades an ability in the screen that
        // follows.
        act("tick 2", "xp 40", "key menu down", "key menu up", "click " + branch, "click " + ability, "close", "tick 2");
    }

    static IClassBranches cap(Player p) {
        // orElseThrow makes a missing capability fail the test with NoSuchElementException instead
        // of passing null on.
        return p.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow();
    }

    static boolean channeling(Player p) {
        // Works for a server or a client player, which lets tests compare the two sides; with no
        // branch holder for the learned branch, it throws instead of returning false.
        BranchHolder holder = cap(p).getBranchHolder(cap(p).getLearnedBranch()).orElseThrow();
        return holder.isChanneling(p);
    }

    static int souls() {
        return cap(game.serverPlayer()).getSoulData().getSoulLevel();
    }

    static String drink(String item) {
        // Holding use for 40 ticks outlasts the 32-tick eat or drink, so the item finishes before
        // the key is released.
        return act("give " + item, "key use down", "tick 40", "key use up");
    }

    static List<String> tooltip(String id) {
        // dropWhile skips all output before the echoed "> tooltip" header, skip(1) drops the
        // header, and substring(2) removes the first two characters of each line. For example "
        // item.modifiers.mainhand" becomes "item.modifiers.mainhand". Without a header the list is
        // empty.
        return act("give ancientclasses:" + id, "tooltip").lines().dropWhile(l -> !l.equals("> tooltip")).skip(1).map(l -> l.substring(2)).toList();
    }

    static String brew(String potion, String... ingredients) {
        act("give minecraft:potion 1 mainhand {Potion:\"" + potion + "\"}");
        // Ingredients are brewed one after another on the same held potion, so each acts on the
        // result of the one before it.
        for (String ingredient : ingredients) act("brew " + ingredient);
        return game.serverPlayer().m_21205_().m_41783_().m_128461_("Potion");
    }

    static long count(String text, String part) {
        // Counts matching lines rather than matches, so a line that holds part twice counts once.
        return text.lines().filter(l -> l.contains(part)).count();
    }

    // ---------------------------------------------------------------- the features

    @Test
    void holdingUseWithAFocusChannelsOnBothSides() {
        learn(1, 3); // diamond, condense
        // Forward is held so the movement input is not zero and the slowdown can be measured.
        act("give ancientclasses:diamond_staff", "key forward down", "key use down");
        assertTrue(channeling(game.serverPlayer()));
        assertTrue(channeling(game.localPlayer()), "synced to the client");
        // A full forward input of 1.00 times one fifth gives the 0.20 expected here; the tick lets
        // the client apply it.
        assertTrue(act("tick", "show player").contains("input forward 0.20 left 0.00"), "slowed to a fifth");
        act("key use up");
        assertFalse(channeling(game.serverPlayer()));
        assertFalse(channeling(game.localPlayer()));
    }

    @Test
    void soulItemRestoresSoulsAndForgetItemResetsTheClass() {
        learn(2, 0); // bone: souls 20 of 21
        // Lowered from 20 so the berries have room to restore souls.
        cap(game.serverPlayer()).getSoulData().setSoulLevel(10);
        assertTrue(drink("minecraft:glow_berries 4").contains("using minecraft:glow_berries"));
        // 10 + 2 = 12.
        assertEquals(12, souls(), "glow berries are worth 2");
        // The use key is still held when the state is read, so this checks the class was reset
        // after 32 ticks on both sides and not only on release.
        act("give minecraft:potion 1 mainhand {Potion:\"minecraft:mundane\"}", "key use down", "tick 32");
        String state = act("show class", "hud");
        assertTrue(state.contains("server: learned ancientclasses:none_branch, souls 0/0"), state);
        assertTrue(state.contains("client: learned ancientclasses:none_branch, souls 0/0"), "the client ends the use too");
        assertFalse(state.contains("custom_icons"), "no soul bar");
        act("key use up");
    }

    @Test
    void brewingMakesRecoveringPotionsAndDrinkingRestoresSouls() {
        assertEquals("ancientclasses:recovering", brew("minecraft:awkward", "minecraft:sweet_berries"));
        // Glowstone is brewed onto the recovering potion the sweet berries made, which is why both
        // ingredients are needed.
        assertEquals("ancientclasses:strong_recovering", brew("minecraft:awkward", "minecraft:sweet_berries", "minecraft:glowstone_dust"));

        learn(2, 0); // bone: max 21
        cap(game.serverPlayer()).getSoulData().setSoulLevel(0);
        drink("minecraft:potion 1 mainhand {Potion:\"ancientclasses:recovering\"}");
        // 0 + 8 = 8, and then 8 + 12 = 20, which stays under the bone maximum of 21.
        assertEquals(8, souls());
        drink("minecraft:potion 1 mainhand {Potion:\"ancientclasses:strong_recovering\"}");
        assertEquals(20, souls());
        assertEquals(20, cap(game.localPlayer()).getSoulData().getSoulLevel(), "synced");
    }

    @Test
    void dyedArmourLosesItsColourInAWaterCauldron() {
        // There are two cauldrons because the first wash empties the first one, so the hat needs
        // its own.
        act("tick 2", "block 2 64 0 minecraft:water_cauldron", "block 2 64 1 minecraft:water_cauldron",
                "give ancientclasses:vine_chestplate 1 mainhand {display:{color:123456}}", "useon 2 64 0");
        ItemStack chest = game.serverPlayer().m_21205_();
        assertFalse(chest.m_41737_("display").m_128441_("color"));
        assertSame(Blocks.f_50256_, game.serverLevel().m_8055_(new BlockPos(2, 64, 0)).m_60734_(), "the only water level is used up");
        act("give ancientclasses:sunhat_helmet 1 mainhand {display:{color:99}}", "useon 2 64 1");
        assertFalse(game.serverPlayer().m_21205_().m_41737_("display").m_128441_("color"));
    }

    @Test
    void modItemsAddTheirTooltipLines() {
        List<String> staff = tooltip("diamond_staff");
        // Index 2 is used because the modifier heading follows two earlier tooltip lines.
        assertEquals("item.modifiers.mainhand", staff.get(2));
        assertEquals(" attribute.modifier.equals.2[150, attribute.ancientclasses.name.generic.spell_power]", staff.get(3));
        assertTrue(tooltip("soul_lanternflail").contains(" attribute.modifier.equals.0[4.5, attribute.ancientclasses.name.generic.spell_width]"));
        assertTrue(tooltip("iron_sickle").contains(" attribute.modifier.equals.0[4, attribute.name.generic.attack_damage]"));
        List<String> legs = tooltip("vine_leggings");
        // The heading is found by indexOf and the next line is read, so the leggings' check does
        // not rely on a fixed position.
        assertEquals(" attribute.modifier.equals.2[110, attribute.ancientclasses.name.generic.spell_duration]",
                legs.get(legs.indexOf("item.modifiers.legs") + 1));
        assertTrue(tooltip("chorus_chestplate").contains(" attribute.modifier.equals.2[160, attribute.ancientclasses.name.generic.spell_duration]"));
        assertTrue(tooltip("sunhat_helmet").stream().noneMatch(l -> l.contains("ancientclasses.name")));
    }

    @Test
    void hudDrawsAbilityBarCastBarAndSoulBar() {
        learn(1, 3); // diamond, condense: souls 20/20
        String hud = act("hud");
        assertTrue(hud.contains("item minecraft:lapis_lazuli x1 at 323,175"), "condense in the ability bar");
        assertTrue(hud.contains("fill 323,175 to 339,191 #7FFFFFFF"), "its cooldown, full after the upgrade");
        // Draws from 0,0 are taken out of the custom_icons count; at 20 souls and two souls per
        // icon, ten remain.
        assertEquals(10, count(hud, "custom_icons.png at") - count(hud, "from 0,0"), "10 full soul icons");
        // Creative skips the cooldown: a channelled cast 5 ticks into 20.
        hud = act("creative on", "give ancientclasses:diamond_staff", "key use down", "key ability1 down", "tick 5", "hud");
        assertTrue(hud.contains("blit ancientclasses:textures/gui/custom_icons.png at 205,129 from 16,27 size 3x4"), hud);
        assertTrue(hud.contains("at 319,172 from 0,22 size 24x22"), "selected frame while casting");
        act("key ability1 up", "key use up");
    }

    @Test
    void datagenWritesTheRecipes(@TempDir Path dir) throws Exception {
        // The recipes go into the JUnit temp dir, and the output lists each path written, which
        // the loop checks.
        String out = act("datagen " + dir);
        for (String name : List.of("vine_chestplate", "vine_leggings", "warped_chestplate", "warped_leggings", "chorus_chestplate",
                "chorus_leggings", "wooden_sickle", "stone_sickle", "iron_sickle", "gold_sickle", "diamond_sickle", "sunhat_helmet"))
            assertTrue(out.contains("data/ancientclasses/recipes/" + name + ".json"), name);
        JsonObject vine = JsonParser.parseString(Files.readString(dir.resolve("data/ancientclasses/recipes/vine_chestplate.json"))).getAsJsonObject();
        assertEquals("minecraft:crafting_shaped", vine.get("type").getAsString());
        // The pattern is compared as JSON text, so row order and spacing must match exactly.
        assertEquals("[\"B B\",\"LAL\",\"SSS\"]", vine.get("pattern").toString());
        assertEquals("minecraft:leaves", vine.getAsJsonObject("key").getAsJsonObject("L").get("tag").getAsString());
        // The smithing recipe is written under the minecraft namespace, not ancientclasses.
        JsonObject smithing = JsonParser.parseString(Files.readString(dir.resolve("data/minecraft/recipes/netherite_sickle_smithing.json"))).getAsJsonObject();
        assertEquals("minecraft:smithing_transform", smithing.get("type").getAsString());
        assertEquals("ancientclasses:diamond_sickle", smithing.getAsJsonObject("base").get("item").getAsString());
        assertEquals("ancientclasses:netherite_sickle", smithing.getAsJsonObject("result").get("item").getAsString());
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    void channelingNeedsAFocus() {
        learn(1, 3);
        act("give minecraft:coal", "key use down");
        // The soul-data flag is set on any use press, while channeling also needs a focus, and
        // that is what this test tells apart.
        assertTrue(cap(game.serverPlayer()).getSoulData().getChanneling(), "the flag is set");
        assertFalse(channeling(game.serverPlayer()), "coal is the basic focus, off by default");
        // Use is released and pressed again after the config change, so the new setting is applied
        // on a fresh press.
        act("key use up", "config general.enableBasicFocus true", "key use down");
        assertTrue(channeling(game.serverPlayer()));
        act("key use up");

        // Restarting in the middle of the test lets a second branch be learned from scratch.
        game.start();
        learn(0, 3); // stone has no focus: even a staff does not channel
        act("give ancientclasses:diamond_staff", "key use down");
        assertFalse(channeling(game.serverPlayer()));
        act("key use up");
    }

    @Test
    void soulItemsAreOnlyUsedWhenSoulsAreMissingAndCapAtTheMax() {
        learn(2, 0); // bone: 20 of 21
        assertEquals(21, cap(game.serverPlayer()).getSoulData().getMaxSoulLevel());
        drink("minecraft:glow_berries 4");
        // 20 + 2 = 22, which is capped at the maximum of 21.
        assertEquals(21, souls(), "20 + 2 capped at 21");
        String use = drink("minecraft:glow_berries 4");
        // The second use fails because neither souls nor food have room.
        assertTrue(use.contains("use FAIL") && !use.contains("using"), "full souls and food: not eaten");
        // A potion with other NBT than the forget item does nothing to the class.
        drink("minecraft:potion 1 mainhand {Potion:\"minecraft:water\"}");
        assertSame(BranchHandler.BONE_BRANCH.get(), cap(game.serverPlayer()).getLearnedBranch());
    }

    @Test
    void forgetItemWinsOverASoulItemEntry() {
        learn(2, 0);
        // The custom entry gives the forget potion a soul value of 4, so the same item matches
        // both a soul item and the forget item.
        act("config general.enableCustomValues true", "config items.soulRestoreItems [minecraft:potion{Potion:\"minecraft:mundane\"}=4]");
        cap(game.serverPlayer()).getSoulData().setSoulLevel(10);
        drink("minecraft:potion 1 mainhand {Potion:\"minecraft:mundane\"}");
        assertSame(BranchHandler.NONE_BRANCH.get(), cap(game.serverPlayer()).getLearnedBranch());
        // The result is 0 and not 10 + 4 = 14, which shows the forget item was applied instead of
        // the soul entry.
        assertEquals(0, souls());
    }

    @Test
    void brewingTakesOnlyItsOwnBasesAndNoBranchMeansNoSouls() {
        // Each ingredient needs its own base, and a wrong one leaves the potion unchanged.
        assertEquals("minecraft:awkward", brew("minecraft:awkward", "minecraft:glowstone_dust"), "glowstone needs recovering");
        assertEquals("minecraft:water", brew("minecraft:water", "minecraft:sweet_berries"), "berries need awkward");
        drink("minecraft:potion 1 mainhand {Potion:\"ancientclasses:recovering\"}");
        // With no branch learned the maximum is 0, so the recovering potion cannot add anything.
        assertEquals(0, souls(), "max soul 0 without a branch");
    }

    @Test
    void cauldronLeavesUndyedArmourAndEmptyCauldronsAlone() {
        act("tick 2", "block 2 64 0 minecraft:water_cauldron", "give ancientclasses:sunhat_helmet", "useon 2 64 0");
        // The hat has no colour, so the block stays the water cauldron that was placed.
        assertSame(Blocks.f_152476_, game.serverLevel().m_8055_(new BlockPos(2, 64, 0)).m_60734_(), "no water used");
        // The plain cauldron holds no water, so using the dyed leggings on it equips them instead,
        // which is why the LEGS slot is checked.
        act("block 2 64 0 minecraft:cauldron", "give ancientclasses:warped_leggings 1 mainhand {display:{color:7}}", "useon 2 64 0");
        assertTrue(game.serverPlayer().m_6844_(net.minecraft.world.entity.EquipmentSlot.LEGS).m_41737_("display").m_128441_("color"),
                "not washed in an empty cauldron (worn instead)");
    }

    @Test
    void hudBarsFollowTheirGates() {
        String hud = act("tick 2", "hud");
        assertFalse(hud.contains("widgets.png") || hud.contains("custom_icons"), "no branch: no ability bar, no soul bar");

        learn(0, 4); // stone passive to level 3 (the menu key reopens the learned branch): food max 22, no souls
        act("key menu down", "key menu up", "click 4", "click 4", "close", "tick 2");
        hud = act("key ability1 down", "tick 1", "hud");
        assertFalse(hud.contains("custom_icons"), "no cast bar for a food ability, no soul bar");
        // Food 22 needs an 11th icon; just after learning it is drawn empty.
        assertTrue(hud.contains("icons.png at 295,191 from 16,27"), "an 11th food icon, empty");
        // Eating sweet berries fills food up to 22.
        hud = act("key ability1 up", "give minecraft:sweet_berries 4", "key use down", "tick 40", "key use up", "hud");
        assertTrue(hud.contains("icons.png at 295,191 from 52,27"), "full at food 22");
        hud = act("config gui.ability_bar.Disable true", "hud");
        act("config gui.ability_bar.Disable false"); // client config outlives game.start()
        assertFalse(hud.contains("widgets.png"));

        game.start();
        learn(1, 3);
        // Only the client copy is set here; 19 souls makes nine full icons and one half icon.
        cap(game.localPlayer()).getSoulData().setSoulLevel(19);
        hud = act("hud");
        assertEquals(1, count(hud, "from 45,0"), "a half soul icon at 19");
    }
}
