// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.biome;

// The stand-in's one biome (plains): only its temperature.
public final class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float m_47554_() {
        return baseTemperature;
    }
}
