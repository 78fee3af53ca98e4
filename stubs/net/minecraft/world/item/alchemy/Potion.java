// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public static Potion m_43489_(String name) {
        return ForgeRegistries.POTIONS.getValue(ResourceLocation.m_135820_(name));
    }

    // The translation key: prefix + the potion's name (its registry path unless given).
    public String m_43492_(String prefix) {
        return prefix + (name != null ? name : ForgeRegistries.POTIONS.getKey(this).m_135815_());
    }

    public List<MobEffectInstance> m_43488_() {
        return effects;
    }

    public boolean m_43491_() {
        return effects.stream().anyMatch(e -> e.m_19544_().m_8093_());
    }
}
