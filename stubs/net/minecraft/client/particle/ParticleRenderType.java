// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    /** TERRAIN_SHEET */
    f_107429_,
    /** PARTICLE_SHEET_OPAQUE */
    f_107430_,
    /** PARTICLE_SHEET_TRANSLUCENT */
    f_107431_
}
