// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

// A two-block-tall plant (only its lower half is modelled).
public class DoublePlantBlock extends BushBlock {
    public DoublePlantBlock(Properties properties) {
        super(properties);
    }
}
