// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    /** Times an item was used (counted by the code that uses it, through Player.awardStat). */
    public static final StatType<Item> f_12982_ = new StatType<>("used");
}
