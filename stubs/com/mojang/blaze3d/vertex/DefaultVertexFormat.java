// Stand-in for Minecraft, not the real library: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat();
}
