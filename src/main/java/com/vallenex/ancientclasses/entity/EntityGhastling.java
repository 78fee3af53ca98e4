/*
 * A tamable flying summon that keeps a countdown, a range and a level in three synced data slots
 * and removes itself once the countdown reaches zero. Its held items are kept by the owner's
 * GhastlingAbility: saveCustom and readCustom reach it through doOnParent, and with no owner the
 * entity discards itself. It reads every 60 ticks, on each owner interaction and during
 * interaction; it saves after interaction, on container change, death and removal. A sneaking
 * owner holding a block item sets commandPos to a matching breakable block within range, and
 * OnCommandGhastling then flies there.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.GhastlingAbility;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.interfaces.IPlaceableSpell;
import com.vallenex.ancientclasses.util.EntityUtils;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public class EntityGhastling extends TamableAnimal implements FlyingAnimal, ContainerListener, IPlaceableSpell {
	/**
	 * DURATION, RANGE and ABILITY_LEVEL live in SynchedEntityData rather than plain fields; the
	 * setters below write them only on one side of the f_46443_ check.
	 */
	private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(EntityGhastling.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Float> RANGE = SynchedEntityData.m_135353_(EntityGhastling.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Integer> ABILITY_LEVEL = SynchedEntityData.m_135353_(EntityGhastling.class, EntityDataSerializers.f_135028_);
	/**
	 * BlockPos.f_121853_ acts as the "no command" value: OnCommandGhastling refuses to start while
	 * commandPos equals it.
	 */
	BlockPos commandPos=BlockPos.f_121853_;
	BlockPos initialPos=BlockPos.f_121853_;
	float resourceCost=0;
	float controlLenght=0;

	public EntityGhastling(EntityType<? extends TamableAnimal> type, Level worldIn) {
		super(type, worldIn);
		this.f_19794_ = true;
		this.m_20242_(true);
		this.f_21342_ = new FlyingMoveControl(this, 10, true);
		this.m_21441_(BlockPathTypes.BLOCKED, 0.0F);
		this.f_21364_ = 0;
	}

	// Summons give no experience.
	protected int getExperienceReward(Player player) {
		return 0;
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// The duration starts at 1073741823, so an entity that never gets setDuration survives
		// that many one-per-tick decrements.
		this.m_20088_().m_135372_(DURATION, 1073741823);
		this.m_20088_().m_135372_(RANGE, 0.0F);
		this.m_20088_().m_135372_(ABILITY_LEVEL, 1);
	}

	public void setDuration(int duration) {
		// When f_46443_ is true the call does nothing, and the value can only come from the synced
		// data.
		if (!this.m_9236_().f_46443_)
			this.m_20088_().m_135381_(DURATION, duration);
	}

	public int getDuration() {
		return this.m_20088_().m_135370_(DURATION);
	}

	public void setMaxRange(float range) {
		if (!this.m_9236_().f_46443_)
			this.m_20088_().m_135381_(RANGE, range);
	}

	public float getMaxRange() {
		return this.m_20088_().m_135370_(RANGE);
	}

	public void setAbilityLevel(int abilityLevel) {
		if (!this.m_9236_().f_46443_)
			this.m_20088_().m_135381_(ABILITY_LEVEL, abilityLevel);
	}

	public int getAbilityLevel() {
		return this.m_20088_().m_135370_(ABILITY_LEVEL);
	}

	/**
	 * Creates the flying path navigation used by this entity.
	 */
	protected PathNavigation m_6037_(Level worldIn) {
		FlyingPathNavigation flyingpathnavigator = new FlyingPathNavigation(this, worldIn);
		flyingpathnavigator.m_26440_(false);
		flyingpathnavigator.m_7008_(true);
		flyingpathnavigator.m_26443_(true);
		return flyingpathnavigator;
	}

	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Goes through the setters, so on the side where f_46443_ is true the loaded values are
		// ignored.
		this.setDuration(tag.m_128451_("duration"));
		this.setMaxRange(tag.m_128457_("range"));
		this.setAbilityLevel(tag.m_128451_("level"));
		// Positions are stored as packed longs, the inverse of the m_121878_ calls in the write
		// method below.
		this.commandPos=BlockPos.m_122022_(tag.m_128454_("commandPos"));
		this.initialPos=BlockPos.m_122022_(tag.m_128454_("initialPos"));
	}

	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("duration", this.getDuration());
		tag.m_128350_("range", this.getMaxRange());
		tag.m_128405_("level", this.getAbilityLevel());
		tag.m_128356_("commandPos", this.commandPos.m_121878_());
		tag.m_128356_("initialPos", this.initialPos.m_121878_());
		
	}

	public static AttributeSupplier.Builder m_21552_() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 5).m_22268_(Attributes.f_22281_, .5D)
				.m_22268_(Attributes.f_22280_, 1.0).m_22268_(Attributes.f_22279_, 0.3)
				.m_22268_(Attributes.f_22277_, 40.0).m_22268_(Attributes.f_22284_, 1.0);
	}

	/**
	 * Priority 0 goals win over the command goal, and following the owner at priority 2 runs only
	 * when nothing higher is active; FollowOwnerGoal gets speed 1.5, start distance 5, stop
	 * distance 1 and may fly.
	 */
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new PanicGoal(this, 1.25f));
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(1, new OnCommandGhastling(this, 1.0D, 1));
		this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8f));
		this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.5f, 5.0f, 1.0f, true));
	}

    /**
     * Empty on purpose, so the inherited handling for this callback never runs.
     */
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }
    
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().f_46443_) {
			// Counts down by one per call; every 60th tick (f_19797_ of 0, 60, 120, …) the owner's
			// ability is re-read, which may force the duration to 0.
			this.setDuration(this.getDuration() - 1);
			if (this.f_19797_ % 60 == 0)
				this.readCustom();
		}
		// Outside the f_46443_ check, so this runs on both sides. With max range 3, range is 6 and
		// each of the 32 particles gets a y offset in [-6, 6) and x/z spread from 0.5 × 6.
		float range=this.getMaxRange()*2.0F;
		for(int i = 0; i < 32; i++) {
            double yRandom = this.m_20227_((2 * this.f_19796_.m_188500_() - 1) * range);
			this.m_9236_().m_7107_(ParticleTypes.f_123783_, this.m_20208_(0.5*range), yRandom, this.m_20262_(0.5*range), 0, 0, 0);
		}
		// A zero forced by readCustom earlier in the same call is caught here, and removal goes
		// through this class's override, which saves with the container closed.
		if (this.getDuration() <= 0) {
			this.m_21373_();
			this.m_142687_(RemovalReason.DISCARDED);
		}
	}

	public void m_6667_(DamageSource source) {
		// Saves and closes the owner's open container before the inherited death handling runs.
		this.saveCustom(true);
		super.m_6667_(source);
	}

	public void m_142687_(Entity.RemovalReason reason) {
		this.saveCustom(true);
		super.m_142687_(reason);
	}

	/**
	 * closeContainer is true only for death and removal; interaction and container changes save
	 * while leaving the owner's menu open.
	 */
	public void saveCustom(boolean closeContainer) {
		if (!this.m_9236_().f_46443_) {
			doOnParent(player -> BranchHandler.BONE_BRANCH.get().doIfAbilityPresent(player, GhastlingAbility.class, (cap, abHolder, ab) ->{
				if (closeContainer)
					player.m_6915_();
				ab.saveInventory(abHolder, this);
			}));
		}
	}

	public void readCustom() {
		if (!this.m_9236_().f_46443_) {
			doOnParent(player -> BranchHandler.BONE_BRANCH.get().doIfAbilityPresent(player, GhastlingAbility.class, (cap, abHolder, ab) ->{
				// An ability holder whose duration has run out zeroes this entity's duration, so
				// the tick check removes it.
				if(abHolder.getDuration()<=0)
					this.setDuration(0);
				ab.readInventory(abHolder, (Player) this.m_269323_(),this);
			}));
		}
	}

	/**
	 * Runs the consumer with the owner cast to Player. With no owner it discards through
	 * super.m_142687_ directly, skipping this class's override so saveCustom is not re-entered
	 * with a null owner.
	 */
	public void doOnParent(Consumer<Player> consumer) {
		Entity possibleParent=this.m_269323_();
		if (possibleParent != null) {
			Player player = (Player) possibleParent;
			consumer.accept(player);
		} else {
			this.m_21373_();
			super.m_142687_(RemovalReason.DISCARDED);
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only the owner's main-hand use, on the non-f_46443_ side, does anything; the inventory
		// is read first and saved at the end with the container kept open.
		if (hand.equals(InteractionHand.MAIN_HAND) && !this.m_9236_().f_46443_
				&& this.m_269323_() != null && this.m_269323_().equals(player)) {
			this.readCustom();
			if (player.m_6144_()) {
				if (this.m_21205_().m_41619_()) {
					if (player.m_21205_().m_41720_() instanceof BlockItem) {
						ServerPlayer serverPlayer=(ServerPlayer)player;
						BlockItem blockItem = (BlockItem) player.m_21205_().m_41720_();
						// Scans every position in the bounding box grown by max range, so max
						// range 4 widens it by 4 blocks each way. findAny returns any matching
						// block, not the nearest.
						Optional<BlockPos> opPos=BlockPos.m_121921_(this.m_20191_().m_82400_(this.getMaxRange())).filter(blockPos ->{
							BlockState state=this.m_9236_().m_8055_(blockPos);
							// A null block from the item counts as no match.
							boolean isBlock=blockItem.m_40614_()!=null?state.m_60713_(blockItem.m_40614_()):false;
							return isBlock && EntityUtils.canBreakBlockEvent(player.m_9236_(), blockPos, state, player);
						}).findAny();
						opPos.ifPresentOrElse((pos)->{
							// One item from the player's held stack goes into the entity's main
							// hand, and the new commandPos makes OnCommandGhastling start.
							this.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41620_(1));
							this.commandPos = pos;
							BaseAbility.generalMessageTo(player, "ability.ancientclasses.ghastling_ability.found");
						},()->{
							BaseAbility.generalMessageTo(player, "ability.ancientclasses.ghastling_ability.not_found");
						});
					}
				} else {
					// Drops the held stack as an item entity at the entity's position and empties
					// the hand; commandPos is left as it was.
					ItemStack stack = this.m_21205_();
					ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
					itemEntity.m_32060_();
					this.m_9236_().m_7967_(itemEntity);
					this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_.m_41777_());
				}
			}
			this.saveCustom(false);
		}
		return super.m_6071_(player, hand);
	}

	/**
	 * Starts only when commandPos is set and differs from its current target, so each command runs
	 * once until commandPos changes again.
	 */
	public class OnCommandGhastling extends MoveToBlockGoal {
		EntityGhastling ghastling;
		int maxStayTicks = 100;

		public OnCommandGhastling(EntityGhastling entity, double speed, int searchRange) {
			super(entity, speed, searchRange, 1);
			this.ghastling = entity;
		}

		public boolean m_8036_() {
			if(this.ghastling.commandPos.equals(this.f_25602_)||this.ghastling.commandPos.equals(BlockPos.f_121853_))
				return false;
			// Copying commandPos into the target here is what later makes both checks compare
			// equal.
			this.f_25602_=ghastling.commandPos;
			return true;
		}

		public boolean m_8045_() {
			// On reaching the target it snaps to the block's centre one block above and stops all
			// motion.
			if(this.m_25625_()) {
				this.ghastling.m_6034_(this.f_25602_.m_123341_() + 0.5D, this.f_25602_.m_123342_() + 1, this.f_25602_.m_123343_() + 0.5D);
				this.ghastling.m_20256_(Vec3.f_82478_);
			}
			// Gives up after 1200 counted ticks or as soon as the owner sets a new commandPos.
			return this.f_25601_<=1200 && this.ghastling.commandPos.equals(this.f_25602_);
		}

		/**
		 * Every position is accepted, so the target comes only from commandPos.
		 */
		protected boolean m_6465_(LevelReader level, BlockPos pos) {
			return true;
		}
	}

	protected SoundEvent m_7515_() {
		return SoundEvents.f_11919_;
	}

	protected SoundEvent m_7975_(DamageSource damageSourceIn) {
		return SoundEvents.f_11921_;
	}

	public float m_6100_() {
		return 1F;
	}

	/**
	 * Returns null, so no offspring is produced.
	 */
	public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
		return null;
	}

	@Override
	public boolean m_29443_() {
		return !this.m_20096_();
	}

	@Override
	public void m_5757_(Container p_27141_) {
		this.saveCustom(false);
	}

	public void setPosInter(Vec3 vec) {
		this.m_146884_(vec);
	}
	
	/**
	 * Builds a ChestMenu with MenuType.f_39958_ and a row count of 2 over the given container.
	 */
	public static ChestMenu twoRows(int p_39116_, Inventory p_39117_, Container p_39118_) {
		return new ChestMenu(MenuType.f_39958_, p_39116_, p_39117_, p_39118_, 2);
	}

}
