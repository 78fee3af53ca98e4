// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.renderer;

/** A loaded post-processing effect, known by its name. */
public class PostChain {
    private final String name;

    public PostChain(String name) {
        this.name = name;
    }

    /** getName */
    public String m_110022_() {
        return name;
    }
}
