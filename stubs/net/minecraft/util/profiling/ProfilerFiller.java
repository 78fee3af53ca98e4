// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.util.profiling;

/** Profiling sections (timings are not kept here). */
public interface ProfilerFiller {
    void m_6180_(String name);

    void m_7238_();
}
