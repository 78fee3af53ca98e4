/*
 * Subscribes to the mod event bus for registry creation and data generation. When data generation
 * runs, onDataGen adds the mod's recipe provider to the generator, built with the generator's pack
 * output.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.data.AncientClassesRecipeProvider;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.NewRegistryEvent;

@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
public class RegistryHandler
{
    private static final int MAX_VARINT = Integer.MAX_VALUE - 1;
    
    @SubscribeEvent
    public static void onNewRegistration(NewRegistryEvent event)
    {
    }

    @SubscribeEvent
    public static void onDataGen(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        // event.includeServer() decides whether the provider is active, so the recipes are
        // generated only in runs that include server data.
        generator.addProvider(event.includeServer(), new AncientClassesRecipeProvider(generator.getPackOutput()));
    }
}
