// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
