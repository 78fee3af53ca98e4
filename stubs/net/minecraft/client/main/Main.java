// Stand-in for Minecraft's client main, not the game: loads the mod and plays one player's actions.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.Reference;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.GuiBookEntry;

/**
 * One game of the mod: {@code new Main(out)} loads the mod (once per JVM) and starts a game;
 * {@link #act(String)} plays one action line and prints what it changes to {@code out};
 * {@link #start()} starts a fresh game (new server, levels and players).
 */
public class Main {
    private static final String MODID = Reference.MODID;
    private static final int GLFW_MOD_ALT = 4;
    private static final List<String> loadSummary = new ArrayList<>();

    private final PrintStream console;
    private PrintStream out;
    private final Minecraft mc = Minecraft.getInstance();
    private final Set<KeyMapping> held = new HashSet<>();
    private MinecraftServer server;
    private ServerLevel level;
    private ClientLevel clientLevel;
    private ServerPlayer player;
    private Player seenServer;
    private Player seenClient;
    private int seenServerMessages;
    private int seenClientMessages;

    /**
     * The args are ignored and action lines are read from standard input until it ends, unlike the
     * game's main, which parses launch options and opens the client window.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) game.act(line);
    }

    public Main(PrintStream out) {
        this.console = this.out = out;
        // The mod loads only while loadSummary is empty, so a second Main in the same JVM reuses
        // the loaded registries and only starts a new game.
        if (loadSummary.isEmpty()) {
            load();
            loadSummary.forEach(out::println);
        }
        start();
    }

    public MinecraftServer server() { return server; }
    public ServerLevel serverLevel() { return level; }
    public ServerPlayer serverPlayer() { return player; }
    public ClientLevel clientLevel() { return clientLevel; }
    public LocalPlayer localPlayer() { return mc.player; }
    /** The lines printed after loading. */
    public static List<String> loadSummary() { return loadSummary; }

    // ---------------------------------------------------------------- loading (once per JVM)

    private static void load() {
        Bootstrap.bootStrap();
        ModLoader.loadMods();
        Minecraft mc = Minecraft.getInstance();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // What the game's client posts while it starts, after the mods' setup.
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(mc.options);
        bus.post(keys);
        int vanillaOverlays = mc.gui.overlays.size();
        bus.post(new RegisterGuiOverlaysEvent(mc.gui.overlays, MODID));
        EntityRenderersEvent.RegisterLayerDefinitions layerDefs = new EntityRenderersEvent.RegisterLayerDefinitions();
        bus.post(layerDefs);
        layerDefs.definitions.forEach((layer, definition) -> mc.m_167973_().roots.put(layer, definition.get()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        bus.post(renderers);
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        dispatcher.createRenderers(renderers.renderers, mc.m_167973_());
        bus.post(new EntityRenderersEvent.AddLayers(dispatcher.f_114362_, dispatcher.playerRenderers, mc.m_167973_()));
        int layers = 0;
        for (EntityRenderer<?> r : concat(dispatcher.f_114362_.values(), dispatcher.playerRenderers.values()))
            if (r instanceof LivingEntityRenderer<?, ?> living) layers += living.f_115291_.size();
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        bus.post(particles);
        RegisterColorHandlersEvent.Item colors = new RegisterColorHandlersEvent.Item();
        bus.post(colors);
        // The creative tabs' contents, built as the client does when it joins a world.
        List<String> tabs = new ArrayList<>();
        IForgeRegistry<CreativeModeTab> tabRegistry = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_);
        for (CreativeModeTab tab : tabRegistry.getValues()) {
            ResourceLocation id = tabRegistry.getKey(tab);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, ResourceKey.m_135785_(Registries.f_279569_, id));
            bus.post(event);
            tabs.add(id + " " + event.getEntries().size() + " entries");
        }

        loadSummary.add("Loaded " + MODID + ": " + AncientClasses.BRANCHES.get().getValues().size() + " branches, "
                + AncientClasses.ABILITIES.get().getValues().size() + " abilities, " + count(ForgeRegistries.ITEMS) + " items, "
                + count(ForgeRegistries.ENCHANTMENTS) + " enchantments, " + count(ForgeRegistries.MOB_EFFECTS) + " effects, "
                + count(ForgeRegistries.POTIONS) + " potions, " + count(ForgeRegistries.ENTITY_TYPES) + " entity types, "
                + count(ForgeRegistries.SOUND_EVENTS) + " sounds, " + count(ForgeRegistries.MENU_TYPES) + " menus, "
                + count(ForgeRegistries.PARTICLE_TYPES) + " particle types");
        loadSummary.add("Creative tabs: " + String.join(", ", tabs));
        loadSummary.add("Channel " + PacketHandler.INSTANCE.getName() + ": " + PacketHandler.INSTANCE.messageTypes().size() + " messages "
                + PacketHandler.INSTANCE.messageTypes().keySet());
        loadSummary.add("Client: " + keys.registered.size() + " key mappings, " + (mc.gui.overlays.size() - vanillaOverlays) + " overlays, "
                + renderers.renderers.size() + " renderers, " + layerDefs.definitions.size() + " layer definitions, " + layers
                + " render layers, " + particles.providers.size() + " particle providers, " + colors.colors.size() + " item colours");
    }

