/*
 * Base for spell entities bound to the entity that cast them. The casting constructor stores that
 * entity's numeric id in synced data and its UUID string in a cache. Each tick runs the subclass's
 * placeAbility, then, where the level's f_46443_ flag is false, calls updateParentUUID and counts
 * maxDuration down to removal. The accessor, cache, level and synced-data getters are what
 * ILinkedEntity methods such as setParentID, getParent and doOnParent work through.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.interfaces.ILinkedEntity;
import com.vallenex.ancientclasses.interfaces.IPlaceableEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public abstract class EntityAbilityDisplay extends Entity implements ILinkedEntity, IPlaceableEntity {

	private static final EntityDataAccessor<Integer> PARENT_ID = SynchedEntityData.m_135353_(EntityAbilityDisplay.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Float> MAX_RADIUS = SynchedEntityData.m_135353_(EntityAbilityDisplay.class, EntityDataSerializers.f_135029_);
	/**
	 * Holds the parent's UUID as a string, or null; m_7380_ writes it only when it is non-null.
	 */
	private String cachedUniqueIdParent = null;
	/**
	 * Lowered once per tick where f_46443_ is false, and removal comes on the tick that finds it
	 * at 0 or below, so a value of 2 removes the entity on the third tick.
	 */
	public int maxDuration = 1073741823;
		
	public EntityAbilityDisplay(EntityType<? extends Entity> entityType, Level level) {
		super(entityType, level);
	}

	public EntityAbilityDisplay(EntityType<?> entityType, Level level, Entity player) {
		super(entityType, level);
		setParentID(player.m_19879_());
		this.m_20331_(true);
		cachedUniqueIdParent = player.m_20148_().toString();
	}
	
	@Override
	public void m_8097_() {
		m_20088_().m_135372_(PARENT_ID, Integer.valueOf(-1));
		m_20088_().m_135372_(MAX_RADIUS, 0.5F);
	}
	
	public void setMaxRadius(float radius) {
		// Ignored where f_46443_ is true; otherwise the value goes through Mth.m_14036_ with
		// bounds 0 and 256 before being stored in synced data.
		if(!m_9236_().f_46443_) m_20088_().m_135381_(MAX_RADIUS, Mth.m_14036_(radius, 0, 256));
	}
	
	public float getMaxRadius() {
		return m_20088_().m_135370_(MAX_RADIUS);
	}
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		// placeAbility has no flag guard, so subclasses position the entity on both sides every
		// tick.
		this.placeAbility();
		if(!m_9236_().f_46443_) {
			this.updateParentUUID();
			if(maxDuration <= 0) this.m_142687_(RemovalReason.DISCARDED);
			else maxDuration--;
		}
	}
	
	@Override
	public void m_7380_(CompoundTag compound) {
		compound.m_128350_("maxRadius", getMaxRadius());
		compound.m_128405_("maxDuration", maxDuration);
		if(!m_9236_().f_46443_ && getUUIDCache() != null) compound.m_128359_("BindedEntityUUID", getUUIDCache());
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		setMaxRadius(compound.m_128457_("maxRadius"));
		maxDuration =  compound.m_128451_("maxDuration");
		// An empty stored string becomes null, which matches m_7380_ writing the key only for a
		// non-null cache.
		if(!m_9236_().f_46443_) setUUIDCache(!compound.m_128461_("BindedEntityUUID").isEmpty()? compound.m_128461_("BindedEntityUUID") : null);
	}
	
	public abstract void placeAbility();

	@Override
	public EntityDataAccessor<Integer> getAccesor() {
		return PARENT_ID;
	}

	@Override
	public String getUUIDCache() {
		return cachedUniqueIdParent;
	}

	@Override
	public void setUUIDCache(String cache) {
		this.cachedUniqueIdParent = cache;
	}

	@Override
	public Level getLevelInter() {
		return this.m_9236_();
	}

	@Override
	public SynchedEntityData getEntityDataInter() {
		return this.m_20088_();
	}
	
	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public float getSpellYOffset() {
		return 0;
	}
	
	@Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
