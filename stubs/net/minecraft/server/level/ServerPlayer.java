// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    // Set when the player's connection is made (the connection assigns itself here)
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_;
    private final ServerStatsCounter stats;
    private int containerCounter;
    private int lastSentExp = -1;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        // No stats file: the counter lives in memory
        this.stats = new ServerStatsCounter(server, null);
    }

    // The respawned (or returning) player takes over what the game keeps, then Forge's Clone event
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        Abilities oldAbilities = old.m_150110_();
        m_150110_().f_35934_ = oldAbilities.f_35934_;
        m_150110_().f_35936_ = oldAbilities.f_35936_;
        m_150110_().f_35937_ = oldAbilities.f_35937_;
        m_150110_().f_35938_ = oldAbilities.f_35938_;
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            m_150109_().m_36006_(old.m_150109_());
            f_36078_ = old.f_36078_;
            experienceLevel = f_36078_;
            f_36079_ = old.f_36079_;
            f_36080_ = old.f_36080_;
        }
        if (keepEverything) {
            m_21153_(old.m_21223_());
            f_36097_ = old.f_36097_;
        }
        // Unlike Minecraft, the ender chest is not carried over.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }

    @Override
    public void m_6749_(int levels) {
        super.m_6749_(levels);
        lastSentExp = -1;
    }

    // As the game does, the client hears of experience changes after the tick
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36079_ != lastSentExp && f_8906_ != null) {
            lastSentExp = f_36079_;
            f_8906_.m_9829_(new ClientboundSetExperiencePacket(f_36080_, f_36079_, f_36078_));
        }
    }

    // The client is told that the use ends, so its player ends it too.
    @Override
    protected void m_8095_() {
        // This is sent even when no item is in use; Minecraft sends it only while one is.
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundEntityEventPacket(this, (byte) 9));
        super.m_8095_();
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    @Override
    public void m_6278_(Stat<?> stat, int amount) {
        stats.m_13023_(this, stat, amount);
    }

    // Opens the provider's menu on the server and tells the client to show its screen
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, no slot listener is added and Forge's PlayerContainerEvent.Open is not
        // posted.
        f_36096_ = menu;
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundOpenScreenPacket(containerCounter, menu.m_6772_(), provider.m_5446_()));
        return OptionalInt.of(containerCounter);
    }
}
