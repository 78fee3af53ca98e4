// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.flag;

// The game features something needs; the stand-in has only the vanilla set.
public final class FeatureFlagSet {
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
