// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named piece of render state; the setup and clear tasks are never run here. */
public abstract class RenderStateShard {
    /** RENDERTYPE_ENTITY_TRANSLUCENT_SHADER */
    protected static final RenderStateShard f_173066_ = shard("rendertype_entity_translucent");
    /** RENDERTYPE_ENTITY_SOLID_SHADER */
    protected static final RenderStateShard f_173112_ = shard("rendertype_entity_solid");
    /** NO_CULL */
    protected static final RenderStateShard f_110110_ = shard("no_cull");
    /** LEQUAL_DEPTH_TEST */
    protected static final RenderStateShard f_110111_ = shard("lequal_depth_test");
    /** NO_TRANSPARENCY */
    protected static final RenderStateShard f_110134_ = shard("no_transparency");
    /** ADDITIVE_TRANSPARENCY */
    protected static final RenderStateShard f_110135_ = shard("additive_transparency");
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final RenderStateShard f_110139_ = shard("translucent_transparency");
    /** LIGHTMAP */
    protected static final RenderStateShard f_110152_ = shard("lightmap");
    /** OVERLAY */
    protected static final RenderStateShard f_110154_ = shard("overlay");

    protected final String name;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    private static RenderStateShard shard(String name) {
        return new RenderStateShard(name, () -> {}, () -> {}) {
        };
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Blur and mipmap are dropped here; the game applies them when binding the texture.
            super("texture " + texture, () -> {}, () -> {});
        }
    }
}
