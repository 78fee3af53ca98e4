// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the start when the game's server side is made. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
