/*
 * Holds limbo, ghost, anchor, owner, totem and taunt state for an entity, exposes it as the
 * KNOT_INFO capability, and saves it to and loads it from a CompoundTag. serializeNBT and
 * deserializeNBT read and write the fields through the capability view of this same object, and
 * packToTag and overrideTag reuse them. tick counts the three timers down and keeps a limbo entity
 * at its anchor. Once the totem timer has run out, tick calls killEntity, which clears most of the
 * state and asks PacketHandler to sync the entity.
 */
package com.vallenex.ancientclasses.capabilities;

import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IKnotInfo;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class KnotInfoProvider implements IKnotInfo, ICapabilitySerializable<CompoundTag> {
    public static final Capability<IKnotInfo> KNOT_INFO = CapabilityManager.get(new CapabilityToken<IKnotInfo>() {
    });
    /**
     * A single LazyOptional wraps this object, so every caller of getCapability reaches the same
     * fields.
     */
    private LazyOptional<IKnotInfo> instance = LazyOptional.of(() -> this);

    @SuppressWarnings("NullableProblems")
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction facing) {
        // The shared instance is handed out only when the requested capability is KNOT_INFO; any
        // other capability yields an empty LazyOptional, and the facing is ignored.
        return KNOT_INFO.orEmpty(capability, instance);
    }

    // Serialize
    @Override
    public CompoundTag serializeNBT() {

        // The optional wraps this object itself, so the getters below read this provider's own
        // fields.
        IKnotInfo capability = this.instance.orElseThrow(() ->
            new IllegalArgumentException("LazyOptional cannot be empty!")
        );

        CompoundTag tag = new CompoundTag();
        // Each key written here is read back under the same name in deserializeNBT. The anchor is
        // stored as the single value from m_121878_ and rebuilt with BlockPos.m_122022_.
        tag.m_128356_("anchorPos", capability.getAnchorPos().m_121878_());
        tag.m_128379_("limboState", capability.getLimboState());
        tag.m_128379_("ghostStatus", capability.getGhostStatus());
        if (capability.getOwnerUUID() != null) tag.m_128362_("ownerUUID", capability.getOwnerUUID());
        else tag.m_128473_("ownerUUID");
        // The field duration is saved under "duration" and totem_duration under "totem_duration".
        // Renaming a key without changing the matching read in deserializeNBT loses that value on
        // load.
        tag.m_128405_("duration", capability.getTotalDuration());
        tag.m_128405_("totem_duration", capability.getTotemDuration());
        if (capability.getTauntUUID() != null) tag.m_128362_("tauntUUID", capability.getTauntUUID());
        else tag.m_128473_("tauntUUID");
        tag.m_128405_("tauntDuration", capability.getTauntDuration());
        return tag;
    }

    // Deserialize
    @Override
    public void deserializeNBT(CompoundTag nbt) {

        IKnotInfo capability = this.instance.orElseThrow(() ->
            new IllegalArgumentException("LazyOptional cannot be empty!")
        );

        capability.setAnchorPos(BlockPos.m_122022_(nbt.m_128454_("anchorPos")));
        capability.setLimboState(nbt.m_128471_("limboState"));
        capability.setGhostState(nbt.m_128471_("ghostStatus"));
        // A UUID key that serializeNBT left out clears the owner or taunt UUID.
        capability.setOwnerUUID(nbt.m_128441_("ownerUUID") ? nbt.m_128342_("ownerUUID") : null);
        capability.setTotalDuration(nbt.m_128451_("duration"));
        capability.setTotemDuration(nbt.m_128451_("totem_duration"));
        capability.setTauntUUID(nbt.m_128441_("tauntUUID") ? nbt.m_128342_("tauntUUID") : null);
        capability.setTauntDuration(nbt.m_128451_("tauntDuration"));
    }

    /**
     * A fresh entity starts out of limbo and not a ghost, with all timers at zero and no owner or
     * taunt target. Its anchor is BlockPos.f_121853_, which tick treats as having no anchor.
     */
    boolean ghostState = false;
    boolean limboState = false;
    int duration = 0;
    int totem_duration = 0;
    UUID owner_uuid = null;
    BlockPos anchor_pos = BlockPos.f_121853_;
    UUID tauntOwner = null;
    int tauntDuration = 0;

    /**
     * The entity argument is not stored; all state starts from the field defaults.
     */
    public KnotInfoProvider(Entity entity) {

    }

    @Override
    public CompoundTag packToTag() {
        // This delegates to serializeNBT, so packed tags and saved tags share one format, and
        // overrideTag reads them back through deserializeNBT.
        return serializeNBT();
    }

    @Override
    public void overrideTag(CompoundTag tag) {
        deserializeNBT(tag);
    }

    @Override
    public boolean getLimboState() {
        return this.limboState;
    }

    @Override
    public void setLimboState(boolean limbo) {
        this.limboState = limbo;
    }

    @Override
    public void tick(LivingEntity entity) {

        // The total duration only counts down here and stops at zero; it does not affect the limbo
        // branch. For example, a value of 3 reaches 0 after three ticks and then stays there.
        if(this.duration > 0) this.duration--;
        if(this.getLimboState()) {
            BlockPos pos = this.getAnchorPos();
            // BlockPos.f_121853_ is the default and is also what reset sets, so it stands for
            // having no anchor. Only a non-ghost entity with a set anchor is moved back to it on
            // each tick.
            if(!pos.equals(BlockPos.f_121853_) && !getGhostStatus()) {
                // Update position.
                entity.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            }
            // The totem timer runs only in limbo, and killEntity fires on the tick after it
            // reaches zero. For example, totem_duration 2 drops to 1 and then to 0 over two ticks,
            // and the kill comes on the third tick, but only while entity.m_9236_().f_46443_ is
            // false.
            if(this.totem_duration > 0) this.totem_duration--;
            else if(!entity.m_9236_().f_46443_) killEntity(entity);
        }

        // The taunt timer counts down whether or not the entity is in limbo, and reset does not
        // touch it.
        if(this.tauntDuration > 0) this.tauntDuration--;
    }

    @Override
    public void setTotemDuration(int value) {
        this.totem_duration = value;
    }

    @Override
    public int getTotemDuration() {
        return this.totem_duration;
    }

    @Override
    public void setTotalDuration(int value) {
        this.duration = value;
    }

    @Override
    public int getTotalDuration() {
        return this.duration;
    }

    @Override
    public UUID getOwnerUUID() {
        return this.owner_uuid;
    }

    @Override
    public void setOwnerUUID(UUID ownerUUID) {
        this.owner_uuid = ownerUUID;
    }

    @Override
    public void reset() {
        // This clears the anchor, ghost and limbo flags, the total and totem timers, and the
        // owner. The taunt UUID and taunt duration keep their values.
        this.setAnchorPos(BlockPos.f_121853_);
        this.setGhostState(false);
        this.setLimboState(false);
        this.setTotalDuration(0);
        this.setOwnerUUID(null);
        this.setTotemDuration(0);
    }

    @Override
    public void killEntity(LivingEntity player) {
        // reset clears limbo before m_6074_ and the sync call run. Later ticks therefore skip the
        // limbo branch and cannot reach killEntity again.
        player.m_20331_(false);
        reset();
        player.m_6074_();

        PacketHandler.syncServerKnotProvider(player);
    }

    @Override
    public boolean getGhostStatus() {
        return ghostState;
    }

    @Override
    public void setGhostState(boolean ghostState) {
        this.ghostState = ghostState;
    }

    @Override
    public void setAnchorPos(BlockPos pos) {
        this.anchor_pos = pos;
    }

    @Override
    public BlockPos getAnchorPos() {
        return this.anchor_pos;
    }

    @Override
    public void setTauntUUID(UUID tauntUUID) {
        this.tauntOwner = tauntUUID;
    }

    @Override
    public UUID getTauntUUID() {
        return this.tauntOwner;
    }

    @Override
    public int getTauntDuration() {
        return tauntDuration;
    }

    @Override
    public void setTauntDuration(int tauntDuration) {
        this.tauntDuration = tauntDuration;
    }
}
