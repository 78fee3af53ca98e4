// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.server.MinecraftServer;

import java.io.File;

/** Kept in memory only (no stats file is read or written). */
public class ServerStatsCounter extends StatsCounter {
    public ServerStatsCounter(MinecraftServer server, File file) {
    }
}
