// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.util;

public class Mth {
    /**
     * Sine and cosine are computed exactly here, while the game reads a sine table, so results
     * differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static float m_14089_(float a) { return (float) Math.cos(a); }

    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    public static int m_14143_(float v) { return (int) Math.floor(v); }

    public static int m_14165_(double v) { return (int) Math.ceil(v); }

    public static int m_14167_(float v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static int m_14045_(int v, int min, int max) { return clamp(v, min, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** Interpolates angles in degrees the short way round. */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }

    /** The angle in degrees brought into [-180, 180). */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }

    /** A random int from min to max, both included. */
    public static int m_216271_(RandomSource random, int min, int max) { return min + random.m_188503_(max - min + 1); }

    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
}
