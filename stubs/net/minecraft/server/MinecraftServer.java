// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

// The single-player server: one world (the overworld) and the players on it.
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private GameProfile singleplayerProfile;
    private int tickCount;

    public ServerLevel m_129783_() {
        return overworld;
    }

    /**
     * Only the overworld exists here, so any other dimension gives null, unlike Minecraft, which
     * also has the nether and the end.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return dimension == Level.f_46428_ ? overworld : null;
    }

    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public int m_129921_() {
        return tickCount;
    }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        overworld.m_8793_(hasTimeLeft);
    }

    public boolean m_6982_() {
        return false;
    }

    public GameProfile m_236731_() {
        return singleplayerProfile;
    }

    public void m_236740_(GameProfile profile) {
        this.singleplayerProfile = profile;
    }
}
