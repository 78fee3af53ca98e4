// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.function.BooleanSupplier;

/** The client's level: it holds only the local player (server entities are not mirrored). */
public class ClientLevel extends net.minecraft.world.level.Level {

    public ClientLevel() {
        super(true);
    }

    /** tick: the time moves on */
    public void m_104726_(BooleanSupplier hasTimeLeft) {
        tickTime();
    }

    /** tickEntities */
    public void m_104804_() {
        tickEntities();
    }
}
