// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

/** Keeps which post effect is loaded; nothing is drawn. */
public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance();
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX_SHADER;
    }

    /** currentEffect */
    public PostChain m_109149_() {
        return postEffect;
    }

    /** loadEffect */
    public void m_109128_(ResourceLocation location) {
        // No effect file is read here, unlike the game.
        postEffect = new PostChain(location.toString());
    }

    /** shutdownEffect */
    public void m_109086_() {
        postEffect = null;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
