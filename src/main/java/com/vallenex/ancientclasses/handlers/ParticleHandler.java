/*
 * Registers the mod's particle types through a DeferredRegister under the ancientclasses namespace
 * and, on the client, binds each type to the factory that creates its particles. Plain types use
 * the two-argument register. Types that carry options, such as a color or a block state, use the
 * four-argument overload, which also needs a deserializer and a codec builder.
 * registerParticleProviders runs on the mod event bus and reads every RegistryObject, so it
 * depends on the types having been registered already.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.particle.ColorParticleOption;
import com.vallenex.ancientclasses.particle.ColoredSporeParticle;
import com.vallenex.ancientclasses.particle.EnergySpellParticle;
import com.vallenex.ancientclasses.particle.IntensifiedBlockParticle;
import com.vallenex.ancientclasses.particle.ScatterSpellParticle;
import com.vallenex.ancientclasses.particle.SoulSpellParticle;
import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ParticleHandler {

    /**
     * PARTICLES is declared before the RegistryObject fields because static initializers run in
     * source order. If it came later, the register calls below would still see it as null.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "ancientclasses");

    public static RegistryObject<SimpleParticleType> ENERGY_SPELL = register("energy_spell",false);
    public static RegistryObject<SimpleParticleType> MAGIC_DAMAGE = register("magic_damage", false);
    public static RegistryObject<SimpleParticleType> FIRE_DAMAGE = register("fire_damage", false);
    public static RegistryObject<SimpleParticleType> BLAST_DAMAGE = register("blast_damage", false);
    public static RegistryObject<SimpleParticleType> PROJECTILE_DAMAGE = register("projectile_damage", false);
    public static RegistryObject<ParticleType<ColorParticleOption>> COLORED_SPORE = register("colored_spore", false, ColorParticleOption.DESERIALIZER, ColorParticleOption::codec);
    public static RegistryObject<ParticleType<ColorParticleOption>> SOUL_SPELL = register("soul_spell", false, ColorParticleOption.DESERIALIZER, ColorParticleOption::codec);

    public static RegistryObject<ParticleType<BlockParticleOption>> INTENSE_BLOCK = register("intense_block", false, BlockParticleOption.f_123624_, BlockParticleOption::m_123634_);


    private static RegistryObject<SimpleParticleType> register(String name, boolean alwaysShow){
        // The supplier defers creating the type until the registry asks for it, and each call
        // builds a fresh instance.
        return PARTICLES.register(name, () -> new SimpleParticleType(alwaysShow));
    }


    private static <T extends ParticleOptions>RegistryObject<ParticleType<T>> register(String name, boolean alwaysShow, ParticleOptions.Deserializer<T> deserializer,  Function<ParticleType<T>, Codec<T>> codecFunction){
        // An anonymous subclass is used so that its codec method can pass the type itself to
        // codecFunction. This lets the options codec refer to the type it belongs to.
        return PARTICLES.register(name, () -> new ParticleType<T>(alwaysShow,deserializer ) {
            @Override
            public Codec<T> m_7652_() {
                return codecFunction.apply(this);
            }
        });
    }


    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Each sprite-set provider receives the sprites registered for its type. The four damage
        // particles therefore share ScatterSpellParticle behavior, but each has its own sprite
        // set.
        event.registerSpriteSet(ENERGY_SPELL.get(), EnergySpellParticle.Provider::new);
        event.registerSpriteSet(MAGIC_DAMAGE.get(), ScatterSpellParticle.Provider::new);
        event.registerSpriteSet(FIRE_DAMAGE.get(), ScatterSpellParticle.Provider::new);
        event.registerSpriteSet(BLAST_DAMAGE.get(), ScatterSpellParticle.Provider::new);
        event.registerSpriteSet(PROJECTILE_DAMAGE.get(), ScatterSpellParticle.Provider::new);
        event.registerSpriteSet(COLORED_SPORE.get(), ColoredSporeParticle.Provider::new);
        event.registerSpriteSet(SOUL_SPELL.get(), SoulSpellParticle.Provider::new);
        // INTENSE_BLOCK is registered as special, with a single provider instance and no sprite
        // set.
        event.registerSpecial(INTENSE_BLOCK.get(), new IntensifiedBlockParticle.Provider());
    }
}
