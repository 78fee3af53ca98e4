// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

    // Puts the player in the world and on the list.
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ((ServerLevel) player.m_9236_()).m_8834_(player);
    }

    // A new player object takes the dead (or returning) one's place, keeping what the game keeps.
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        ServerLevel level = server.m_129783_();
        player.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerPlayer respawned = new ServerPlayer(server, level, player.m_36316_());
        respawned.m_9015_(player, keepEverything);
        respawned.m_20234_(player.m_19879_());
        players.set(players.indexOf(player), respawned);
        level.m_8834_(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepEverything));
        return respawned;
    }
}
