/*
 * Drives a whole game through text commands, then checks the class capability directly on the
 * server player, the local player, or both. One Main is built in load and start is called before
 * each test; directBranchOpen is set back to true around every test because some tests switch it
 * off. play sends commands in order and stops the test on any error output, while cap, holder and
 * ability throw instead of returning empty. Several tests begin from learnStone, and the upgrade
 * tests trace prices of 3, 11 and 23 levels for an ability's levels 1, 2 and 3.
 */
package com.vallenex.ancientclasses;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.BaseAbility.Slot;
import com.vallenex.ancientclasses.abilities.stonebranch.StonePassive;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.gui.ChooseClassScreen;
import com.vallenex.ancientclasses.gui.ClassScreen;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.packets.S2CPacketSyncCapability;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.RegistryObject;

/** Loading, joining, the menu key, picking, upgrading, keeping class state, config. */
class ClassStateTest {
    /**
     * Created once for the whole class; the start call in fresh is what separates one test from
     * the next.
     */
    private static Main game;
    /**
     * Ends with a space so a list can be appended straight after it.
     */
    private static final String BOOST_COOLDOWN = "config branches.stone_branch.boost_ability.maxCooldown ";

    @BeforeAll
    static void load() {
        // Output written to this stream is discarded; tests read results only from the strings act
        // returns.
        game = new Main(new PrintStream(OutputStream.nullOutputStream()));
    }

    @BeforeEach
    void fresh() {
        game.start();
        // Set here because start does not reset the client config, and menuKey and pickBranch turn
        // it off.
        AncientClassesConfig.CLIENT.directBranchOpen.set(true);
    }

    @AfterEach
    void clientDefault() {
        // start() resets only the server config; leave the client's as found for other classes
        AncientClassesConfig.CLIENT.directBranchOpen.set(true);
    }

    private static String play(String... lines) {
        StringBuilder all = new StringBuilder();
        for (String line : lines) {
            String out = game.act(line);
            // Fails at the first command whose output holds "  error:", reporting that output; the
            // remaining commands are not run.
            assertFalse(out.contains("  error:"), out);
            all.append(out);
        }
        // All outputs are joined, so a caller can search text from any of the commands, as
        // pickBranch does with "screen".
        return all.toString();
    }

    private static IClassBranches cap(Player p) {
        // orElseThrow makes a missing capability fail the test at once instead of giving an empty
        // result.
        return p.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElseThrow();
    }

    private static BranchHolder holder(Player p, RegistryObject<BaseBranch> branch) {
        return cap(p).getBranchHolder(branch.get()).orElseThrow();
    }

    private static AbilityHolder ability(Player p, RegistryObject<BaseBranch> branch, Slot slot) {
        return holder(p, branch).getAbilityBySlot(slot);
    }

    private static ServerPlayer server() {
        return game.serverPlayer();
    }

    private static Object screen() {
        // Whatever the client shows now, or null when no screen is open; tests check its type.
        return Minecraft.getInstance().screen;
    }

    /** Opens the chooser, picks stone and upgrades Boost (ClassScreen widget 3) once. */
    private static void learnStone() {
        // xp 3 is exactly the price of Boost's first level, so learnStone leaves the player with 0
        // levels.
        play("tick 2", "xp 3", "key menu down", "key menu up", "click 0", "click 3", "close");
    }

    @Test
    void loading() {
        List<String> summary = Main.loadSummary();
        // Registry counts fixed by this mod; the 6 branches here match the 6 holders each player
        // gets in join.
        assertEquals("Loaded ancientclasses: 6 branches, 32 abilities, 19 items, 8 enchantments, 1 effects, 2 potions, "
                + "10 entity types, 14 sounds, 1 menus, 8 particle types", summary.get(0));
        assertEquals("Creative tabs: ancientclasses:ancientclasses 19 entries", summary.get(1));
        // Message ids must run 0 to 6 in order, seven packet types in all.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), List.copyOf(PacketHandler.INSTANCE.messageTypes().keySet()));
        assertTrue(summary.get(3).startsWith("Client: 6 key mappings, 4 overlays, 10 renderers, 2 layer definitions, 5 render layers"), summary.get(3));
        // Every ability reachable from a branch must also be in the ability registry.
        for (BaseBranch branch : AncientClasses.BRANCHES.get().getValues())
            for (BaseAbility<?> a : branch.getAbilities()) assertNotNull(AncientClasses.ABILITIES.get().getKey(a));
    }

