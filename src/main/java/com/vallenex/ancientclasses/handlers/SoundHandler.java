/*
 * Declares the mod's sound events through a Forge DeferredRegister under the ancientclasses
 * namespace. Each static field calls register, which queues a supplier under the given path. The
 * SoundEvent is only built once the DeferredRegister has been registered with the mod event bus
 * and registration fires, so reading a field's value before then is not possible.
 */
package com.vallenex.ancientclasses.handlers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SoundHandler
{
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "ancientclasses");

    /**
     * The path string, not the field name, is what sound definitions must match. For example
     * AGILE_HANDS_ABILITY_USE registers "ability.ancientclasses.sonar" and EQUILIBRATE_ABILITY_USE
     * registers "ability.ancientclasses.small_wind".
     */
    public static RegistryObject<SoundEvent> BOOST_ABILITY_USE = register("ability.ancientclasses.boost.use");
    public static RegistryObject<SoundEvent> PROTECT_ABILITY_USE = register("ability.ancientclasses.protect.use");
    public static RegistryObject<SoundEvent> DASH_ABILITY_USE = register("ability.ancientclasses.dash.use");
    public static RegistryObject<SoundEvent> LEECH_ABILITY_USE = register("ability.ancientclasses.leech.use");
    public static RegistryObject<SoundEvent> BONE_SPELL_USE = register("ability.ancientclasses.bone_spell.use");
    public static RegistryObject<SoundEvent> BONE_SPELL_LAUNCH = register("ability.ancientclasses.bone_spell.launch");
    public static RegistryObject<SoundEvent> SHOT_ABILITY_USE = register("ability.ancientclasses.shot");
    public static RegistryObject<SoundEvent> AGILE_HANDS_ABILITY_USE = register("ability.ancientclasses.sonar");
    public static RegistryObject<SoundEvent> SLIDE_ABILITY_USE = register("ability.ancientclasses.slide");
    public static RegistryObject<SoundEvent> HINTS_ABILITY_USE = register("ability.ancientclasses.hints");
    public static RegistryObject<SoundEvent> EQUILIBRATE_ABILITY_USE = register("ability.ancientclasses.small_wind");
    public static RegistryObject<SoundEvent> IMITATE_ABILITY_USE = register("ability.ancientclasses.strong_wind");
    public static RegistryObject<SoundEvent> BARGAIN_ABILITY_TICK = register("ability.ancientclasses.bargain.tick");
    public static RegistryObject<SoundEvent> SLIDE_ABILITY_FLY = register("ability.ancientclasses.slide.fly");

    private static <T extends SoundEvent> RegistryObject<SoundEvent> register(String soundName)
    {
        // The same soundName is both the registry key and the path of the ResourceLocation given
        // to the SoundEvent factory, so the two can't differ.
        return SOUND_EVENTS.register(soundName, () -> SoundEvent.m_262824_(new ResourceLocation("ancientclasses", soundName)));
    }
}
