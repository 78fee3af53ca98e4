// Stand-in for Minecraft, not the real library: only what the mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA }
}
