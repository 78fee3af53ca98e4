// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A render type, known by its name; nothing is drawn with it. */
public class RenderType extends RenderStateShard {

    private RenderType(String name) {
        super(name, () -> {}, () -> {});
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Only the name is kept; the game's create also keeps format, mode and state.
        return new RenderType(name);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        // The game caches this type and the next two per texture; each call here makes a new
        // object.
        return new RenderType("entity_cutout_no_cull " + texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent " + texture);
    }

    /** entityCutout */
    public static RenderType m_110446_(ResourceLocation texture) {
        return new RenderType("entity_cutout " + texture);
    }

    /** energySwirl */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl " + texture);
    }

    /** translucent */
    public static RenderType m_110469_() {
        // The game returns one shared instance; each call here makes a new one.
        return new RenderType("translucent");
    }

    public static final class CompositeState {
        private CompositeState() {
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }
    }

    /** Takes the states and keeps none of them. */
    public static final class CompositeStateBuilder {
        /** setShaderState */
        public CompositeStateBuilder m_173292_(RenderStateShard state) {
            return this;
        }

        /** setTextureState */
        public CompositeStateBuilder m_173290_(RenderStateShard state) {
            return this;
        }

        /** setTransparencyState */
        public CompositeStateBuilder m_110685_(RenderStateShard state) {
            return this;
        }

        /** setCullState */
        public CompositeStateBuilder m_110661_(RenderStateShard state) {
            return this;
        }

        /** setLightmapState */
        public CompositeStateBuilder m_110671_(RenderStateShard state) {
            return this;
        }

        /** setDepthTestState */
        public CompositeStateBuilder m_110663_(RenderStateShard state) {
            return this;
        }

        /** setOverlayState */
        public CompositeStateBuilder m_110677_(RenderStateShard state) {
            return this;
        }

        /** createCompositeState */
        public CompositeState m_110691_(boolean outline) {
            return new CompositeState();
        }
    }
}