    @Test
    void join() {
        for (Player p : List.<Player>of(server(), game.localPlayer())) {
            IClassBranches cap = cap(p);
            assertSame(BranchHandler.NONE_BRANCH.get(), cap.getLearnedBranch());
            assertEquals(6, cap.getBranchHolders().size());
            // No branch is learned yet, so none is locked and all sit at level 0.
            assertTrue(cap.getBranchHolders().stream().allMatch(h -> h.isUnlocked && h.getLevel() == 0));
        }
    }

    @Test
    void menuKey() {
        // Down then up, the same pair every test uses to press the menu key.
        play("tick 2", "xp 3", "key menu down", "key menu up");
        assertInstanceOf(ChooseClassScreen.class, screen());
        play("click 0", "click 3", "close", "key menu down", "key menu up");
        // directBranchOpen (default) with a learned branch: straight to that branch's screen
        ClassScreen direct = assertInstanceOf(ClassScreen.class, screen());
        assertSame(BranchHandler.STONE_BRANCH.get(), direct.branchHolder.getBranch());
        // With directBranchOpen off, the chooser opens even though stone is learned.
        play("close", "config gui.directBranchOpen false", "key menu down", "key menu up");
        assertInstanceOf(ChooseClassScreen.class, screen());
    }

    @Test
    void pickBranch() {
        // Changed on the server and then synced, so the client's chooser sees leaf's requirement
        // as unmet before it opens.
        holder(server(), BranchHandler.LEAF_BRANCH).haveRequirement = false;
        PacketHandler.syncServerBranchesProvider(server());
        String chooser = play("tick 2", "xp 3", "key menu down", "key menu up", "screen");
        assertTrue(chooser.contains("\"branch.ancientclasses.bone_branch\" active"), chooser);
        assertTrue(chooser.contains("\"branch.ancientclasses.leaf_branch\" inactive"), chooser);
        // A click that lands on nothing returns this text, and play's error check still passes.
        assertTrue(play("click 4").contains("nothing took the click"));
        play("click 2");
        ClassScreen picked = assertInstanceOf(ClassScreen.class, screen());
        assertSame(BranchHandler.BONE_BRANCH.get(), picked.branchHolder.getBranch());
        assertSame(BranchHandler.NONE_BRANCH.get(), cap(server()).getLearnedBranch(), "picking alone learns nothing");
        // once bone is learned, the chooser disables every other branch
        play("click 0", "close", "config gui.directBranchOpen false", "key menu down", "key menu up");
        // Read from a new chooser opened with directBranchOpen off, since with it on the key would
        // go straight to bone's screen.
        String after = play("screen");
        assertTrue(after.contains("\"branch.ancientclasses.bone_branch\" active"), after);
        assertTrue(after.contains("\"branch.ancientclasses.stone_branch\" inactive"), after);
        assertTrue(after.contains("\"branch.ancientclasses.feather_branch\" inactive"), after);
    }

