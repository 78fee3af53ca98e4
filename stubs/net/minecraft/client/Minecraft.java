// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * The client: its player, level and open screen. Fields the mod reads by both names (player and
 * f_91074_, level and f_91073_, screen and f_91080_) are only set through setLevel / setScreen,
 * which keep both names in step.
 */
public class Minecraft {
    /** The GUI size screens are laid out for (a 854x480 window at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    /** options */
    public final Options f_91066_ = options;
    public final Font font = new Font();
    /** font */
    public final Font f_91062_ = font;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    /** gameMode */
    public final MultiPlayerGameMode f_91072_ = gameMode;
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ForgeGui gui = new ForgeGui(this);
    public LocalPlayer player;
    /** player */
    public LocalPlayer f_91074_;
    public ClientLevel level;
    /** level */
    public ClientLevel f_91073_;
    public Screen screen;
    /** screen */
    public Screen f_91080_;
    private Entity cameraEntity;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final ProfilerFiller profiler = new ProfilerFiller() {
        @Override
        public void m_6180_(String name) {
        }

        @Override
        public void m_7238_() {
        }
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return getInstance();
    }

    /** Joins (or, with nulls, leaves) a level as the given player, who also becomes the camera. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.level = this.f_91073_ = level;
        this.player = this.f_91074_ = player;
        this.cameraEntity = player;
    }

    /** Opens the screen (null closes it): the old one is removed, the new one laid out. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = this.f_91080_ = screen;
        // Always laid out at 427×240, unlike Minecraft, which uses the window's scaled size.
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        setScreen(screen);
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    /** getCameraEntity */
    public Entity m_91288_() {
        return getCameraEntity();
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    /** getProfiler */
    public ProfilerFiller m_91307_() {
        return profiler;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return getSoundManager();
    }
}
