// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.animal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
    // players the fox trusts, saved as the "Trusted" list of int-array UUIDs
    private final List<UUID> trusted = new ArrayList<>();

    public Fox(EntityType<? extends Fox> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag list = new ListTag();
        for (UUID uuid : this.trusted) {
            list.add(NbtUtils.m_129226_(uuid));
        }
        // Only Trusted is saved; Minecraft also saves Type, Sleeping and Sitting.
        tag.m_128365_("Trusted", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.trusted.clear();
        ListTag list = tag.m_128437_("Trusted", 11);
        for (int i = 0; i < list.size(); i++) {
            this.trusted.add(NbtUtils.m_129233_(list.get(i)));
        }
    }
}