    private static <T> long count(IForgeRegistry<T> registry) {
        return registry.getValues().stream().filter(v -> registry.getKey(v).m_135827_().equals(MODID)).count();
    }

    private static <T> List<T> concat(java.util.Collection<? extends T> a, java.util.Collection<? extends T> b) {
        List<T> list = new ArrayList<>(a);
        list.addAll(b);
        return list;
    }

    // ---------------------------------------------------------------- the game

    /** A fresh single-player game: the server and its world, the client, one player on each side. */
    public void start() {
        // Each game puts the server config values back to their defaults, where the game reads
        // them from the world's server config file.
        for (ModConfig config : ModLoadingContext.get().getConfigs())
            if (config.getType() == ModConfig.Type.SERVER) resetConfig(config.getSpec());
        for (KeyMapping key : mc.options.keyMappings) key.setDown(false);
        held.clear();
        Screen.altDown = false;
        mc.setScreen(null);
        // Server and client share one thread and advance only through tick actions, unlike the
        // game, whose integrated server ticks on its own thread about twenty times a second.
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        level = server.m_129783_();
        clientLevel = new ClientLevel();
        // Both levels get the same two layers, at y 62 and 63, over x and z from -16 to 16,
        // written straight into each level rather than sent to the client as chunks, as the game
        // would send them.
        floor(level);
        floor(clientLevel);
        level.m_8733_(new BlockPos(0, 64, 0), 0.0F);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        server.m_236740_(profile);
        mc.gameMode.setLocalMode(GameType.SURVIVAL);
        login(new ServerPlayer(server, level, profile));
    }

