// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new LinkedHashSet<>();
    private double baseValue;

    /**
     * The game's instance also takes a callback run on each change, used to mark it for syncing;
     * here no change is reported.
     */
    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() {
        return attribute;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double value) {
        baseValue = value;
    }

    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(modifiers.values()));
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    public void m_22120_(UUID id) {
        AttributeModifier removed = modifiers.remove(id);
        if (removed != null) permanent.remove(removed);
    }

    public boolean m_22127_(UUID id) {
        AttributeModifier removed = modifiers.get(id);
        if (removed != null && permanent.remove(removed)) {
            modifiers.remove(id);
            return true;
        }
        return false;
    }

    // base + additions, times (1 + sum of MULTIPLY_BASE), then times each (1 + MULTIPLY_TOTAL)
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0D + m.m_22218_();
        }
        return attribute.m_6740_(value);
    }

    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ATTRIBUTES.getKey(attribute)));
        tag.m_128347_("Base", baseValue);
        if (!permanent.isEmpty()) {
            ListTag list = new ListTag();
            for (AttributeModifier m : permanent) list.add(m.m_22219_());
            tag.m_128365_("Modifiers", list);
        }
        return tag;
    }

    public void m_22138_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", 10)) {
            ListTag list = tag.m_128437_("Modifiers", 10);
            for (int i = 0; i < list.size(); i++) {
                AttributeModifier m = AttributeModifier.m_22212_(list.m_128728_(i));
                modifiers.put(m.m_22209_(), m);
                permanent.add(m);
            }
        }
    }
}
