// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

/**
 * Using it on a fence ties no mob here, unlike Minecraft.
 */
public class LeadItem extends Item {
    public LeadItem(Properties properties) {
        super(properties);
    }
}
