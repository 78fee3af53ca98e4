/*
 * A hanging knot entity that tethers a linked parent entity within a per-axis range of itself, and
 * can also hold a captured non-player mob as saved data for later release. getOrCreateKnot reuses
 * a knot at the same block or builds one holding the parent's id, its UUID string, a range and an
 * owner. saveEntityNoPlayer captures a mob into the synced tag, and a player interacting on the
 * server respawns it and removes the knot. Each tick the server refreshes the parent link, every
 * 100 ticks the owner's ability is checked, and the parent is clamped toward the knot while
 * clients draw a particle along the tether. Range, stored tag, flag and owner live in synced data
 * written only from the server, and persist through NBT.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.SoulBoundAbility;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.interfaces.ILinkedEntity;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntitySoulKnot extends LeashFenceKnotEntity implements ILinkedEntity {

	// SAVE ENTITY
    private static final EntityDataAccessor<Boolean> SAVE_ENTITY =
    	SynchedEntityData.m_135353_(EntitySoulKnot.class, EntityDataSerializers.f_135035_);
	// RANGE ENTITY
    private static final EntityDataAccessor<Float> RANGE =
    	SynchedEntityData.m_135353_(EntitySoulKnot.class, EntityDataSerializers.f_135029_);
	// PARENT ENTITY
    private static final EntityDataAccessor<Integer> PARENT_ID =
    	SynchedEntityData.m_135353_(EntitySoulKnot.class, EntityDataSerializers.f_135028_);
	// STORED ENTITY NBT
    private static final EntityDataAccessor<CompoundTag> STORED_ENTITY =
    	SynchedEntityData.m_135353_(EntitySoulKnot.class, EntityDataSerializers.f_135042_);
    /**
     * Owner whose soulbound ability keeps the knot alive; while it is empty, doOnOwner discards
     * the knot the next time it runs.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_ID_OWNER_UUID = 	SynchedEntityData.m_135353_(EntitySoulKnot.class, EntityDataSerializers.f_135041_);
    
    /**
     * Parent UUID as a string, set at construction and restored from NBT only on the server; the
     * synced parent slot holds a runtime entity id, so this string is what keeps the link across
     * reloads.
     */
    private String cachedUniqueIdParent = null;
    
    

    public EntitySoulKnot(EntityType<? extends LeashFenceKnotEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Links the knot at pos to the given entity: its numeric id goes into the synced parent slot
     * and its UUID into the string cache. The knot is made invulnerable.
     */
    public EntitySoulKnot(BlockPos pos, Level level, Entity player) {
        super(EntityHandler.SOUL_KNOT.get(), level);
        setParentID(player.m_19879_());
        this.m_20331_(true);
        this.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        this.cachedUniqueIdParent = player.m_20148_().toString();
    }
    
    
    /**
     * The box sits 0.375 above the block base and its half-extent is 1.5 times the type width. For
     * example, a width of 0.5 gives d0 = 0.75, so the box is 1.5 wide, three times the width.
     */
    @Override
    protected void m_7087_() {
        // Sets the position and bounding box of the entity.
    	this.m_20343_( this.f_31698_.m_123341_() + 0.5, this.f_31698_.m_123342_() + 0.375, this.f_31698_.m_123343_() + 0.5);
        double d0 = this.m_6095_().m_20678_() / 2.0*3;
        double d1 = this.m_6095_().m_20679_();
        this.m_20011_( new AABB(this.m_20185_() - d0, this.m_20186_(), this.m_20189_() - d0, this.m_20185_() + d0, this.m_20186_() + d1, this.m_20189_() + d0));
    }


    /**
     * Defaults are no totem flag, range 0, parent id -1, an empty stored tag and no owner. With
     * range 0, the parent is pinned onto the knot's coordinate on any axis where it strays.
     */
    @Override
    public void m_8097_() {
    	this.m_20088_().m_135372_(SAVE_ENTITY, false);
    	this.m_20088_().m_135372_(RANGE, (float)0);
    	this.m_20088_().m_135372_(PARENT_ID, -1);
    	this.m_20088_().m_135372_(STORED_ENTITY, new CompoundTag());
    	this.m_20088_().m_135372_(DATA_ID_OWNER_UUID, Optional.empty());
    }

    @Nullable
    public UUID getOwnerUUID() {
    	return this.f_19804_.m_135370_(DATA_ID_OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
    	this.f_19804_.m_135381_(DATA_ID_OWNER_UUID, Optional.ofNullable(uuid));
    }
	
    /**
     * This and the other setters write only on the server; synced data carries the value to
     * clients, so calls made on a client change nothing.
     */
    public void setSaveEntity(boolean save) {
        if (!this.m_9236_().f_46443_) {
        	this.m_20088_().m_135381_(SAVE_ENTITY, save);
        }
    }
    
    public boolean getSaveEntity() {
        return this.m_20088_().m_135370_(SAVE_ENTITY);
    }
    
    public void setEntityTag(CompoundTag tag) {
        if (!this.m_9236_().f_46443_) {
        	this.m_20088_().m_135381_(STORED_ENTITY, tag);
        }
    }
    
    public CompoundTag getEntityTag() {
        return this.m_20088_().m_135370_(STORED_ENTITY);
    }
    
    /**
     * Rebuilds the stored mob from its tag, whose "id" key picks the type; an unreadable tag
     * spawns nothing. Living mobs return at full health, one block above the knot, with particles
     * and a sound. The tag is not cleared here, so the caller removes the knot to stop repeat
     * spawns.
     */
    public void spawnEntityNoPlayer() {
        if (!this.m_9236_().f_46443_) {
        	
        	CompoundTag tag = this.getEntityTag();
        	
        	EntityType.m_20642_(tag, this.m_9236_()).ifPresent(entity -> {
        		
        		if (entity instanceof LivingEntity) {
    				float max = ((LivingEntity)entity).m_21233_();
    				((LivingEntity) entity).m_21153_(max);
    			}
        		
        		entity.m_6034_(this.m_20185_(), this.m_20186_() + 1, this.m_20189_());
        		((ServerLevel) this.m_9236_()).m_8847_( entity );
                ((ServerLevel) this.m_9236_()).m_8767_(
                        ParticleTypes.f_123759_,
                        entity.m_20208_(1.0D),
                        entity.m_20187_() - 0.5D,
                        entity.m_20262_(1.0D), 
                        8, 
                        this.f_19796_.m_188500_() - 0.5,
                        -this.f_19796_.m_188500_(),
                        this.f_19796_.m_188500_() - 0.5,
                        0.5);	
                this.m_9236_().m_6269_((Player)null, this, SoundEvents.f_11889_, SoundSource.PLAYERS, 2.0F, 0.5F);
        	});
        }
    }
    
    /**
     * Players are never captured. The tag gets the type id first so that spawnEntityNoPlayer can
     * rebuild the mob, then the rest of its data. The knot is then named after the mob with a
     * visible label, and the mob is removed on the server.
     */
    public void saveEntityNoPlayer(LivingEntity target) {
    	if (!(target instanceof Player)) {
    		CompoundTag targetTag = new CompoundTag();

    		targetTag.m_128359_("id", target.m_20078_());
        	target.m_20240_(targetTag);
        	this.setEntityTag(targetTag);
        	this.m_6593_( Component.m_237110_("ability.ancientclasses.soulbound_ability.entity_respawn", new Object[]{ target.m_5446_() }));
        	this.m_20340_(true);
        	if (!this.m_9236_().f_46443_) {
        		target.m_142687_(Entity.RemovalReason.DISCARDED);
        	}
    		
    	}
    }
    
    public void setMaxRange(float range) {
        if (!this.m_9236_().f_46443_) {
        	this.m_20088_().m_135381_(RANGE, range);
        }
    }
    
    public float getMaxRange() {
        return this.m_20088_().m_135370_(RANGE);
    }

	
	/**
	 * Gives ILinkedEntity the synced key that holds the parent entity id.
	 */
	@Override
	public EntityDataAccessor<Integer> getAccesor() {
		return PARENT_ID;
	}
	
	@Override
	public String getUUIDCache() {
		return this.cachedUniqueIdParent;
	}
	
	@Override
	public void setUUIDCache(String cache) {
		this.cachedUniqueIdParent = cache;
	}
	
    @Override
    public void m_8119_() {
    	super.m_8119_();
    	
    	//GET PARENT ID FROM UUID
        if (!this.m_9236_().f_46443_) {
        	// Only the server keeps the UUID cache, so the parent link is refreshed there.
        	updateParentUUID();
        }
        
        // Discard the knot once the owner no longer has the soulbound ability
        if (this.f_19797_ % 100 == 0)
        this.doOnOwner( player -> {
	    	if (BranchHandler.BONE_BRANCH.get().applyIfAbilityPresent(player, BaseAbility.Slot.FOURTH,
					SoulBoundAbility.class, (cap, abilityHolder, ability) -> true).isEmpty()) {
	    		this.m_142687_(Entity.RemovalReason.DISCARDED);
	    	}
        });
    	
    	
        this.doOnParent(this, target -> {
        	
			// A riding parent is dismounted first, since a passenger's position follows its
			// vehicle.
			if (target.m_20159_()) {
				target.m_8127_();
			}
			float limit = this.getMaxRange();
        	// Offset from the knot's eye position to the parent's mid-height.
        	Vec3 direction = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5f, 0).m_82546_(this.m_146892_());
        	
            // Each axis is clamped on its own. If the offset exceeds the range, the parent is put
            // at range along that axis from the knot's position; otherwise it keeps its own
            // coordinate. With range 5 and the knot at x 0, a parent at x 8 gets newX 5, while one
            // at x 3 stays at 3.
            double newX = Math.abs(direction.m_7096_()) > limit ? this.m_20182_().f_82479_ + Math.signum(direction.m_7096_()) * limit : target.m_20185_();
            double newY = Math.abs(direction.m_7098_()) > limit ? this.m_20182_().f_82480_ + Math.signum(direction.m_7098_()) * limit : target.m_20186_();
            double newZ = Math.abs(direction.m_7094_()) > limit ? this.m_20182_().f_82481_ + Math.signum(direction.m_7094_()) * limit : target.m_20189_();
            // A parent more than range below has its vertical speed multiplied by -0.1, which
            // turns a fall into a small upward push and leaves horizontal speed as it was.
            if (-direction.m_7098_() > limit) {
            	target.m_20256_(target.m_20184_().m_82542_(1, -0.1, 1));
            }
			target.m_6034_(newX, newY, newZ);
			
			// Clients draw one particle per tick at a random whole-block step along the tether. A
			// length of 4.7 gives steps 0 to 3, and a length under 1 uses step 0.
			if (this.m_9236_().f_46443_) {
				int maxLenght = (int) direction.m_82553_();
				int step = this.f_19796_.m_188503_( Math.max(maxLenght, 1));
				Vec3 pos = direction.m_82541_().m_82490_(step);
				Vec3 particleLoc = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5f, 0).m_82549_(pos);
				
	            this.m_9236_().m_7107_(ParticleTypes.f_123746_, particleLoc.f_82479_, particleLoc.f_82480_, particleLoc.f_82481_, 0,0,0);
			}
        });
    }
    
	/**
	 * Saves the synced values and the block position; the parent UUID is written only on the
	 * server and only when known.
	 */
	@Override
	public void m_7380_(CompoundTag compound) {
		compound.m_128379_("haveTotem", this.getSaveEntity());
		compound.m_128350_("range", this.getMaxRange());
		compound.m_128365_("storedEntity", this.getEntityTag());
		
		BlockPos blockPos = this.m_31748_();
		compound.m_128405_("TileX", blockPos.m_123341_());
		compound.m_128405_("TileY", blockPos.m_123342_());
		compound.m_128405_("TileZ", blockPos.m_123343_());
		
		if (!this.m_9236_().f_46443_) {
			if (this.getUUIDCache() != null)
		    	compound.m_128359_("BindedEntityUUID", this.getUUIDCache());
		}
		
        if (this.getOwnerUUID() != null) compound.m_128362_("Owner", this.getOwnerUUID());
	}
	
	/**
	 * The setters ignore client calls, so on a client only the block position and owner are taken
	 * from the tag. An absent or empty BindedEntityUUID leaves the cache null.
	 */
	@Override
	public void m_7378_(CompoundTag compound) {

		this.setSaveEntity(compound.m_128471_("haveTotem"));
		this.setMaxRange(compound.m_128457_("range"));
		this.setEntityTag(compound.m_128469_("storedEntity"));
		
		this.f_31698_ = new BlockPos(compound.m_128451_("TileX"), compound.m_128451_("TileY"), compound.m_128451_("TileZ"));

        if (compound.m_128403_("Owner")) {
        	UUID uuid = compound.m_128342_("Owner");
            if (uuid != null) this.setOwnerUUID(uuid);
        }
		
        if (!this.m_9236_().f_46443_)
        	this.setUUIDCache( !compound.m_128461_("BindedEntityUUID").isEmpty() ? compound.m_128461_("BindedEntityUUID") : null);
	}
	
	/**
	 * Looks the owner up among players in this level; an absent owner skips the consumer, while a
	 * knot with no owner UUID is discarded.
	 */
	public void doOnOwner(Consumer<Player> consumer) {
        UUID uuid = this.getOwnerUUID();
        if (uuid != null) {
            Player possibleParent = this.m_9236_().m_46003_(uuid);
            if (possibleParent != null) {
                consumer.accept(possibleParent);
            }
        } else this.m_142687_(Entity.RemovalReason.DISCARDED);
	}

    /**
     * On the server, a knot holding a mob releases it and is removed, and an empty knot passes the
     * interaction on. Clients report success at once.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
        	boolean empty = this.getEntityTag().m_128456_();
            if (!empty) {
                this.spawnEntityNoPlayer();
                this.m_146870_();
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }
    
	@Override
    public boolean m_7088_() {
        return survives(this.m_9236_(), this.f_31698_);
    }
    
    /**
     * The block at targetPos must not be air, and no other block in the 3x3 horizontal square
     * around it may pass the neighbour state check.
     */
    public static boolean survives(Level level, BlockPos targetPos) {
        return !level.m_8055_(targetPos).m_60795_()
        && BlockPos.m_121990_(targetPos.m_122029_().m_122012_(), targetPos.m_122024_().m_122019_()).allMatch((targetPos1) -> {
        	return targetPos1.equals(targetPos) || !level.m_8055_(targetPos1).m_60838_(level, targetPos1);
        });
    }
    
    /**
     * A knot within one block whose block position equals pos is returned unchanged, so range,
     * owner and parent are applied only to a new knot, which is then added to the level.
     */
    public static EntitySoulKnot getOrCreateKnot(Level level, Player owner, BlockPos pos, Entity player, float range) {
    	int x = pos.m_123341_();
    	int y = pos.m_123342_();
    	int z = pos.m_123343_();
        for(EntitySoulKnot leashfenceknotentity : level.m_45976_(EntitySoulKnot.class, new AABB(x - 1.0D, y - 1.0D, z - 1.0D, x + 1.0D, y + 1.0D, z + 1.0D))) {
        	
            if (leashfenceknotentity.m_31748_().equals(pos)) {
                return leashfenceknotentity;
            }
        }
        EntitySoulKnot leashfenceknotentity1 = new EntitySoulKnot(pos, level, player);
        leashfenceknotentity1.setMaxRange(range);
        leashfenceknotentity1.setOwnerUUID(owner.m_20148_());
        level.m_7967_(leashfenceknotentity1);
        return leashfenceknotentity1;
    }

    /**
     * Scans every entity in the server level for knots whose resolved parent has the target's
     * entity id; a non-living target always gives an empty stream.
     */
    public static Stream<EntitySoulKnot> getAllForEntity(ServerLevel serverLevel, Entity target) {
        return StreamSupport.<Entity>stream( serverLevel.m_8583_().spliterator(), false)
                .filter(entity -> {
                	if (entity instanceof EntitySoulKnot) {
	                	EntitySoulKnot knot = (EntitySoulKnot) entity;
	                	Optional<Entity> opParent = knot.getParent();
	                    if (opParent.isPresent() && target instanceof LivingEntity) {
	                   		return opParent.get().m_19879_() == target.m_19879_();
	                    }
                	}
                    return false;
                })
                .<EntitySoulKnot>map(EntitySoulKnot.class::cast);
    }
    
	/**
	 * Exposes this entity's level and synced data to ILinkedEntity.
	 */
	@Override
	public Level getLevelInter() {
		return this.m_9236_();
	}
	
	@Override
	public SynchedEntityData getEntityDataInter() {
		return this.m_20088_();
	}
}
