// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.particle;

/** The textures of a particle type (drawing only). */
public interface SpriteSet {
}