    @Test
    void upgrade() {
        // With only 2 levels, the click on Boost's upgrade must be refused.
        play("tick 2", "xp 2", "key menu down", "key menu up", "click 0", "click 3");
        assertSame(BranchHandler.NONE_BRANCH.get(), cap(server()).getLearnedBranch(), "2 levels must not buy level 1");
        // Nothing was charged for the refused click.
        assertEquals(2, server().f_36078_);
        play("xp 1", "click 3");
        assertSame(BranchHandler.NONE_BRANCH.get(), cap(server()).getLearnedBranch(), "the screen checks the 2 levels it opened with");
        // Reopening makes the screen read the 3 levels now held, so level 1 is bought and all 3
        // are spent.
        play("close", "key menu down", "key menu up", "click 0", "click 3");
        assertSame(BranchHandler.STONE_BRANCH.get(), cap(server()).getLearnedBranch());
        assertSame(BranchHandler.STONE_BRANCH.get(), cap(game.localPlayer()).getLearnedBranch());
        assertEquals(1, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        assertEquals(0, server().f_36078_);
        // Learning stone locks these four; with stone and NONE they make up the 6 branches.
        for (RegistryObject<BaseBranch> other : List.of(BranchHandler.DIAMOND_BRANCH, BranchHandler.BONE_BRANCH,
                BranchHandler.FEATHER_BRANCH, BranchHandler.LEAF_BRANCH))
            assertFalse(holder(server(), other).isUnlocked);
        // 33 levels: level 2 costs 11, leaving 22, and the second click, on level 3, is refused.
        play("xp 33", "close", "key menu down", "key menu up", "click 3", "click 3");
        assertEquals(2, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel(), "the 22 levels left must not buy level 3");
        assertEquals(22, server().f_36078_);
        // One more level makes 23, exactly level 3's price, leaving 0; the 40 added afterwards are
        // untouched by a click on the maxed ability.
        play("xp 1", "close", "key menu down", "key menu up", "click 3", "xp 40", "click 3");
        assertEquals(3, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        assertEquals(40, server().f_36078_, "a maxed ability costs nothing more");
        assertEquals(3, ability(game.localPlayer(), BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
    }

    @Test
    void keepClassState() {
        learnStone();
        // Set directly on the server capability, so the value must come through save, death and
        // respawn.
        cap(server()).getSoulData().setSoulLevel(7);
        play("save");
        assertSame(BranchHandler.STONE_BRANCH.get(), cap(server()).getLearnedBranch());
        assertEquals(1, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        assertFalse(holder(server(), BranchHandler.LEAF_BRANCH).isUnlocked);
        assertEquals(7, cap(server()).getSoulData().getSoulLevel());
        play("tick 10", "die", "respawn");
        // Both copies must keep branch, level and soul level across death.
        for (Player p : List.<Player>of(server(), game.localPlayer())) {
            assertSame(BranchHandler.STONE_BRANCH.get(), cap(p).getLearnedBranch());
            assertEquals(1, ability(p, BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
            assertEquals(7, cap(p).getSoulData().getSoulLevel());
        }
        // death is a drastic change: the cooldown starts over at its full length
        AbilityHolder boost = ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST);
        // 3300 is 220 × 15, Boost's first-level cooldown from the config's default list.
        assertEquals(3300, boost.getCooldown());
    }

    @Test
    void config() {
        List<ModConfig.Type> types = ModLoadingContext.get().getConfigs().stream().map(ModConfig::getType).toList();
        assertTrue(types.containsAll(List.of(ModConfig.Type.CLIENT, ModConfig.Type.SERVER)), types.toString());
        assertTrue(AncientClassesConfig.CLIENT.directBranchOpen.get());
        assertEquals(0.8125, AncientClassesConfig.CLIENT.abilityBar.relativeX.get());
        assertFalse(AncientClassesConfig.SERVER.enableCustom.get());
        assertFalse(AncientClassesConfig.SERVER.enableBasicFocus.get());
        assertEquals(List.of(220, 180, 120), AncientClassesConfig.SERVER.boostAbility.cooldown.getContainer(null, null));
        // a file value is ignored until enableCustom: cooldown = ticks * 15 / branch level
        play(BOOST_COOLDOWN + "[100,100,100]");
        learnStone();
        // 220 × 15 = 3300: the 100 set above is ignored while enableCustom is off.
        assertEquals(220 * 15, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getCooldown());
        // xp 11 is the price of level 2.
        play("config general.Enable Custom Values true", "xp 11", "key menu down", "key menu up", "click 3");
        // Now the custom 100 is used at level 2: 100 × 15 / 2 = 750.
        assertEquals(100 * 15 / 2, ability(server(), BranchHandler.STONE_BRANCH, Slot.FIRST).getCooldown());
    }

    @Test
    void configCustomValuesAreCheckedAndParsed() {
        play("config general.Enable Custom Values true", BOOST_COOLDOWN + "[100,100]");
        // a list of the wrong size is put back to the defaults
        assertEquals(List.of(220, 180, 120), AncientClassesConfig.SERVER.boostAbility.cooldown.getContainer(null, null));
        // a branch value is kept as it is set
        play("config branches.stone_branch.stone_passive.maxFoodBar 0.1");
        // The config is cast to the stone passive's own class to reach its foodBar value.
        assertEquals(0.1, ((StonePassive.StonePassiveAbilityConfig) AncientClassesConfig.SERVER.stonePassive).foodBar.getContainer(null, null));
        // Four entries, one of each kind the parser must handle: a known item with a number, an
        // unknown item, no value, and a non-numeric value.
        play("config items.Soul Restore Items [minecraft:cod=5,minecraft:no_such_item=3,minecraft:glow_berries,minecraft:sweet_berries=x]");
        Map<ItemStack, Number> souls = AncientClassesConfig.SERVER.soulItems.get();
        assertEquals(1, souls.size(), "unknown items and entries without a numeric value are skipped");
        Map.Entry<ItemStack, Number> cod = souls.entrySet().iterator().next();
        assertSame(Items.f_42526_, cod.getKey().m_41720_());
        assertEquals(5.0, cod.getValue().doubleValue());
        play("config general.Enable Custom Values false");
        assertEquals(2, AncientClassesConfig.SERVER.soulItems.get().size(), "without custom: the defaults that parse (the vanilla berries)");
    }

    @Test
    void upgradeRulesOnTheServer() {
        // Starts from stone learned, Boost at level 1 and 0 levels.
        learnStone();
        ServerPlayer p = server();
        // once learned, the branch argument is ignored: the learned branch's slot is upgraded
        play("xp 11");
        // Asked for bone, the server still upgrades stone's FIRST slot and spends the 11 levels.
        PacketHandler.onPlayerModifyAbility(p, BranchHandler.BONE_BRANCH.get(), Slot.FIRST);
        assertEquals(2, ability(p, BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        assertEquals(0, holder(p, BranchHandler.BONE_BRANCH).getLevel());
        // Bone stays locked and at 0; the request neither learned nor touched it.
        assertFalse(holder(p, BranchHandler.BONE_BRANCH).isUnlocked);
        // too few levels: refused on the server too, nothing charged
        play("xp 10");
        PacketHandler.onPlayerModifyAbility(p, BranchHandler.STONE_BRANCH.get(), Slot.SECOND);
        assertEquals(1, ability(p, BranchHandler.STONE_BRANCH, Slot.SECOND).getLevel());
        PacketHandler.onPlayerModifyAbility(p, BranchHandler.STONE_BRANCH.get(), Slot.FIRST);
        assertEquals(2, ability(p, BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        // 10 − 7 = 3 levels were spent, the price of a first level as in learnStone, while the
        // FIRST slot's refused level 3 took nothing.
        assertEquals(7, p.f_36078_);
        // creative: free
        play("creative on");
        // Creative skips the price: level 3 is bought and the 7 levels stay.
        PacketHandler.onPlayerModifyAbility(p, BranchHandler.STONE_BRANCH.get(), Slot.FIRST);
        assertEquals(3, ability(p, BranchHandler.STONE_BRANCH, Slot.FIRST).getLevel());
        assertEquals(7, p.f_36078_);
        // NONE can never be learned and locks nothing
        IClassBranches fresh = new ClassBranchesProvider(p);
        fresh.learnBranch(BranchHandler.NONE_BRANCH.get(), p);
        assertSame(BranchHandler.NONE_BRANCH.get(), fresh.getLearnedBranch());
        assertTrue(fresh.getBranchHolders().stream().allMatch(h -> h.isUnlocked));
    }

    @Test
    void capabilityTagAndSyncPacketRoundTrip() {
        learnStone();
        IClassBranches cap = cap(server());
        cap.getSoulData().setSoulLevel(5);
        cap.setLimboState(true);
        holder(server(), BranchHandler.STONE_BRANCH).haveRequirement = false;
        // The tag is taken after setting soul level, limbo and a requirement flag, so those values
        // must survive the copy.
        CompoundTag tag = cap.packToTag();
        ClassBranchesProvider copy = new ClassBranchesProvider(server());
        copy.overrideTag(tag);
        // The rebuilt copy serialises back to the very same tag, so nothing is lost or added.
        assertEquals(tag, copy.serializeNBT());
        assertSame(BranchHandler.STONE_BRANCH.get(), copy.getLearnedBranch());
        assertTrue(copy.getLimboState());
        assertEquals(5, copy.getSoulData().getSoulLevel());
        // Boost's cooldown travels in the tag too: 220 × 15.
        assertEquals(3300, copy.getBranchHolder(BranchHandler.STONE_BRANCH.get()).orElseThrow().getAbilityBySlot(Slot.FIRST).getCooldown());
        assertFalse(copy.getBranchHolder(BranchHandler.DIAMOND_BRANCH.get()).orElseThrow().isUnlocked);
        // the sync packet: UUID, tag and flag survive encode -> decode -> encode unchanged
        ByteBuf first = Unpooled.buffer(), again = Unpooled.buffer();
        S2CPacketSyncCapability.encode(new S2CPacketSyncCapability(server().m_20148_(), tag, true), new FriendlyByteBuf(first));
        // Bytes are copied out without moving the read index, so first can still be decoded.
        byte[] sent = ByteBufUtil.getBytes(first);
        S2CPacketSyncCapability.encode(S2CPacketSyncCapability.decode(new FriendlyByteBuf(first)), new FriendlyByteBuf(again));
        // Decode must read every byte encode wrote.
        assertEquals(0, first.readableBytes());
        assertArrayEquals(sent, ByteBufUtil.getBytes(again));
        // the owner's client gets the same state through the channel
        PacketHandler.syncServerBranchesProvider(server());
        // After a real sync, the local player's tag equals the server's.
        assertEquals(tag, cap(game.localPlayer()).packToTag());
    }
}
