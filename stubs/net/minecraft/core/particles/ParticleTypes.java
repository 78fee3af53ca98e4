// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla particle types the mod names, registered under the game's ids. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame", false);
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", false);
    public static final SimpleParticleType f_123746_ = register("soul", false);
    public static final SimpleParticleType f_123748_ = register("happy_villager", false);
    public static final SimpleParticleType f_123749_ = register("composter", false);
    public static final SimpleParticleType f_123750_ = register("heart", false);
    public static final SimpleParticleType f_123751_ = register("instant_effect", false);
    public static final SimpleParticleType f_123759_ = register("poof", false);
    public static final SimpleParticleType f_123760_ = register("portal", false);
    public static final SimpleParticleType f_123765_ = register("squid_ink", false);
    public static final SimpleParticleType f_123766_ = register("sweep_attack", false);
    public static final SimpleParticleType f_123771_ = register("witch", false);
    /**
     * The game registers this type with the limiter override on; here it gets false, and
     * ParticleType drops the flag anyway.
     */
    public static final SimpleParticleType f_123778_ = register("campfire_signal_smoke", false);
    public static final SimpleParticleType f_123783_ = register("ash", false);
    public static final SimpleParticleType f_123809_ = register("enchant", false);
    /**
     * The game also sets the limiter override for this type; here it is false and ignored.
     */
    public static final SimpleParticleType f_123813_ = register("explosion", false);
    public static final SimpleParticleType f_175824_ = register("falling_dripstone_water", false);
    public static final SimpleParticleType f_175832_ = register("falling_spore_blossom", false);
    public static final SimpleParticleType f_175833_ = register("spore_blossom_air", false);

    private static SimpleParticleType register(String id, boolean overrideLimiter) {
        SimpleParticleType type = new SimpleParticleType(overrideLimiter);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
