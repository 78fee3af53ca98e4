// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

// The server's world.
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private BlockPos spawnPos = BlockPos.f_121853_;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // Where new and respawning players are placed.
    public BlockPos m_220360_() {
        return spawnPos;
    }

    /**
     * The angle is dropped here; Minecraft stores it as the spawn angle too.
     */
    public void m_8733_(BlockPos pos, float angle) {
        this.spawnPos = pos;
    }

    public long m_7328_() {
        return 0L;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return super.m_6907_().stream().filter(p -> p instanceof ServerPlayer).map(p -> (ServerPlayer) p).toList();
    }

    public boolean m_8847_(Entity entity) {
        return m_7967_(entity);
    }

    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    public void m_47205_(Entity entity) {
        if (m_7967_(entity))
            for (Entity rider : entity.m_20197_())
                m_47205_(rider);
    }

    public void m_8615_(long dayTime) {
        this.dayTime = dayTime;
    }

    public void m_8793_(BooleanSupplier hasTimeLeft) {
        tickTime();
        tickEntities();
    }

    /**
     * Sends nothing and returns 0, where Minecraft sends the particles to players in range and
     * returns how many got them.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }
}
