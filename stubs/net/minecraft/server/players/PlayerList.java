// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

// The players logged in to the server.
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    // A player joins over the connection: put in the world and on the list, then Forge's event.
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        ((ServerLevel) player.m_9236_()).m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    // The player leaves the list and the world.
    public void m_11286_(ServerPlayer player) {
        // Forge's PlayerLoggedOutEvent is not posted here, unlike Minecraft with Forge.
        players.remove(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    // A new player object takes the dead (or returning) one's place, keeping what the game keeps
    // and its connection.
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        // The player always respawns in the overworld at the world spawn; Minecraft tries the
        // player's bed or anchor first.
        ServerLevel level = server.m_129783_();
        player.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerPlayer respawned = new ServerPlayer(server, level, player.m_36316_());
        respawned.f_8906_ = player.f_8906_;
        respawned.f_8906_.f_9743_ = respawned;
        respawned.m_9015_(player, keepEverything);
        respawned.m_20234_(player.m_19879_());
        players.set(players.indexOf(player), respawned);
        level.m_8834_(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepEverything));
        return respawned;
    }
}
