// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageType {
    private final String msgId;
    private final float exhaustion;
    // The vanilla damage type tags this type belongs to
    final Set<TagKey<DamageType>> tags;

    DamageType(String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
        this.tags = tags;
    }

    public String m_269415_() {
        return msgId;
    }

    public float m_269319_() {
        return exhaustion;
    }
}
