/*
 * Defines a spell entity that either runs enchantment-driven actions on the blocks in its bounding
 * box or, in telekinesis mode, moves blocks from around a targeted block to matching spots around
 * itself. The player constructor records the range, the block hit by EntityUtils.getPosInFront as
 * INITIAL_POS, and whether isTelekinesis holds for it. applyStartEffects builds an iterator of
 * movable source positions. applyTickEffects then either applies every enchantMap entry every 5
 * ticks or moves one block per tick from that iterator. The synced setters write only when
 * f_46443_ is false.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.diamondbranch.RouseMagicAbility;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.TriConsumer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class EntityRouseSpell extends EntityDiamondSpell<EntityRouseSpell.RouseType, RouseMagicAbility.RouseMagicAbilityConfig>
{
	/**
	 * Each constant pairs an optional enchantment, a particle and a block action taking the spell,
	 * position and level; DEFAULT has no enchantment and an action that does nothing.
	 */
	public enum RouseType implements EntityDiamondSpell.SpellType
	{
		DEFAULT		(null					   ,ParticleTypes.f_123745_			,(spell,blockPos,level)->{}),
		WATER		(Enchantments.f_44971_	   ,ParticleTypes.f_175824_			,EntityRouseSpell::extinguishFire),
		FIRE		(Enchantments.f_44981_	   ,ParticleTypes.f_123744_			,EntityRouseSpell::litFurnaces),		
		TIME		(Enchantments.f_44976_		,ParticleTypes.f_123760_		,EntityRouseSpell::tickBlocks);
		
		private Enchantment enchantment;
		private ParticleOptions particle;
		TriConsumer<EntityRouseSpell, BlockPos,Integer> action;
		 
		RouseType(Enchantment enchantment, ParticleOptions particle, TriConsumer<EntityRouseSpell, BlockPos,Integer> action)
		{
			this.enchantment = enchantment;
			this.particle = particle;
			this.action = action;
		}

		public Optional<Enchantment> getEnchantment() {
			// DEFAULT's null enchantment comes back as an empty Optional.
			return Optional.ofNullable(enchantment);
		}
		
		public ParticleOptions getParticle()
		{
			return particle;
		}
		
		public void modify(EntityRouseSpell spell, BlockPos blockPos, int level)
		{
			this.action.accept(spell, blockPos,level);
		}
	}
	
	/**
	 * Registered in m_8097_ with 0.50f until the constructor or m_7378_ sets the configured range.
	 */
	private static final EntityDataAccessor<Float> MAX_RANGE = SynchedEntityData.m_135353_(EntityRouseSpell.class, EntityDataSerializers.f_135029_);
	/**
	 * Defaults to BlockPos.f_121853_, which isTelekinesis treats as no target.
	 */
	private static final EntityDataAccessor<BlockPos> INITIAL_POS = SynchedEntityData.m_135353_(EntityRouseSpell.class, EntityDataSerializers.f_135038_);
	private static final EntityDataAccessor<Boolean> TELEKINESIS = SynchedEntityData.m_135353_(EntityRouseSpell.class, EntityDataSerializers.f_135035_);
	/**
	 * Source blocks are moved only when their m_60800_ value is above 0 and below this.
	 */
	public double maxHardness;
	/**
	 * Stays empty unless applyStartEffects runs in telekinesis mode; applyTickEffects pulls one
	 * position per tick and resets it to empty to stop.
	 */
	public Iterator<BlockPos> targetPositions;
	
	public EntityRouseSpell(EntityType<? extends EntitySpell> entityType, Level level) {
		super(entityType, level);
		this.f_19794_ = true;
		// Starting with an empty iterator lets applyTickEffects call hasNext on entities built by
		// this constructor.
		this.targetPositions = Collections.emptyIterator();
	}

	public EntityRouseSpell(AbilityHolder holder, Player player, RouseMagicAbility.RouseMagicAbilityConfig cfg) {
		
		super(EntityHandler.ROUSE_SPELL.get(), holder, player, cfg);
		this.setMaxRange(cfg.range.get(holder, player).floatValue());
		HitResult result = EntityUtils.getPosInFront(player,this.getMaxRange(),false);
		// Only a block hit sets INITIAL_POS; otherwise the default remains and telekinesis stays
		// off.
		if(result instanceof BlockHitResult pRes)
		{
			this.setInitialPos(pRes.m_82425_());
		}
		// Must come after setInitialPos, because isTelekinesis reads INITIAL_POS.
		this.setTelekinesis(isTelekinesis());
		this.maxHardness = cfg.maxHardness.get(holder, player);
	}

	protected void m_8097_() {
		super.m_8097_();
		this.m_20088_().m_135372_(MAX_RANGE, 0.50f);
		this.m_20088_().m_135372_(INITIAL_POS, BlockPos.f_121853_);
		this.m_20088_().m_135372_(TELEKINESIS, false);
	}
	
	public void setMaxRange(float value) {
		if (!this.m_9236_().f_46443_) {
			this.m_20088_().m_135381_(MAX_RANGE, value);
		}
	}

	public float getMaxRange() {
		return this.m_20088_().m_135370_(MAX_RANGE);
	}
	
	public void setTelekinesis(boolean value) {
		if (!this.m_9236_().f_46443_) {
			this.m_20088_().m_135381_(TELEKINESIS, value);
		}
	}

	public boolean getTelekinesis() {
		return this.m_20088_().m_135370_(TELEKINESIS);
	}
	
	public void setInitialPos(BlockPos value) {
		if (!this.m_9236_().f_46443_) {
			this.m_20088_().m_135381_(INITIAL_POS, value);
		}
	}

	public BlockPos getInitialPos() {
		return this.m_20088_().m_135370_(INITIAL_POS);
	}
	
	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		this.maxHardness = compound.m_128459_("maxHardness");
		this.setMaxRange(compound.m_128457_("maxRange"));
		// The position is stored as a long from m_121878_ and decoded with m_122022_.
		this.setInitialPos(BlockPos.m_122022_(compound.m_128454_("initialPos")));
		this.setTelekinesis(compound.m_128471_("telekinesis"));
	}
	
	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128347_("maxHardness", this.maxHardness);
		compound.m_128350_("maxRange", this.getMaxRange());
		compound.m_128356_("initialPos", this.getInitialPos().m_121878_());
		compound.m_128379_("telekinesis", this.getTelekinesis());
	}
	
	@Override
	public void setInFront(Entity entity) {
		// Places the spell at the max range, using getMaxRadius as the second argument.
		this.setInAway(entity,this.getMaxRange(),this.getMaxRadius());
	}

	@Override
	public void completeSmallSpell(Player player, RouseMagicAbility.RouseMagicAbilityConfig cfg) {
		this.maxDuration = cfg.duration.get(holder, player);
		this.maxVelocity = 0f;
		// Identical to completeBigSpell apart from nothing, so size does not change this spell.
		this.setInAway(player,cfg.range.get(holder, player).floatValue(),cfg.width.get(holder, player).floatValue());
	}

	@Override
	public void completeBigSpell(Player player, RouseMagicAbility.RouseMagicAbilityConfig cfg) {
		this.maxDuration = cfg.duration.get(holder, player);
		this.maxVelocity = 0f;
		this.setInAway(player,cfg.range.get(holder, player).floatValue(),cfg.width.get(holder, player).floatValue());
	}

	@Override
	public void applyStartEffects() {
		Entity owner = this.m_19749_();
		if(owner!=null&& owner instanceof Player && !this.m_9236_().f_46443_)
		{
			ServerPlayer serverPlayer = (ServerPlayer) owner;
			BlockPos origin = this.getInitialPos();
			if(this.getTelekinesis())
			{
				// The stream below is lazy, so the filter runs as applyTickEffects pulls
				// positions. maxDuration starts at 1 and gains one for each accepted block,
				// keeping the spell alive while blocks remain.
				this.maxDuration = 1;
				float width = this.m_20206_();
				// Example: a width of 3 from m_20206_ gives floor(1.5) = 1, and a width of 4 gives
				// 2.
				double inflate = Math.floor(width/2.0f);
				this.targetPositions = BlockPos.m_121921_(new AABB(origin).m_82400_(inflate).m_82310_(1,1,1)).map(pos->pos.m_7949_()).filter(pos->
				{
					// Example: for width 3 the argument is 0.5*3 - 0.5 = 1.0, so the new origin
					// sits 1 block above m_20183_.
					BlockPos newOrigin = this.m_20183_().m_7918_(0, Mth.m_14167_(-(-0.5F*width+0.5F)),0);
					// Each source keeps its offset from the origin at its destination relative to
					// newOrigin, so the group's layout is preserved.
					Vec3i offset = pos.m_121996_(origin);
					BlockPos destination = newOrigin.m_121955_(offset);
					BlockState sourceState = this.m_9236_().m_8055_(pos);
					
					float destroySpeed = sourceState.m_60800_(serverPlayer.m_9236_(),pos);
					// A block is accepted only if its m_60800_ value is above 0 and under
					// maxHardness, it can be placed at the destination, and breaking it passes
					// canBreakBlockEvent.
					if(destroySpeed >0 && this.maxHardness>destroySpeed && EntityUtils.canPlaceBlock(serverPlayer, destination,sourceState) && EntityUtils.canBreakBlockEvent(this.m_9236_(), pos, sourceState, serverPlayer)) 
					{
						this.maxDuration++;
						return true;
					}
					
	            	return false;
	            }).iterator();
			}
		}
	}
	
	@Override
	public void applyFinalEffect(Entity entity)
	{
		
	}

	@Override
	public void applyTickEffects() {
		// Runs every 5 ticks outside telekinesis mode; for each position in the box, every
		// enchantMap entry applies its type's action with its level.
		if (this.f_19797_ % 5 == 0 && !this.getTelekinesis()) {
			
			BlockPos.m_121921_(this.m_20191_()).forEach(pos->
			{
				 this.enchantMap.forEach((type,lvl)->
				 {
					 type.modify(this,pos,lvl);
				 });
            });
		}
		// Telekinesis moves at most one block per tick.
		if(this.getTelekinesis() && this.targetPositions.hasNext())
		{
			BlockPos pos = this.targetPositions.next();
			Entity owner = this.m_19749_();
			if(owner!=null&& owner instanceof Player && !this.m_9236_().f_46443_)
			{
				ServerPlayer serverPlayer = (ServerPlayer) owner;
				BlockPos origin = this.getInitialPos();
				// These steps repeat the filter's arithmetic so the destination matches the one
				// that was checked.
				float width = this.m_20206_();
				double inflate = Math.floor(width/2.0f);
				BlockPos newOrigin = this.m_20183_().m_7918_(0, Mth.m_14167_(-(-0.5F*width+0.5F)),0);
				Vec3i offset = pos.m_121996_(origin);
				BlockPos destination = newOrigin.m_121955_(offset);
				BlockState sourceState = this.m_9236_().m_8055_(pos);
				
				// Placement comes first; if it fails, the && skips removing the source.
				if(EntityUtils.placeBlock(serverPlayer, destination,sourceState) && EntityUtils.removeBlock(this.m_9236_(), pos, sourceState, serverPlayer, false)) 
				{
					ItemStack held = serverPlayer.m_21205_();
					// The copy keeps the held stack as it was before m_41686_, so it can be
					// reported if the held item is used up.
					ItemStack heldCopy = held.m_41777_();
					held.m_41686_(this.m_9236_(), sourceState, pos, serverPlayer);
					// Moving stops, by emptying the iterator, when the held stack went from
					// non-empty to empty or no longer matches getMainHand under
					// ItemStack.m_41656_.
					if (held.m_41619_() && !heldCopy.m_41619_()
							|| !ItemStack.m_41656_(ItemStack.m_41712_(this.getMainHand()), held)) {
						ForgeEventFactory.onPlayerDestroyItem(serverPlayer, heldCopy, InteractionHand.MAIN_HAND);
						this.targetPositions = Collections.emptyIterator();
					}
					
				}
			}
		}
	}
	
	public boolean isTelekinesis()
	{
		BlockPos origin = this.getInitialPos();
		// Telekinesis needs a set initial position whose block state fails the m_60795_ check.
		if(!origin.equals(BlockPos.f_121853_))
		{
			BlockState originState = this.m_9236_().m_8055_(origin);
			if(!originState.m_60795_())
			{
				return true;
			}
		}
		return false;
	}
	
	public static void litFurnaces(EntityRouseSpell spell,BlockPos blockPos,int level)
	{
		// ignite furnaces the entity is in
		BlockEntity blockEntity = spell.m_9236_().m_7702_(blockPos);
		BlockState state = spell.m_9236_().m_8055_(blockPos);
		if (blockEntity instanceof AbstractFurnaceBlockEntity tileFurnace) {
			CompoundTag nbt = tileFurnace.m_187482_();
			// Only a furnace whose BurnTime is 0 or less is refilled; level 2, for example, gives
			// 1600*2 = 3200. The tag is loaded back and the block state updated with flag 3.
			if (nbt.m_128451_("BurnTime") <= 0) {
				nbt.m_128405_("BurnTime",1600*level);
				tileFurnace.m_142466_(nbt);
				spell.m_9236_().m_7731_(blockPos, state.m_61124_(AbstractFurnaceBlock.f_48684_, true), 3);
				tileFurnace.m_6596_();
			}
		}
	}
	
	public static void tickBlocks(EntityRouseSpell spell, BlockPos blockPos,int level)
	{
		// The period is max(20-5*level, 5): level 1 gives 15, level 2 gives 10 and level 3 or
		// higher gives 5. These checks only happen on the 5-tick steps of applyTickEffects.
		if(spell.f_19797_%Math.max(20-5*level,5)==0)
		{
			BlockState state = spell.m_9236_().m_8055_(blockPos);
	        
			// The cast requires the spell's level to be a ServerLevel.
			state.m_222972_((ServerLevel)spell.m_9236_(),blockPos, spell.m_9236_().f_46441_);
		}
	}

	public static void extinguishFire(EntityRouseSpell spell, BlockPos blockPos,int level)
	{
		BlockState state = spell.m_9236_().m_8055_(blockPos);
		// Blocks in tag BlockTags.f_13076_ are removed with m_7471_ and a false flag.
		if(state.m_204336_(BlockTags.f_13076_))
		{
			spell.m_9236_().m_7471_(blockPos, false);
		}
	}
	
	@Override
	public int getParticles() {
		return 1;
	}

	@Override
	public Class getEnum() {
		// Returns RouseType.class, the enum whose constants the spell types are taken from.
		return RouseType.class;
	}

	@Override
	public void setPosInter(Vec3 vec) {
		this.m_146884_(vec);
		
	}
	
}
