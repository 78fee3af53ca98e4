/*
 * A hanging entity that holds a vanilla light block at its position for a limited number of ticks.
 * getOrCreateLight places the light block, waterlogged when water is there, then puts a new entity
 * on it and adds it to the level. Each tick counts the duration down and discards the entity at
 * zero, and removal by kill or discard puts water or air back in place of the light block. The
 * entity survives only while that light block is present, and the remaining duration and block
 * position persist through NBT.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.handlers.EntityHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public class EntitySoulLight extends HangingEntity {

	/**
	 * Remaining lifetime in ticks. The default, half of the int maximum, makes a light with no
	 * duration set practically permanent. On load it is read from NBT, where a missing key gives 0
	 * and removal on the next tick.
	 */
	private int maxDuration = Integer.MAX_VALUE/2;
    
    public EntitySoulLight(EntityType<? extends HangingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The player argument is not used; the light is made invulnerable.
     */
    public EntitySoulLight(Level level, Player player) {
        super(EntityHandler.SOUL_LIGHT.get(), level);
        this.m_20331_(true);
    }
    
    public float getSpellYOffset() {
        return 0.0F;
    }
    
    /**
     * Centres the box on the block, 0.25 above its base, with a half-extent of half the type
     * width.
     */
    @Override
    protected void m_7087_() {
        // Sets the position and bounding box of the entity.
    	this.m_20343_( this.f_31698_.m_123341_() + 0.5, this.f_31698_.m_123342_() + 0.25, this.f_31698_.m_123343_() + 0.5);
        double d0 = this.m_6095_().m_20678_() / 2.0;
        double d1 = this.m_6095_().m_20679_();
        this.m_20011_( new AABB(this.m_20185_() - d0, this.m_20186_(), this.m_20189_() - d0, this.m_20185_() + d0, this.m_20186_() + d1, this.m_20189_() + d0));
    }

    /**
     * Width reported to the hanging-entity base; this and the height are both 4.
     */
    public int m_7076_() {
        return 4;
    }
    
    public int m_7068_() {
        return 4;
    }

    @Override
    public void m_8119_() {
    	super.m_8119_();
    	
    	// Duration 0 or below discards the entity; the drop hook below is empty, so nothing is
    	// dropped.
    	if (maxDuration <= 0) {
    		this.m_146870_();
    		this.m_5553_((Entity)null);
    	} else {
    		maxDuration--;
    	}
    }
    

    @Override
    public void m_142687_(RemovalReason reason) {
    	super.m_142687_(reason);
    	BlockState currentState = this.m_9236_().m_8055_(this.f_31698_);
    	if (!this.m_9236_().f_46443_ && reason.m_146965_()) {
    		// Only a light block is replaced: with water if it was waterlogged, otherwise with
    		// air, so blocks placed there since stay untouched. An unloaded light keeps its block
    		// for when it is loaded again.
    		if ( currentState.m_60713_(Blocks.f_152480_)) {
    	         this.m_9236_().m_7731_(this.f_31698_, currentState.m_61143_(LightBlock.f_153658_) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
    		}
    	}
    }

  /**
   * Saves the remaining ticks and the block position, which readAdditional restores in the same
   * order.
   */
  @Override
	public void m_7380_(CompoundTag compound) {
		 compound.m_128405_("duration", this.maxDuration);

			
		BlockPos blockPos = this.m_31748_();
		compound.m_128405_("TileX", blockPos.m_123341_());
		compound.m_128405_("TileY", blockPos.m_123342_());
		compound.m_128405_("TileZ", blockPos.m_123343_());
	}
  
  @Override
	  public void m_7378_(CompoundTag compound) {
	  this.maxDuration = compound.m_128451_("duration");

		
		this.f_31698_ = new BlockPos(compound.m_128451_("TileX"), compound.m_128451_("TileY"), compound.m_128451_("TileZ"));
	}
    
    /**
     * Left empty so that no item drops when the light goes.
     */
    public void m_5553_(Entity entity) {   
    }
    
    public void m_7084_() {
    	this.m_5496_(SoundEvents.f_12404_, 1.0F, 1.0F);
    }
    
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }
    
	@Override
    public boolean m_7088_() {
        return survives(this.m_9236_(), this.f_31698_);
    }
    
    /**
     * Survival depends only on the light block staying at the position; once it is replaced, the
     * hanging-entity base can remove the entity.
     */
    public static boolean survives(Level level, BlockPos targetPos) {
    	return level.m_8055_(targetPos).m_60713_(Blocks.f_152480_);
    }
    
    /**
     * Uses Forge's spawning packet so that clients can build this modded entity type.
     */
    @Override
	  public Packet<ClientGamePacketListener> m_5654_() {
		  return NetworkHooks.getEntitySpawningPacket(this);
	  }
	  
    /**
     * Always creates a new entity. The light block is set before the entity is positioned and
     * added, so survives finds it at once. The placement game event is reported at the entity's
     * block position.
     */
    public static EntitySoulLight getOrCreateLight(Level level, BlockPos pos, Player player, int duration) {
        EntitySoulLight leashfenceknotentity1 = new EntitySoulLight(level, player);
        leashfenceknotentity1.maxDuration = duration;
        leashfenceknotentity1.m_7084_();
        BlockState lightState = Blocks.f_152480_.m_49966_();
        if (level.m_6425_(pos).m_192917_(Fluids.f_76193_)) { //waterlogged
        	lightState = lightState.m_61124_(LightBlock.f_153658_, true);
        }
        level.m_7731_(pos, lightState, 3);
        leashfenceknotentity1.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        level.m_142346_(player, GameEvent.f_157810_, leashfenceknotentity1.f_31698_);
        level.m_7967_(leashfenceknotentity1);
        return leashfenceknotentity1;
    }
}