    private static void resetConfig(ForgeConfigSpec spec) {
        for (ForgeConfigSpec.ConfigValue<?> value : spec.getValues().values()) reset(value);
    }

    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    private static void floor(Level level) {
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) {
                level.m_7731_(new BlockPos(x, 62, z), Blocks.f_50069_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_(), 3);
            }
    }

    /** The client joins as the given server player (fresh local player, same id), then the server places it. */
    private void login(ServerPlayer serverPlayer) {
        joinClient(serverPlayer);
        // Packets go straight to handlePacket, with no network or encoding in between.
        server.m_6846_().placeNewPlayer(new Connection(this::handlePacket), serverPlayer);
        player = serverPlayer;
        syncClient();
    }

    private void joinClient(ServerPlayer serverPlayer) {
        if (mc.player != null) mc.player.m_142687_(Entity.RemovalReason.DISCARDED);
        LocalPlayer local = new LocalPlayer(clientLevel, serverPlayer.m_36316_());
        local.m_20234_(serverPlayer.m_19879_());
        local.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        clientLevel.m_7967_(local);
        mc.setLevel(clientLevel, local);
    }

    // The client's side of the connection: the vanilla packets the server sends the player.
    private void handlePacket(Packet<?> packet) {
        // Only these three packet kinds reach the client, motion and entity events only for the
        // local player; the game's client handles every packet kind.
        if (packet instanceof ClientboundOpenScreenPacket open)
            MenuScreens.open(open.type, open.type.m_39985_(open.containerId, mc.player.m_150109_()), mc, open.title);
        else if (packet instanceof ClientboundSetEntityMotionPacket motion && motion.id == mc.player.m_19879_())
            mc.player.m_20256_(motion.motion);
        else if (packet instanceof ClientboundEntityEventPacket event && event.id == mc.player.m_19879_())
            mc.player.m_7822_(event.event);
    }

    // What the server tells the client of its player each tick: health, food, experience, game
    // mode, inventory (only changed slots); and death, which shows the death screen.
    private void syncClient() {
        LocalPlayer local = mc.player;
        local.m_21153_(player.m_21223_());
        local.m_36324_().m_38705_(player.m_36324_().m_38702_());
        local.m_36324_().m_38717_(player.m_36324_().m_38722_());
        local.f_36078_ = local.experienceLevel = player.f_36078_;
        local.f_36079_ = player.f_36079_;
        local.f_36080_ = player.f_36080_;
        player.f_8941_.m_9290_().m_46398_(local.m_150110_());
        mc.gameMode.setLocalMode(player.f_8941_.m_9290_());
        Container from = player.m_150109_(), to = local.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++)
            if (!ItemStack.m_41728_(from.m_8020_(i), to.m_8020_(i))) to.m_6836_(i, from.m_8020_(i).m_41777_());
        local.m_150109_().f_35977_ = player.m_150109_().f_35977_;
        // The death screen always names the generic cause and is never hardcore, unlike the game,
        // which shows the real death message.
        if (player.m_21224_() && !(mc.screen instanceof DeathScreen))
            mc.setScreen(new DeathScreen(Component.translatable("death.attack.generic", player.m_5446_()), false));
    }

    private void tick() {
        // The server's tick runs before the client's, and both time-left checks get a supplier
        // that always says true, so neither stops early.
        server.m_5705_(() -> true);
        syncClient();
        // Client: a let-go use key stops the item use (the game tells the server), then the HUD,
        // the screen and the level tick.
        if (!mc.options.keyUse.m_90857_())
            for (Player p : List.<Player>of(mc.player, player)) if (p.m_6117_()) p.m_21253_();
        mc.gui.tick();
        if (mc.screen != null) mc.screen.tick();
        clientLevel.m_104726_(() -> true);
        clientLevel.m_104804_();
    }

    // ---------------------------------------------------------------- actions

    /** Plays one action line; prints (and returns) the line, what it did, the new messages and screen. */
    public String act(String line) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        out = new PrintStream(text, true, StandardCharsets.UTF_8);
        try {
            play(line);
        } finally {
            out = console;
        }
        console.print(text.toString(StandardCharsets.UTF_8));
        return text.toString(StandardCharsets.UTF_8);
    }

    private void play(String line) {
        int hash = line.indexOf('#');
        // A '#' starts a comment: "give minecraft:stick 3 # two" plays as "give minecraft:stick
        // 3", with a[0] "give" and rest "minecraft:stick 3"; a blank line prints nothing.
        String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
        if (text.isEmpty()) return;
        out.println("> " + text);
        Screen screenBefore = mc.screen;
        try {
            String[] a = text.split("\\s+");
            String rest = text.substring(a[0].length()).trim();
            switch (a[0]) {
                case "give" -> give(rest);
                case "xp" -> { player.m_6749_(integer(a, 1)); out.println("  level " + player.f_36078_); }
                case "creative" -> { player.f_8941_.m_143473_(onOff(a, 1) ? GameType.CREATIVE : GameType.SURVIVAL); out.println("  game mode " + player.f_8941_.m_9290_()); }
                case "sneak" -> { boolean on = onOff(a, 1); mc.player.m_20260_(on); player.m_20260_(on); out.println("  sneaking " + on); }
                case "tp" -> { for (Entity e : List.of(player, mc.player)) e.m_6021_(number(a, 1), number(a, 2), number(a, 3)); out.println("  at " + vec(player.m_20182_())); }
                case "look" -> { for (Entity e : List.of(player, mc.player)) { e.m_146922_((float) number(a, 1)); e.m_146926_((float) number(a, 2)); } out.println("  looking " + vec(player.m_20154_())); }
                case "block" -> block(a);
                case "spawn" -> spawn(a, text);
                case "key" -> key(arg(a, 1), onOff(a, 2));
                case "use" -> { press(pick()); release(); }
                case "useon" -> { press(hitOn(pos(a, 1))); release(); }
                case "brew" -> brew(arg(a, 1));
                case "tooltip" -> tooltip(a.length > 1 ? EquipmentSlot.m_20747_(a[1]) : EquipmentSlot.MAINHAND);
                case "break" -> { BlockPos pos = pos(a, 1); out.println("  break " + player.f_8941_.m_9280_(pos) + ", now " + ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_())); }
                case "interact" -> out.println("  " + player.m_36157_(entity(arg(a, 1)), InteractionHand.MAIN_HAND));
                case "attack" -> { Entity target = entity(arg(a, 1)); player.m_5706_(target); out.println("  " + describe(target)); }
                case "hurt" -> out.println("  hurt " + player.m_6469_(source(a.length > 2 ? a[2] : "generic"), (float) number(a, 1)) + ", health " + player.m_21223_());
                case "kill" -> { Entity target = entity(arg(a, 1)); target.m_6074_(); out.println("  " + describe(target) + (target.m_6084_() ? "" : " (dead)")); }
                case "die" -> { player.m_6074_(); out.println("  health " + player.m_21223_() + (player.m_21224_() ? ", dead" : "")); }
                case "respawn" -> respawn();
                case "save" -> save();
                case "tick" -> { int n = a.length > 1 ? integer(a, 1) : 1; for (int i = 0; i < n; i++) tick(); out.println("  game time " + level.m_46467_()); }
                case "screen" -> printScreen();
                case "click" -> click(integer(a, 1));
                case "scroll" -> out.println("  " + currentScreen().mouseScrolled(mc.screen.width / 2.0, mc.screen.height / 2.0, number(a, 1)));
                case "close" -> {
                    if (!currentScreen().shouldCloseOnEsc()) out.println("  the screen stays open");
                    else {
                        // A container screen tells the server, which closes its menu.
                        if (mc.screen instanceof AbstractContainerScreen<?>) player.m_6915_();
                        mc.screen.onClose();
                    }
                }
                case "hud" -> hud();
                case "show" -> show(a);
                case "config" -> config(a);
                case "datagen" -> datagen(Path.of(arg(a, 1)));
                case "book" -> book(a, rest);
                default -> throw new IllegalArgumentException("unknown action " + a[0]);
            }
            // A tick action has already synced the client once per tick, so only the other actions
            // sync here.
            if (!a[0].equals("tick")) syncClient();
        } catch (Exception e) {
            boolean argument = e instanceof IllegalArgumentException || e instanceof CommandSyntaxException;
            // Argument errors print their message alone; any other exception prints itself and its
            // first stack frame outside java.* so its source shows.
            out.println("  error: " + (argument && e.getMessage() != null ? e.getMessage() : e + where(e)));
        }
        printMessages();
        if (mc.screen != screenBefore)
            out.println(mc.screen == null ? "  screen closed" : "  screen opened: " + mc.screen.getClass().getSimpleName() + " \"" + mc.screen.getTitle().getString() + "\"");
    }

    private void give(String rest) throws Exception {
        int brace = rest.indexOf('{');
        String[] a = (brace >= 0 ? rest.substring(0, brace) : rest).trim().split("\\s+");
        if (a[0].isEmpty()) throw new IllegalArgumentException("give needs an item");
        String snbt = brace >= 0 ? rest.substring(brace) : "";
        int count = a.length > 1 ? integer(a, 1) : 1;
        EquipmentSlot slot = a.length > 2 ? EquipmentSlot.m_20747_(a[2]) : EquipmentSlot.MAINHAND;
        ItemParser.ItemResult item = ItemParser.m_235305_(VanillaRegistries.m_255371_().m_254861_(Registries.f_256913_).get(), new StringReader(a[0] + snbt));
        ItemStack stack = new ItemInput(item.f_235328_(), item.f_235329_()).m_120980_(count, false);
        player.m_8061_(slot, stack);
        out.println("  " + slot.m_20751_() + ": " + stack(player.m_6844_(slot)));
    }

    // A brewing stand's part for the potion in the main hand: the game's brewing rule with the ingredient.
    private void brew(String ingredient) {
        ResourceLocation id = new ResourceLocation(ingredient);
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("unknown item " + id);
        player.m_21008_(InteractionHand.MAIN_HAND, PotionBrewing.m_43530_(new ItemStack(ForgeRegistries.ITEMS.getValue(id)), player.m_21205_()));
        out.println("  mainhand: " + stack(player.m_21205_()));
    }

    // The item's lines as the inventory shows them on hover.
    private void tooltip(EquipmentSlot slot) {
        for (Component line : mc.player.m_6844_(slot).m_41651_(mc.player, TooltipFlag.f_256752_)) out.println("  " + line.getString());
    }

    private void block(String[] a) {
        ResourceLocation id = new ResourceLocation(arg(a, 4));
        if (!ForgeRegistries.BLOCKS.containsKey(id)) throw new IllegalArgumentException("unknown block " + id);
        BlockPos pos = pos(a, 1);
        for (Level l : List.of(level, clientLevel)) l.m_7731_(pos, ForgeRegistries.BLOCKS.getValue(id).m_49966_(), 3);
        out.println("  " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + id);
    }

    // As the summon command: the entity loaded from the tag (with its id), placed, added.
    private void spawn(String[] a, String text) throws Exception {
        int brace = text.indexOf('{');
        CompoundTag tag = brace >= 0 ? TagParser.m_129359_(text.substring(brace)) : new CompoundTag();
        tag.m_128359_("id", new ResourceLocation(arg(a, 1)).toString());
        Entity entity = EntityType.m_20642_(tag, level).orElseThrow(() -> new IllegalArgumentException("no entity of type " + a[1] + " can be made"));
        entity.m_7678_(number(a, 2), number(a, 3), number(a, 4), entity.m_146908_(), entity.m_146909_());
        level.m_47205_(entity);
        out.println("  " + describe(entity));
    }

    // A key held down or let go: the mod's keys go with Alt; the use key is the right mouse button.
    private void key(String name, boolean down) {
        KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().endsWith("." + name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown key " + name));
        if (key == mc.options.keyUse) {
            if (down) press(pick()); else release();
            if (!down) out.println("  key.use up");
            return;
        }
        if (down) held.add(key); else held.remove(key);
        if (down && key.getKeyModifier() == KeyModifier.ALT) Screen.altDown = true;
        key.setDown(down);
        // The scan code is always 0 here, where the game passes the key's own.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.getKey().getValue(), 0, down ? 1 : 0, Screen.altDown ? GLFW_MOD_ALT : 0));
        Screen.altDown = held.stream().anyMatch(k -> k.getKeyModifier() == KeyModifier.ALT);
        out.println("  " + key.getName() + (down ? " down" : " up"));
    }

    // The right mouse button pressed: the input events, then the use as the game's startUseItem
    // does it: the use key's event, then the block under the cursor, then the held item.
    private void press(BlockHitResult hit) {
        // Only the main hand is tried, and an entity under the cursor is not used, unlike the
        // game's startUseItem, which goes through both hands and also interacts with entities.
        if (mouse(true)) return;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, mc.options.keyUse, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            out.println("  use canceled");
            return;
        }
        InteractionResult result = InteractionResult.PASS;
        if (hit != null) result = player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        if (!result.m_19077_() && !player.m_21205_().m_41619_())
            result = player.f_8941_.m_6261_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND);
        // The client's player uses the item along with the server's.
        if (player.m_6117_()) mc.player.m_6672_(InteractionHand.MAIN_HAND);
        out.println("  use " + (hit != null ? "on " + hit.m_82425_().m_123341_() + " " + hit.m_82425_().m_123342_() + " " + hit.m_82425_().m_123343_() + " " : "") + result
                + (player.m_6117_() ? ", using " + stack(player.m_21211_()) : ""));
    }

    private void release() {
        mouse(false);
    }

    // The right button's input events around its key state; true when a listener cancels the click.
    private boolean mouse(boolean down) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, down ? 1 : 0, 0))) return true;
        mc.options.keyUse.setDown(down);
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(1, down ? 1 : 0, 0));
        return false;
    }

    // The block the player looks at within reach, if any.
    private BlockHitResult pick() {
        HitResult hit = player.m_19907_(player.getBlockReach(), 1.0F, false);
        return hit instanceof BlockHitResult block && hit.m_6662_() == HitResult.Type.BLOCK ? block : null;
    }

    // A click on the face of the block that is turned to the player's eyes.
    private BlockHitResult hitOn(BlockPos pos) {
        // The hit is built rather than taken from the crosshair's ray as in the game: for an eye
        // offset dx 0, dy 1.1, dz 3 from the centre, SOUTH (step z +1) scores 3 and wins, and the
        // hit point moves half a block that way.
        Vec3 center = Vec3.m_82512_(pos);
        Vec3 eye = player.m_146892_();
        double dx = eye.f_82479_ - center.f_82479_, dy = eye.f_82480_ - center.f_82480_, dz = eye.f_82481_ - center.f_82481_;
        Direction face = Arrays.stream(Direction.values())
                .max(Comparator.comparingDouble(d -> d.m_122429_() * dx + d.m_122430_() * dy + d.m_122431_() * dz)).get();
        return new BlockHitResult(center.m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5), face, pos, false);
    }

    private DamageSource source(String name) {
        DamageSources sources = level.m_269111_();
        return switch (name) {
            case "generic" -> sources.m_269264_();
            case "magic" -> sources.m_269425_();
            case "starve" -> sources.m_269064_();
            case "drown" -> sources.m_269063_();
            case "fire", "on_fire" -> sources.m_269387_();
            case "out_of_world" -> sources.m_269341_();
            default -> throw new IllegalArgumentException("unknown damage source " + name + " (generic, magic, starve, drown, on_fire, out_of_world)");
        };
    }

    // Respawn through the player list; the client makes its new player first, as the respawn
    // packet reaches it before the server's respawn event.
    private void respawn() {
        if (!player.m_21224_()) throw new IllegalArgumentException("the player is not dead");
        joinClient(player);
        player = server.m_6846_().m_11236_(player, false);
        mc.player.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        mc.setScreen(null);
        out.println("  respawned at " + vec(player.m_20182_()) + ", health " + player.m_21223_());
    }

    // A relog: the player written to NBT, logged out, and a fresh player read back and logged in.
    private void save() {
        CompoundTag tag = player.m_20240_(new CompoundTag());
        server.m_6846_().m_11286_(player);
        ServerPlayer fresh = new ServerPlayer(server, level, player.m_36316_());
        fresh.m_20258_(tag);
        login(fresh);
        out.println("  saved " + tag.m_128431_().size() + " keys and loaded them into player " + fresh.m_19879_());
    }

    private Screen currentScreen() {
        if (mc.screen == null) throw new IllegalArgumentException("no screen is open");
        return mc.screen;
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (Renderable r : currentScreen().renderables) if (r instanceof AbstractWidget w) widgets.add(w);
        return widgets;
    }

    private void printScreen() {
        Screen screen = currentScreen();
        out.println("  " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\"");
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            out.println("  [" + i + "] " + w.getClass().getSimpleName() + " \"" + w.getMessage().getString() + "\"" + (w.isActive() ? " active" : " inactive")
                    + (w.isVisible() ? "" : " hidden") + " at " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight());
        }
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        // The mouse at -1,-1 leaves every widget at non-negative coordinates unhovered.
        screen.render(graphics, -1, -1, 0.0F);
        graphics.drawn.forEach(d -> out.println("    " + d));
        if (screen instanceof AbstractContainerScreen<?> && player.f_36096_ != null)
            for (int i = 0; i < player.f_36096_.f_38839_.size(); i++)
                if (player.f_36096_.m_38853_(i).m_6657_()) out.println("  slot " + i + ": " + stack(player.f_36096_.m_38853_(i).m_7993_()));
    }

    private void click(int n) {
        // On a container screen: a shift-click on slot n, done by the server's menu.
        if (mc.screen instanceof AbstractContainerScreen<?> && player.f_36096_ != null) {
            // A click on a container screen is always a shift-click, where the game also picks up,
            // places and swaps stacks.
            if (n < 0 || n >= player.f_36096_.f_38839_.size()) throw new IllegalArgumentException("no slot " + n);
            ItemStack moved = player.f_36096_.m_7648_(player, n);
            out.println("  shift-clicked slot " + n + (moved.m_41619_() ? ": nothing moved" : ": " + stack(moved)));
            return;
        }
        List<AbstractWidget> widgets = widgets();
        if (n < 0 || n >= widgets.size()) throw new IllegalArgumentException("no widget " + n);
        AbstractWidget w = widgets.get(n);
        // The click lands at the widget's centre, so when widgets overlap the first one in the
        // list that covers that point takes it, which need not be widget n.
        boolean taken = mc.screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
        out.println("  clicked \"" + w.getMessage().getString() + "\"" + (taken ? "" : ": nothing took the click"));
    }

    private void hud() {
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        mc.gui.render(graphics, 0.0F);
        graphics.drawn.forEach(d -> out.println("    " + d));
    }

    private void show(String[] a) {
        switch (arg(a, 1)) {
            case "player" -> showPlayer();
            case "entities" -> { for (Entity e : level.m_8583_()) out.println("  " + describe(e)); }
            case "class" -> showClass();
            case "blocks" -> showBlocks(pos(a, 2), a.length > 5 ? pos(a, 5) : pos(a, 2));
            default -> throw new IllegalArgumentException("show player|entities|class|blocks X Y Z [X2 Y2 Z2]");
        }
    }

    // The blocks other than air in the box between two corners, on the server.
    private void showBlocks(BlockPos from, BlockPos to) {
        for (BlockPos pos : BlockPos.m_121990_(from, to).toList())
            if (!level.m_8055_(pos).m_60795_() || from.equals(to))
                out.println("  " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()));
    }

    private void showPlayer() {
        ServerPlayer p = player;
        out.println("  health " + p.m_21223_() + "/" + p.m_21233_() + ", food " + p.m_36324_().m_38702_() + " saturation " + p.m_36324_().m_38722_()
                + ", xp level " + p.f_36078_ + " progress " + p.f_36080_ + " total " + p.f_36079_ + ", " + player.f_8941_.m_9290_()
                + (p.m_6144_() ? ", sneaking" : "") + (p.m_20147_() ? ", invulnerable" : ""));
        out.println("  at " + vec(p.m_20182_()) + " rot " + p.m_146908_() + "/" + p.m_146909_() + " motion " + vec(p.m_20184_()) + (p.m_20096_() ? " on ground" : ""));
        out.println(String.format("  input forward %.2f left %.2f", mc.player.input.f_108567_, mc.player.input.f_108566_));
        for (MobEffectInstance effect : p.m_21220_())
            out.println("  effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " " + (effect.m_19564_() + 1) + " for " + effect.m_19557_() + " ticks");
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance instance = p.m_21051_(attribute);
            if (instance == null) continue;
            StringBuilder line = new StringBuilder("  " + ForgeRegistries.ATTRIBUTES.getKey(attribute) + " " + instance.m_22135_());
            if (instance.m_22135_() != instance.m_22115_()) line.append(" (base ").append(instance.m_22115_()).append(")");
            for (AttributeModifier m : instance.m_22122_()) line.append(" [").append(m.m_22214_()).append(" ").append(m.m_22218_()).append(" ").append(m.m_22217_()).append("]");
            out.println(line);
        }
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!p.m_6844_(slot).m_41619_()) out.println("  " + slot.m_20751_() + ": " + stack(p.m_6844_(slot)));
        for (int i = 0; i < p.m_150109_().f_35974_.size(); i++)
            if (!p.m_150109_().f_35974_.get(i).m_41619_()) out.println("  inventory " + i + ": " + stack(p.m_150109_().f_35974_.get(i)));
        for (Component message : p.messages) out.println("  message: " + message.getString());
    }

    private void showClass() {
        for (Player p : List.<Player>of(player, mc.player)) {
            IClassBranches cap = p.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().orElse(null);
            String side = p == player ? "server" : "client";
            if (cap == null) {
                out.println("  " + side + ": no class capability");
                continue;
            }
            out.println("  " + side + ": learned " + AncientClasses.BRANCHES.get().getKey(cap.getLearnedBranch()) + ", souls " + cap.getSoulData().getSoulLevel()
                    + "/" + cap.getSoulData().getMaxSoulLevel() + (cap.getSoulData().getChanneling() ? ", channeling" : "") + (cap.getLimboState() ? ", in limbo" : ""));
            if (p != player) continue;
            for (BranchHolder branch : cap.getBranchHolders()) {
                out.println("    " + AncientClasses.BRANCHES.get().getKey(branch.getBranch()).m_135815_() + (branch.isUnlocked ? " unlocked" : " locked")
                        + (branch.haveRequirement ? "" : ", requirement not met") + ", level " + branch.getLevel() + ", selected " + branch.getSelectedAbility());
                for (BaseAbility.Slot slot : BaseAbility.Slot.values()) {
                    if (branch.getBranch() != cap.getLearnedBranch() || slot == BaseAbility.Slot.NONE) continue;
                    AbilityHolder ability = branch.getAbilityBySlot(slot);
                    if (ability == null || ability.isEmpty()) continue;
                    out.println("      " + slot + " " + AncientClasses.ABILITIES.get().getKey(ability.ability).m_135815_() + " level " + ability.getLevel()
                            + ", cooldown " + ability.getCooldown() + ", duration " + ability.getDuration() + ", cast " + ability.getCastTime());
                }
            }
        }
    }

    // A value of the mod's client or server config, found by its dotted path (case and spaces
    // ignored), read as the type of its default.
    private void config(String[] a) {
        if (a.length < 3) throw new IllegalArgumentException("config PATH VALUE");
        // The words between the action and the value are joined without spaces and lower-cased:
        // "config general.Max Level 10" looks for a key that reads "general.maxlevel" once its
        // spaces are dropped; the game reads these values from its config files.
        String path = String.join("", Arrays.copyOfRange(a, 1, a.length - 1)).toLowerCase();
        String text = a[a.length - 1];
        for (ModConfig config : ModLoadingContext.get().getConfigs())
            for (Map.Entry<String, ForgeConfigSpec.ConfigValue<?>> entry : config.getSpec().getValues().entrySet())
                if (entry.getKey().replace(" ", "").toLowerCase().equals(path)) {
                    setConfig(entry.getValue(), text);
                    out.println("  " + config.getType().name().toLowerCase() + " " + entry.getKey() + " = " + entry.getValue().get());
                    return;
                }
        throw new IllegalArgumentException("no config value " + path);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void setConfig(ForgeConfigSpec.ConfigValue value, String text) {
        Object old = value.getDefault();
        // A list default of numbers reads each part as a Double when it has a dot and as an
        // Integer otherwise, so "[3,4.5]" gives 3 and 4.5; other lists keep strings.
        Object parsed = old instanceof Boolean ? (Object) Boolean.valueOf(text)
                : old instanceof Integer ? (Object) Integer.valueOf(text)
                : old instanceof Double ? (Object) Double.valueOf(text)
                : old instanceof Enum<?> e ? Enum.valueOf(e.getDeclaringClass(), text)
                : old instanceof List<?> list ? (Object) Arrays.stream(text.replaceAll("^\\[|\\]$", "").split(","))
                        .map(s -> !list.isEmpty() && list.get(0) instanceof Number ? (s.contains(".") ? (Object) Double.valueOf(s) : (Object) Integer.valueOf(s)) : s).toList()
                : text;
        // Boolean.valueOf reads any text other than "true" as false, so only the two exact words
        // are accepted.
        if (old instanceof Boolean && !text.equals("true") && !text.equals("false") || !value.test(parsed))
            throw new IllegalArgumentException("value " + text + " not accepted");
        value.set(parsed);
    }

    private void datagen(Path dir) throws IOException {
        DataGenerator generator = new DataGenerator(dir);
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, true, true));
        generator.run();
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> out.println("  " + dir.relativize(f)));
        }
    }

    // Patchouli's part for a custom component: made from its JSON fields, then given its
    // variables, built on page 0, shown in an open book entry and drawn once.
    private void book(String[] a, String rest) throws Exception {
        String name = arg(a, 1);
        Class<?> type;
        try {
            type = Class.forName(name.contains(".") ? name : "com.vallenex.ancientclasses.compat.patchouli." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no component class " + name);
        }
        if (!ICustomComponent.class.isAssignableFrom(type)) throw new IllegalArgumentException(name + " is not a book component");
        JsonObject json = new JsonObject();
        // Fields are key=value pairs after the class name: "x=4 items=[a,b] text=\"hi there\""
        // gives a number, an array of two strings and one quoted string.
        Matcher m = Pattern.compile("(\\w+)=(\\[[^\\]]*\\]|\\{.*\\}|\"[^\"]*\"|\\S+)").matcher(rest.substring(name.length()));
        while (m.find()) json.add(m.group(1), json(m.group(2)));
        ICustomComponent component = (ICustomComponent) new GsonBuilder()
                .registerTypeHierarchyAdapter(IVariable.class, new IVariable.Serializer()).create().fromJson(json, type);
        GuiBookEntry book = new GuiBookEntry(Component.literal(type.getSimpleName()));
        mc.setScreen(book);
        component.onVariablesAvailable(UnaryOperator.identity());
        component.build(json.has("x") ? json.get("x").getAsInt() : 0, json.has("y") ? json.get("y").getAsInt() : 0, 0);
        component.onDisplayed(book);
        book.components.add(component);
        printScreen();
    }

    private static JsonElement json(String value) {
        if (value.startsWith("[") && value.endsWith("]")) {
            JsonArray array = new JsonArray();
            for (String part : value.substring(1, value.length() - 1).split(","))
                if (!part.isBlank()) array.add(json(part.trim()));
            return array;
        }
        if (value.startsWith("{") || value.startsWith("\"")) return JsonParser.parseString(value);
        // "12" becomes a Long, while "1.5" and "2.0" become Doubles because they contain a dot.
        if (value.matches("-?\\d+(\\.\\d+)?")) return new JsonPrimitive(Double.parseDouble(value) % 1 == 0 && !value.contains(".") ? (Number) Long.parseLong(value) : Double.parseDouble(value));
        if (value.equals("true") || value.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(value));
        return new JsonPrimitive(value);
    }

    // ---------------------------------------------------------------- printing and arguments

    private void printMessages() {
        // A new player object, after a login or respawn, restarts its count, so all of its
        // messages are printed.
        if (seenServer != player) { seenServer = player; seenServerMessages = 0; }
        if (seenClient != mc.player) { seenClient = mc.player; seenClientMessages = 0; }
        for (; seenServerMessages < player.messages.size(); seenServerMessages++)
            out.println("  message: " + player.messages.get(seenServerMessages).getString());
        for (; seenClientMessages < mc.player.messages.size(); seenClientMessages++)
            out.println("  message (client): " + mc.player.messages.get(seenClientMessages).getString());
    }

    private String describe(Entity e) {
        String text = "id " + e.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " at " + vec(e.m_20182_());
        if (e instanceof LivingEntity living) text += " health " + living.m_21223_() + "/" + living.m_21233_();
        if (e instanceof Mob mob && mob.m_5448_() != null) text += " target " + mob.m_5448_().m_19879_();
        if (e instanceof LivingEntity living && e != player)
            for (MobEffectInstance effect : living.m_21220_()) text += ", " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " for " + effect.m_19557_();
        return text + (e.m_213877_() ? " (removed)" : "");
    }

    private static String stack(ItemStack stack) {
        if (stack.m_41619_()) return "empty";
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.m_41613_()
                + (stack.m_41763_() ? " damage " + stack.m_41773_() + "/" + stack.m_41776_() : "") + (stack.m_41783_() != null ? " " + stack.m_41783_() : "");
    }

    private static String vec(Vec3 v) {
        return String.format("%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    private Entity entity(String id) {
        if (id.equals("player")) return player;
        // The id goes through number and is cast, so "3.7" finds entity 3.
        Entity e = level.m_6815_((int) number(new String[] { "", id }, 1));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private static BlockPos pos(String[] a, int i) {
        return BlockPos.m_274561_(number(a, i), number(a, i + 1), number(a, i + 2));
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument " + i + " of " + a[0]);
        return a[i];
    }

    private static double number(String[] a, int i) {
        try {
            return Double.parseDouble(arg(a, i));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + a[i]);
        }
    }

    private static int integer(String[] a, int i) {
        double d = number(a, i);
        // "2.0" is accepted and "2.5" rejected; values past the int range are clamped by the cast
        // to Integer.MAX_VALUE or MIN_VALUE.
        if (d != Math.rint(d)) throw new IllegalArgumentException("not a whole number: " + a[i]);
        return (int) d;
    }

    private static boolean onOff(String[] a, int i) {
        return switch (arg(a, i)) {
            case "on", "down" -> true;
            case "off", "up" -> false;
            default -> throw new IllegalArgumentException("expected on|off or down|up: " + a[i]);
        };
    }

    private static String where(Exception e) {
        for (StackTraceElement frame : e.getStackTrace())
            if (!frame.getClassName().startsWith("java.")) return " at " + frame;
        return "";
    }
}
