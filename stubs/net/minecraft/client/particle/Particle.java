// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle keeps where it is, how it moves and its colour; nothing spawns or draws it here. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // The game randomizes this speed; here it is kept exact.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    /** getLightColor */
    public int m_6355_(float partialTick) {
        return 0;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();
}
