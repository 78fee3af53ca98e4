// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
