// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer of each entity type, and of the two player skin models. */
public class EntityRenderDispatcher {
    /** renderers (private in the game; read by the mod) */
    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    /** playerRenderers, by skin model name ("default", "slim") */
    public final Map<String, EntityRenderer<? extends net.minecraft.world.entity.player.Player>> playerRenderers = new HashMap<>();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    /** Builds a renderer from each provider, and the two player renderers (as a resource reload does). */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers, EntityModelSet models) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models);
        f_114362_.clear();
        providers.forEach((type, provider) -> f_114362_.put(type, ((EntityRendererProvider) provider).m_174009_(context)));
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    /** getRenderer: the wide player renderer for client players, else the entity type's one. */
    public EntityRenderer<?> m_114382_(Entity entity) {
        // This is always the wide model, unlike the game, which picks the slim one for slim skins.
        if (entity instanceof AbstractClientPlayer) return playerRenderers.get("default");
        return f_114362_.get(entity.m_6095_());
    }

    /** distanceToSqr: from the camera */
    public double m_114471_(Entity entity) {
        return Minecraft.getInstance().f_91063_.m_109153_().m_90583_().m_82557_(entity.m_20182_());
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() {
        // This is always the identity rotation; the game follows the camera.
        return new Quaternionf();
    }

    /** getItemInHandRenderer */
    public ItemInHandRenderer m_234586_() {
        return itemInHandRenderer;
    }

    /** getPackedLightCoords: full brightness, as there is no lighting here */
    public int m_114394_(Entity entity, float partialTick) {
        return 15728880;
    }
}
