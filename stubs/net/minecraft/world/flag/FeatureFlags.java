// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet f_244377_ = FeatureFlagSet.f_244332_;
}
