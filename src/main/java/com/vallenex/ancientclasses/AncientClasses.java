/*
 * Sets up the mod when Forge constructs this class: the constructor attaches lifecycle listeners,
 * the client and server config specs, the handler classes' deferred registers and the gameplay
 * event handlers to the mod and game event buses. The branch and ability registry suppliers are
 * static, so they are created when the class loads, before the constructor attaches their deferred
 * registers. Later, common setup starts the packet channel and recipes, and client setup binds
 * keys, renderers and a menu screen. The inter-mod hooks do nothing.
 */
package com.vallenex.ancientclasses;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BoneBranchHandler;
import com.vallenex.ancientclasses.abilities.diamondbranch.DiamondBranchHandler;
import com.vallenex.ancientclasses.abilities.featherbranch.FeatherBranchHandler;
import com.vallenex.ancientclasses.abilities.leafbranch.LeafBranchHandler;
import com.vallenex.ancientclasses.abilities.stonebranch.StoneBranchHandler;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.ContainerHandler;
import com.vallenex.ancientclasses.handlers.CreativeTabHandler;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.handlers.EventsHandler;
import com.vallenex.ancientclasses.handlers.ItemHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.handlers.ParticleHandler;
import com.vallenex.ancientclasses.handlers.PotionHandler;
import com.vallenex.ancientclasses.handlers.RenderHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("ancientclasses")
public class AncientClasses
{
    /**
     * Shared logger for the mod; the no-argument LogManager call names it after this class.
     */
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * Asks the branch deferred register to build a custom registry with default builder settings;
     * the returned supplier only yields a registry once Forge has created its registries, so get()
     * cannot be used while the class is still loading.
     */
    public static final Supplier<IForgeRegistry<BaseBranch>> BRANCHES = BranchHandler.BRANCHES.makeRegistry(RegistryBuilder::new);
    /**
     * Same as the branch registry, for abilities; the wildcard lets abilities with different
     * config types share one registry.
     */
    public static final Supplier<IForgeRegistry<BaseAbility<?>>> ABILITIES = AbilityHandler.ABILITIES.makeRegistry(RegistryBuilder::new);

    /**
     * Everything is wired here because deferred registers must be attached to the mod bus before
     * the registry events fire.
     */
    public AncientClasses() {

        // Each listener is bound as a method reference, so the event type it receives comes from
        // its parameter type.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::enqueueIMC);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::processIMC);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::doClientStuff);
        // Client and server specs are registered separately; Forge keeps server configs per world
        // and client configs local.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AncientClassesConfig.clientSpec);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, AncientClassesConfig.serverSpec);
        // Registering the class object rather than an instance subscribes its static event methods
        // to the mod bus.
        FMLJavaModLoadingContext.get().getModEventBus().register(AncientClassesConfig.class);
        MinecraftForge.EVENT_BUS.register(this);
        // Each deferred register must be attached to the mod bus so that its entries are created
        // during registration.
        AbilityHandler.ABILITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        BranchHandler.BRANCHES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ContainerHandler.MENUS.register(FMLJavaModLoadingContext.get().getModEventBus());
        EnchantmentHandler.ENCHANTMENTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        PotionHandler.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        PotionHandler.POTIONS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ItemHandler.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        CreativeTabHandler.TABS.register(FMLJavaModLoadingContext.get().getModEventBus());
        EntityHandler.ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        SoundHandler.SOUND_EVENTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ParticleHandler.PARTICLES.register(FMLJavaModLoadingContext.get().getModEventBus());

        // One general handler plus one per branch are registered as instances, so their non-static
        // annotated methods receive game events.
        MinecraftForge.EVENT_BUS.register(new EventsHandler());
        MinecraftForge.EVENT_BUS.register(new StoneBranchHandler());
        MinecraftForge.EVENT_BUS.register(new DiamondBranchHandler());
        MinecraftForge.EVENT_BUS.register(new BoneBranchHandler());
        MinecraftForge.EVENT_BUS.register(new FeatherBranchHandler());
        MinecraftForge.EVENT_BUS.register(new LeafBranchHandler());

    }

    private void setup(final FMLCommonSetupEvent event)
    {
        PacketHandler.init();
        PotionHandler.registerRecipes();
        // Cauldron recipes are queued to run on the main thread after the parallel setup phase,
        // while the packet and potion steps above run directly on the setup thread.
        event.enqueueWork(
                () -> {
                    ItemHandler.registerCauldronRecipes();
                });
    }

    /**
     * Runs only on the client: key bindings and renderers first, then the menu screen binding on
     * the main thread.
     */
    private void doClientStuff(final FMLClientSetupEvent event) {
        KeyBindingHandler.init();
        RenderHandler.registerRenders();
        event.enqueueWork(
            () -> {
                // Passes the FLOWER_ARMOR entry and a factory that casts each menu to ChestMenu
                // and wraps it in a ContainerScreen; the cast throws ClassCastException if that
                // entry produces another menu class.
                MenuScreens.m_96206_(ContainerHandler.FLOWER_ARMOR.get(), (menu, inventory, title) ->
                        new ContainerScreen((ChestMenu) menu, inventory, title));
            });
    }

    /**
     * Inter-mod messaging is listened for, but nothing is sent or processed.
     */
    private void enqueueIMC(final InterModEnqueueEvent event)
    {
    }

    private void processIMC(final InterModProcessEvent event)
    {
    }
}
