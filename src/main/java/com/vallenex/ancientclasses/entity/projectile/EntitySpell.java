/*
 * Base for an abstract spell projectile that an ability charges in front of its caster and then
 * releases. Construction reads the ability config and the caster's main-hand item to pick one of
 * two forms: a small shot launched along the caster's look, or a bomb placed away from the caster
 * that never flies. Each tick on the server calls updateSpell, which first mirrors the cast
 * percent into the synced progress value and, once the cast finishes, launches the spell and
 * counts down its lifetime. Radius, progress, motion, bomb and parent state live in synced entity
 * data so that the client-only displayEffects and the sizing can read them. Subclasses add
 * behaviour through the empty effect hooks, the launch sound and the pitch.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.interfaces.IPlaceableSpell;
import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.util.EntityUtils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;

/**
 * Generic over the damage-spell config so that the constructors and the complete methods can read
 * range, width and velocity without casts.
 */
@SuppressWarnings("unchecked")
public abstract class EntitySpell<C extends DamageSpellAbility.DamageSpellAbilityConfig> extends AbstractHurtingProjectile implements IPlaceableSpell
{
	/**
	 * Main-hand item saved as a tag at creation; getMaxDamage rebuilds the item from it to add its
	 * enchantment bonus.
	 */
	private static final EntityDataAccessor<CompoundTag> MAINHAND = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135042_);
	/**
	 * Spell size, clamped to 0–256 by the setter and used as both the width and the height of the
	 * entity's dimensions.
	 */
	private static final EntityDataAccessor<Float> MAX_RADIUS = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> IS_MOVING = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135035_);
	/**
	 * Charge level from 0 to 1; at 0.99 or more the charge sound plays and hurtEntity deals full
	 * damage instead of 0.
	 */
	private static final EntityDataAccessor<Float> PROGRESS = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135029_);
	/**
	 * Entity id of the caster, or -1 until one is set; getParent looks it up in the level.
	 */
	private static final EntityDataAccessor<Integer> PARENT_ID = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> IS_BOMB = SynchedEntityData.m_135353_(EntitySpell.class, EntityDataSerializers.f_135035_);

	/**
	 * Default lifetime when no constructor sets one; after release updateSpell decrements it once
	 * per server tick until it reaches 0.
	 */
	int maxDuration = 1073741823;
	float maxDamage = 0f, maxVelocity = 0f;
	/**
	 * Angle offset in degrees applied to the launch direction; a nonzero value also mutes the
	 * sounds and keeps the spell alive on impact.
	 */
	public float deviation = 0f;
	
	/**
	 * Not written to the save tag, so after loading it is null until getAbilityHolderIfAbsent
	 * rebuilds it from the owner and slot.
	 */
	AbilityHolder holder;
	BaseAbility.Slot slot;
	
	/**
	 * Set once the cast finishes; it switches updateSpell from the charging phase to the countdown
	 * phase.
	 */
	boolean wasReleased = false;
	boolean doSound = true;
	
	EntitySpell(EntityType<? extends EntitySpell> type, Level level)
	{
		super(type, level);
	}
	
	@Deprecated
	public EntitySpell(EntityType<? extends EntitySpell<C>> type, AbilityHolder holder, Player owner, Level worldIn, int maxDuration, double maxRadius, double damage, double velocity, boolean isMoving)
	{
		super(type, worldIn);
		this.holder = holder;
		this.slot = holder.ability.getSlot();
		this.setMaxRadius((float) maxRadius);
		this.setIsMoving(isMoving);
		this.maxDuration = maxDuration;
		this.maxDamage = (float) damage;
		this.maxVelocity = (float) velocity;
	}
	
	public EntitySpell(EntityType<? extends EntitySpell> type, AbilityHolder holder, Player player, C cfg)
	{
		// The holder must be assigned before any cfg getter or complete method runs, because both
		// read this.holder.
		this(type, player.m_9236_());
		this.holder = holder;
		
		ItemStack mainStack = player.m_21205_();
		this.setMaxRadius(cfg.width.get(holder, player).floatValue());
		
		// A lanternflail in the main hand makes a bomb with a one-tick lifetime; any other item
		// makes a moving shot.
		if (mainStack.m_41720_() instanceof ItemLanternflail)
		{
			this.maxDuration = 1;
			completeBigSpell(player, cfg);
		}
		else
		{
			// Lifetime in ticks: range divided by velocity
			this.maxDuration = Math.max(1, Mth.m_14165_(EntityUtils.divideOrZero(cfg.range.get(holder, player).doubleValue(), cfg.velocity.get(holder, player).doubleValue())));
			completeSmallSpell(player, cfg);
		}
		// The owner and the parent id both point at the caster; tick later resyncs the parent id
		// to the owner's id.
		this.m_5602_(player);
		this.setParentID(player.m_19879_());
		this.slot = holder.ability.getSlot();
		
		ItemStack stack = player.m_21205_();
		// The stack is saved to a tag so the enchantments still count after the caster switches
		// items.
		this.setMainHand(stack.m_41739_(new CompoundTag()));
	}
	
	public void completeSmallSpell(Player player, C cfg)
	{
		this.maxVelocity = cfg.velocity.get(holder, player).floatValue();
		this.setInFront(player);
	}
	
	/**
	 * Bombs have zero velocity and are placed at the configured range, so updateSpell never
	 * launches them.
	 */
	public void completeBigSpell(Player player, C cfg)
	{
		this.setIsBomb(true);
		this.maxVelocity = 0f;
		this.setInAway(player, cfg.range.get(holder, player).floatValue(), cfg.width.get(holder, player).floatValue());
	}
	
	@Override
	protected void m_8097_()
	{
		// Defaults give an unset spell a radius of 0.5, zero progress, no motion and no parent.
		this.m_20088_().m_135372_(MAINHAND, new CompoundTag());
		this.m_20088_().m_135372_(MAX_RADIUS, 0.5f);
		this.m_20088_().m_135372_(IS_MOVING, false);
		this.m_20088_().m_135372_(PROGRESS, 0f);
		this.m_20088_().m_135372_(IS_BOMB, false);
		this.m_20088_().m_135372_(PARENT_ID, -1);
	}
	
	public void setMainHand(CompoundTag spellType)
	{
		// Setters guarded this way write only on the server, and the synced value then reaches
		// clients.
		if (!this.m_9236_().f_46443_)
		{
			this.m_20088_().m_135381_(MAINHAND, spellType);
		}
	}
	
	public CompoundTag getMainHand()
	{
		return this.m_20088_().m_135370_(MAINHAND);
	}
	
	public void setParentID(int bindedPlayer)
	{
		this.m_20088_().m_135381_(PARENT_ID, bindedPlayer);
	}
	
	public int getParentID()
	{
		return this.m_20088_().m_135370_(PARENT_ID);
	}
	
	public void setMaxRadius(float radius)
	{
		if (!this.m_9236_().f_46443_)
		{
			// For example, a radius of 300 is stored as 256 and a negative one as 0.
			this.m_20088_().m_135381_(MAX_RADIUS, Mth.m_14036_(radius, 0.0f, 256.0f));
		}
	}
	
	public float getMaxRadius()
	{
		return this.m_20088_().m_135370_(MAX_RADIUS);
	}
	
	public void setIsMoving(boolean moving)
	{
		if (!this.m_9236_().f_46443_)
		{
			this.m_20088_().m_135381_(IS_MOVING, moving);
		}
	}
	
	public boolean isMoving()
	{
		return this.m_20088_().m_135370_(IS_MOVING);
	}
	
	public void setProgress(float progress)
	{
		if (!this.m_9236_().f_46443_)
		{
			this.m_20088_().m_135381_(PROGRESS, Mth.m_14036_(progress, 0f, 1f));
		}
	}
	
	public float getProgress()
	{
		return this.m_20088_().m_135370_(PROGRESS);
	}
	
	public void setIsBomb(boolean bomb)
	{
		if (!this.m_9236_().f_46443_)
		{
			this.m_20088_().m_135381_(IS_BOMB, bomb);
		}
	}
	
	public boolean isBomb()
	{
		return this.m_20088_().m_135370_(IS_BOMB);
	}
	
	public Optional<Entity> getParent()
	{
		return Optional.ofNullable(this.m_9236_().m_6815_(getParentID()));
	}
	
	public DamageSource getMagicType(EntitySpell projectile)
	{
		return this.m_269291_().m_269104_(projectile, projectile.m_19749_());
	}
	
	public void hurtEntity(DamageSource source, Entity owner, Entity target)
	{
		// An impact before the charge reaches 0.99 calls hurt with 0 damage.
		target.m_6469_(source, this.getProgress() >= 0.99f ? this.getMaxDamage(target) : 0.0f);
	}
	
	@Override
	public void m_7378_(CompoundTag tag)
	{
		super.m_7378_(tag);
		// Fields kept in synced data go back through the setters, so clamping and the server guard
		// also apply on load.
		this.slot = BaseAbility.Slot.fromByte(tag.m_128445_("spellSlot"));
		this.setMainHand(tag.m_128469_("mainHand"));
		this.maxDuration = tag.m_128451_("maxDuration");
		this.setMaxRadius(tag.m_128457_("maxRadius"));
		this.setProgress(tag.m_128457_("castProgress"));
		this.setIsBomb(tag.m_128471_("isBomb"));
		this.setIsMoving(tag.m_128471_("isMoving"));
		this.maxDamage = tag.m_128457_("maxDamage");
		this.maxVelocity = tag.m_128457_("maxVelocity");
		this.deviation = tag.m_128457_("angleDeviation");
		this.wasReleased = tag.m_128471_("isReleased");
		this.doSound = tag.m_128471_("doSound");
	}
	
	@Override
	public void m_7380_(CompoundTag tag)
	{
		super.m_7380_(tag);
		tag.m_128344_("spellSlot", this.slot.toByte());
		tag.m_128365_("mainHand", this.getMainHand());
		tag.m_128405_("maxDuration", this.maxDuration);
		tag.m_128350_("maxRadius", this.getMaxRadius());
		tag.m_128350_("castProgress", this.getProgress());
		tag.m_128379_("isBomb", this.isBomb());
		tag.m_128379_("isMoving", this.isMoving());
		tag.m_128350_("maxDamage", this.maxDamage);
		tag.m_128350_("maxVelocity", this.maxVelocity);
		tag.m_128350_("angleDeviation", this.deviation);
		tag.m_128379_("isReleased", this.wasReleased);
		tag.m_128379_("doSound", this.doSound);
	}
	
	/**
	 * Base damage plus the enchantment damage bonus of the saved main-hand item against the
	 * target's type; targets that are not living get only the base value.
	 */
	public float getMaxDamage(Entity target)
	{
		float max = this.maxDamage;
		if (target instanceof LivingEntity)
		{
			max += EnchantmentHelper.m_44833_(ItemStack.m_41712_(this.getMainHand()), ((LivingEntity) target).m_6336_());
		}
		return max;
	}
	
	public void getAbilityHolderIfAbsent(BaseAbility.Slot slot)
	{
		// Does nothing when a holder is already set or the owner is missing or not a player.
		if (this.m_19749_() == null || this.holder != null || !(this.m_19749_() instanceof Player)) { return; }
		Player player = (Player) this.m_19749_();
		Optional<IClassBranches> cap = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
		
		// Requires the player to have a learned branch other than NONE and a slot other than NONE
		// before looking up the ability for the slot.
		if (cap.isPresent() && !cap.get().getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get()))
		{
			Optional<BranchHolder> branchHolder = cap.get().getBranchHolder(cap.get().getLearnedBranch());
			if (branchHolder.isPresent() && !slot.equals(BaseAbility.Slot.NONE))
			{
				this.holder = branchHolder.get().getAbilityBySlot(slot);
			}
		}
	}
	
	@Override
	protected void m_6532_(HitResult result)
	{
		super.m_6532_(result);

		// Only a non-bomb spell with no deviation is removed on impact, and only on the server;
		// subclasses can veto this through removeOnImpact.
		if (!this.isBomb() && this.deviation == 0f && !this.m_9236_().f_46443_ && removeOnImpact())
		{
			this.m_142687_(RemovalReason.DISCARDED);
		}
	}
	
	public boolean removeOnImpact() { return true; }
	
	@Override
	protected float m_6884_() { return 1f; }
	
	@Override
	public void m_7350_(EntityDataAccessor<?> key)
	{
		super.m_7350_(key);
	}
	
	@Override
	public void m_8119_()
	{
		super.m_8119_();
		if (this.isMoving())
		{
			Entity entity = this.m_9236_().m_6815_(getParentID());
			// Homing applies only to moving non-bomb spells whose parent holds an ItemStaff
			// enchanted with GLEAM_KNOT; with no such stack the empty stack gives level 0, so get
			// below is reached only when a stack is present.
			if (!this.isBomb() && entity != null && entity instanceof LivingEntity living)
			{
				Optional<ItemStack> flail = EntityUtils.getStackInHands(living, (lantern) -> lantern.m_41720_() instanceof ItemStaff);
				int lvl = EnchantmentHelper.m_44843_(EnchantmentHandler.GLEAM_KNOT.get(), flail.orElse(ItemStack.f_41583_));
				if (lvl > 0)
				{
					Entity target = ((ItemStaff) flail.get().m_41720_()).getID(flail.get(), this.m_9236_());
					if (target != null)
					{
						// Unit vector from the spell to the target's mid-height.
						Vec3 direction = target.m_20182_().m_82520_(0.0, target.m_20206_() / 2.f, 0.0).m_82546_(this.m_20182_()).m_82541_();
						double addFactor = this.m_20184_().m_82553_();
						// Adds a speed-length pull toward the target and rescales to the old
						// speed, so speed stays the same and only the heading turns; with velocity
						// (1,0,0) and target direction (0,0,1) the sum (1,0,1) becomes about
						// (0.707,0,0.707), a 45° turn per tick.
						Vec3 newDelta = this.m_20184_().m_82549_(direction.m_82490_(addFactor)).m_82541_().m_82490_(addFactor);
						this.m_20256_(newDelta);
					}
				}
		    }
		}
		
		if (!this.isMoving() && !this.isBomb())
		{
			// While charging, a small spell is placed in front of its parent again each tick so it
			// follows the caster.
			this.getParent().ifPresent((parent) -> this.setInFront(parent));
		}
		if (this.m_9236_().f_46443_)
		{
			this.displayEffects();
		}
		else if (!this.m_9236_().f_46443_)
		{
			// Server side: restores the holder if it is missing, then advances the spell only when
			// it belongs to a player and a holder exists.
			this.getAbilityHolderIfAbsent(this.slot);
			if (this.m_19749_() != null && this.m_19749_() instanceof Player)
			{
				Player player = (Player) this.m_19749_();

				if (this.holder != null)
				{
					// Keeps the synced parent id equal to the owner's current entity id, for
					// example after the spell is reloaded.
					if (this.getParentID() != player.m_19879_())
					{
						this.setParentID(player.m_19879_());
					}
					this.updateSpell(player);
				}
			}
		}
		
		// The position is saved and restored around the size refresh, so a change in radius does
		// not move the spell.
		Vec3 prevPos = this.m_20182_();
		this.m_6210_();
		this.m_6034_(prevPos.f_82479_, prevPos.f_82480_, prevPos.f_82481_);
	}
	
	@OnlyIn(Dist.CLIENT)
	public abstract void displayEffects();
	
	/**
	 * Charging phase until the cast finishes, then a countdown; a lifetime of 14 gives 14 calls to
	 * applyTickEffects, and the 15th update discards the spell.
	 */
	public void updateSpell(Player player)
	{
		if (!this.wasReleased)
		{
			float progress = Mth.m_14036_(this.holder.getCastPercent(0, player), 0F, 1F);
			
			// Progress stops updating once the cast finishes, so the spell keeps the charge it
			// reached.
			if (!holder.finishCast())
			{
				this.setProgress(progress);
			}
			
			if (this.getProgress() >= 0.99f)
			{
				// doSound is cleared here so the charge sound plays only once; it is saved so the
				// sound does not play again after a reload.
				if (this.doSound)
				{
					this.doSound = false;
					if (this.deviation == 0F)
					{
						this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.NEUTRAL, 0.2F, 5.0F);
					}
				}
			}
			
			if (holder.finishCast())
			{
				if (!this.isBomb())
				{
					Vec3 direction = player.m_20154_().m_82541_();
					// Degrees to radians
					direction = direction.m_82524_(deviation * 0.0174533F);
					// Inaccuracy shrinks as charge grows: progress 0.5 gives 25, progress 0.99
					// gives 0.5.
					this.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, this.maxVelocity, (1f - this.getProgress()) * 50f);
					if (this.deviation == 0F)
					{
						player.m_9236_().m_5594_(null, player.m_20183_(), getLaunchSound(), SoundSource.NEUTRAL, 1.0F, getPitch());
					}
				}
				// Start effects hit the entities overlapping the box before the spell is marked as
				// moving, so bombs get them too.
				this.applyStartEffects();
				this.setIsMoving(true);
				this.wasReleased = true;
			}
		}
		else
		{
			if (this.maxDuration <= 0)
			{
				// Bombs apply their final effects to everything in their box only when the
				// countdown runs out, not on contact.
				if (this.isBomb())
				{
					this.applyFinalEffects();
					player.m_9236_().m_5594_(null, player.m_20183_(), getLaunchSound(), SoundSource.NEUTRAL, 1.0F, 0.25F);		
				}
				this.m_142687_(RemovalReason.DISCARDED);
			}
			else
			{
				this.applyTickEffects();
				this.maxDuration--;
			}
		}
	}
	
	@Override
	protected void m_5790_(EntityHitResult result)
	{
		super.m_5790_(result);
		// On the server, a non-bomb spell applies its final effect to the entity it hit; bombs
		// ignore entity hits.
		if (!this.m_9236_().f_46443_ && !this.isBomb())
		{
			Entity entity = result.m_82443_();
			this.applyFinalEffect(entity);
		}
	}
	
	/**
	 * Runs applyStartEffect on every other entity whose box overlaps the spell's current box.
	 */
	public void applyStartEffects()
	{
		List<Entity> list = this.m_9236_().m_45933_(this, this.m_20191_());
		list.forEach((livingEntity) -> this.applyStartEffect(livingEntity));
	}
	
	public void applyFinalEffects()
	{
		List<Entity> list = this.m_9236_().m_45933_(this, this.m_20191_());
		list.forEach((livingEntity) -> this.applyFinalEffect(livingEntity));
	}
	
	public SoundEvent getLaunchSound() { return SoundEvents.f_11923_; }
	
	public float getPitch() { return 1.0f; }
	
	public void applyStartEffect(Entity entity) {}
	
	public void applyFinalEffect(Entity entity) {}
	
	public void applyTickEffects() {}
	
	/*
	 * Entity overrides: not pickable and never burning.
	 */
	
	@Override
	public boolean m_6087_() { return false; }
	
	protected ParticleOptions m_5967_() { return ParticleTypes.f_123809_; }

	protected boolean m_5931_() { return false; }
	
	/**
	 * Forge's spawn packet lets the client create this custom entity type.
	 */
	@Override
	public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
	
	@Override
	public EntityDimensions m_6972_(Pose p_21047_)
	{
		// Square box: a radius of 2 gives a spell 2 wide and 2 tall.
		float width = this.getMaxRadius();
		return EntityDimensions.m_20395_(width, width);
	}
	
	public static float getYOffset() { return 0.65f; }
}
