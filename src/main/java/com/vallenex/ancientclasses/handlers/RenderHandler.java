/*
 * Client-only wiring for rendering on the mod event bus. It creates two model layer locations in
 * the mod namespace, supplies their geometry when Forge asks for layer definitions, binds a
 * renderer to each custom entity type, tints the dyeable armour items and adds two extra layers to
 * every player skin renderer that is present. The static layer fields are built when the class
 * loads, so registerRenders and registerLayerDefinitions share the same instances. registerRenders
 * has no @SubscribeEvent, so the bus never calls it and it must be called directly.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.entity.layers.LayerAbilityRender;
import com.vallenex.ancientclasses.entity.layers.LayerMorph;
import com.vallenex.ancientclasses.entity.model.SoulLightModel;
import com.vallenex.ancientclasses.entity.model.SunHatModel;
import com.vallenex.ancientclasses.entity.render.RenderBoneHorse;
import com.vallenex.ancientclasses.entity.render.RenderBonePlayer;
import com.vallenex.ancientclasses.entity.render.RenderGhastling;
import com.vallenex.ancientclasses.entity.render.RenderSoulKnot;
import com.vallenex.ancientclasses.entity.render.RenderSoulLight;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ancientclasses", bus = Mod.EventBusSubscriber.Bus.MOD, value = { Dist.CLIENT })
public class RenderHandler {

    // Both locations use the layer name "main", so register("sunhat") gives ancientclasses:sunhat
    // with layer main.
    public static final ModelLayerLocation SUNHAT = register("sunhat");
    public static final ModelLayerLocation SOULLIGHT = register("soullight");

    public static ModelLayerLocation register(String name) { return new ModelLayerLocation(new ResourceLocation("ancientclasses", name), "main"); }

    public static void registerRenders() {
        // Adds both locations to a static collection held by ModelLayers, next to the built-in
        // layers.
        ModelLayers.f_171262_.add(SUNHAT);
        ModelLayers.f_171262_.add(SOULLIGHT);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The suppliers put off building the geometry until the event calls them.
        event.registerLayerDefinition(SUNHAT, () -> SunHatModel.createLayer());
        event.registerLayerDefinition(SOULLIGHT, () -> SoulLightModel.createLayer());
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The spell entities and the ink cloud get NoopRenderer, so they exist in the world but
        // draw no model of their own.
        event.registerEntityRenderer(EntityHandler.CONDENSE_SPELL.get(), NoopRenderer::new);
        event.registerEntityRenderer(EntityHandler.ROUSE_SPELL.get(), NoopRenderer::new);
        event.registerEntityRenderer(EntityHandler.BARGAIN_SPELL.get(), NoopRenderer::new);
        event.registerEntityRenderer(EntityHandler.GHASTLING.get(), context  -> new RenderGhastling(context));
        event.registerEntityRenderer(EntityHandler.EMPTY_BODY.get(), context -> new RenderBonePlayer(context));
        event.registerEntityRenderer(EntityHandler.BONE_HORSE.get(), context -> new RenderBoneHorse(context));
        event.registerEntityRenderer(EntityHandler.SOUL_KNOT.get(), context -> new RenderSoulKnot(context));
        event.registerEntityRenderer(EntityHandler.SOUL_LIGHT.get(), context -> new RenderSoulLight(context));
        event.registerEntityRenderer(EntityHandler.EQUILIBRATE_SPELL.get(), NoopRenderer::new);
        event.registerEntityRenderer(EntityHandler.INK_CLOUD.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Tint index 0 takes the colour read through the stack's item, cast to DyeableLeatherItem,
        // and any higher index returns -1. The cast expects every listed item to implement that
        // interface, or a ClassCastException is thrown when the item is tinted.
        event.register((stack, tintIndex) -> tintIndex > 0 ? -1 : ((DyeableLeatherItem)stack.m_41720_()).m_41121_(stack),
            ItemHandler.VINE_CHESTPLATE.get(), ItemHandler.VINE_LEGGINGS.get(), ItemHandler.WARPED_CHESTPLATE.get(), ItemHandler.WARPED_LEGGINGS.get(),
            ItemHandler.CHORUS_CHESTPLATE.get(), ItemHandler.CHORUS_LEGGINGS.get(), ItemHandler.SUNHAT_HELMET.get());
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event){
        // A skin name whose renderer is null is skipped. Each renderer gets LayerAbilityRender
        // first and then LayerMorph, both through raw-type casts to RenderLayerParent.
        for(String skin : event.getSkins()) {
            if(event.getSkin(skin) != null){
                event.getSkin(skin).m_115326_(new LayerAbilityRender<>((RenderLayerParent) event.getSkin(skin), event.getEntityModels()));
                event.getSkin(skin).m_115326_(new LayerMorph<>((RenderLayerParent) event.getSkin(skin), event.getEntityModels()));
            }
        }
    }

}
