// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sounds the mod names, registered under the game's ids. */
public class SoundEvents {
    public static final SoundEvent f_11672_ = register("item.armor.equip_chain");
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11746_ = register("block.beacon.activate");
    public static final SoundEvent f_11772_ = register("item.bottle.empty");
    public static final SoundEvent f_11871_ = register("block.enchantment_table.use");
    public static final SoundEvent f_11874_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11887_ = register("entity.evoker.prepare_attack");
    public static final SoundEvent f_11888_ = register("entity.evoker.prepare_summon");
    public static final SoundEvent f_11889_ = register("entity.evoker.prepare_wololo");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11919_ = register("entity.ghast.ambient");
    public static final SoundEvent f_11921_ = register("entity.ghast.hurt");
    public static final SoundEvent f_11923_ = register("entity.ghast.shoot");
    public static final SoundEvent f_12032_ = register("entity.illusioner.mirror_move");
    public static final SoundEvent f_12104_ = register("entity.iron_golem.repair");
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    public static final SoundEvent f_12404_ = register("particle.soul_escape");
    public static final SoundEvent f_12553_ = register("entity.witch.throw");
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");

    private static SoundEvent register(String id) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        SoundEvent sound = register(id);
        // In the game this holder is the one the sound registry itself keeps; here a new one is
        // built from the key and the sound.
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256840_, sound.m_11660_()), sound);
    }
}
