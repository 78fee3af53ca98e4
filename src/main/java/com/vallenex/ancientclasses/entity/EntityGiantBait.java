/*
 * Bait entity that, once f_19797_ passes 60 and where the level's f_46443_ flag is false, spawns
 * up to baitSpawns mobs of the type named by baitTarget around a saved initial position, then ends
 * itself. Candidate positions come from a box around that position sized by the inherited max
 * radius. They are shuffled in a fixed order and scanned in windows of 100 that move forward
 * through tries while no player is near. Count, target, tries, initial position and the mainHand
 * tag persist through m_7380_ and m_7378_.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.phys.AABB;

public class EntityGiantBait extends EntityAbilityDisplay {

    private static final EntityDataAccessor<CompoundTag> MAINHAND = SynchedEntityData.m_135353_(EntityGiantBait.class, EntityDataSerializers.f_135042_);
    /**
     * Synced copy of the spawn centre, which m_8119_ reads each tick to build the candidate box
     * and to run the player-nearness test.
     */
    private static final EntityDataAccessor<BlockPos> INITIAL_POS = SynchedEntityData.m_135353_(EntityGiantBait.class, EntityDataSerializers.f_135038_);
    /**
     * Selects the current 100-position window; it is saved so a reload resumes at the same window.
     */
    public int tries = 0;
    /**
     * String form written by setTarget and parsed back by getTarget; a string that does not parse
     * leaves the tick doing nothing.
     */
    public String baitTarget = "";
    /**
     * Mobs still to spawn; each accepted spawn lowers it, and reaching 0 sets maxDuration to 0 so
     * the inherited countdown removes the entity.
     */
    public int baitSpawns = 0;

    public EntityGiantBait(EntityType<? extends Entity> p_19870_, Level p_19871_) {
        super(p_19870_, p_19871_);
    }

    public EntityGiantBait(Level level, Player player) {
        super(EntityHandler.GIANT_BAIT.get(), level, player);
        // setInAway places the bait using the player's pick range, and the block position from
        // m_20097_ then becomes the spawn centre, even though placeAbility moves the entity
        // afterwards.
        this.setInAway(player, EntityUtils.getPickRange(player), 0.5F);
        this.setInitialPos(this.m_20097_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A hit of type f_268739_ whose direct source from m_7640_ is a SpectralArrow sets
        // m_146915_ and returns true without reaching the inherited damage handling.
        if (source.m_276093_(DamageTypes.f_268739_) && source.m_7640_() != null && (Entity) source.m_7640_() instanceof SpectralArrow) {
            this.m_146915_(true);
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(INITIAL_POS, BlockPos.f_121853_);
        this.m_20088_().m_135372_(MAINHAND, new CompoundTag());
    }

    public void setInitialPos(BlockPos pos) {
        if (!this.m_9236_().f_46443_) this.m_20088_().m_135381_(INITIAL_POS, pos);
    }

    public BlockPos getInitialPos() {
        return this.m_20088_().m_135370_(INITIAL_POS);
    }

    public void setMainHand(CompoundTag spellType) {
        if (!this.m_9236_().f_46443_) this.m_20088_().m_135381_(MAINHAND, spellType);
    }

    public CompoundTag getMainHand() {
        return this.m_20088_().m_135370_(MAINHAND);
    }

    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.tries = compound.m_128451_("tries");
        this.baitSpawns = compound.m_128451_("baitSpawns");
        this.baitTarget = compound.m_128461_("baitTarget");
        this.setMainHand(compound.m_128469_("mainHand"));
        // The position was saved as a long by m_121878_ and is decoded with m_122022_; both
        // setters here do nothing where f_46443_ is true.
        this.setInitialPos(BlockPos.m_122022_(compound.m_128454_("initialPos")));
    }

    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("tries", tries);
        compound.m_128405_("baitSpawns", baitSpawns);
        compound.m_128359_("baitTarget", baitTarget);
        compound.m_128365_("mainHand", this.getMainHand());
        compound.m_128356_("initialPos", getInitialPos().m_121878_());
    }

    public Optional<EntityType<?>> getTarget() {
        return EntityType.m_20632_(baitTarget);
    }

    public void setTarget(EntityType<?> type) {
        baitTarget = EntityType.m_20613_(type).toString();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && f_19797_ > 60) {
            final BlockPos initialPos = getInitialPos();
            final float maxRange = getMaxRadius();
            final int sublistSize = 100;
            if (baitSpawns > 0) {
                final Optional<EntityType<?>> opEntitytype = this.getTarget();
                // A target that does not parse, or one equal to f_20532_, skips spawning for this
                // tick.
                if (opEntitytype.isPresent() && !opEntitytype.get().equals(EntityType.f_20532_)) {
                    final AABB bbox = new AABB(initialPos).m_82400_(maxRange).m_82310_(1, 1, 1);
                    List<BlockPos> posList = new ArrayList<>();
                    BlockPos.m_121921_(bbox).map(BlockPos::m_7949_).forEach(posList::add);
                    long seed = 12345L;
                    // The fixed seed gives the same order every tick for the same box, so the
                    // windows chosen by tries are disjoint slices of one ordering rather than
                    // fresh random picks.
                    Collections.shuffle(posList, new Random(seed));
                    ServerLevel serverlevel = (ServerLevel) this.m_9236_();
                    EntityType<?> entitytype = opEntitytype.get();
                    // tries is raised after the bounds are taken, and only while no player is
                    // near the bait, since then every position is refused. Example: with 250
                    // candidates, tries 0 gives indices 0 to 99, tries 1 gives 100 to 199, tries 2
                    // gives 200 to 249, and tries 3 or more gives an empty window.
                    int lowerBound = Math.min(tries * sublistSize, posList.size());
                    int upperBound = Math.min(tries * sublistSize + sublistSize, posList.size());
                    if (!m_9236_().m_45914_(initialPos.m_123341_(), initialPos.m_123342_(), initialPos.m_123343_(), 10))
                        tries++;
                    for (BlockPos blockpos : posList.subList(lowerBound, upperBound)) {
                        SpawnPlacements.Type spawnplacements$type = SpawnPlacements.m_21752_(entitytype);
                        // The player-nearness test is repeated for each candidate. The position
                        // must then pass the natural-spawn check for the type's placement kind and
                        // its placement rule for a MOB_SUMMONED spawn.
                        if (
                            !m_9236_().m_45914_(initialPos.m_123341_(), initialPos.m_123342_(), initialPos.m_123343_(), 10)
                            && NaturalSpawner.m_47051_(spawnplacements$type, this.m_9236_(), blockpos, entitytype)
                            && SpawnPlacements.m_217074_(entitytype, serverlevel, MobSpawnType.MOB_SUMMONED, blockpos, m_9236_().f_46441_)
                        ) {
                            LivingEntity entity = (LivingEntity) entitytype.m_20615_(serverlevel);
                            if (entity != null) {
                                // The mob is moved to blockpos.m_252807_() before the checks, so
                                // they judge it where it would stand.
                                entity.m_146884_(blockpos.m_252807_());
                                // A spawn is kept only if the level accepts it under m_45784_ and
                                // m_45786_ and anyPlayerIsInSight finds no player seeing it.
                                if (m_9236_().m_45784_(entity)
                                    && !anyPlayerIsInSight(entity)
                                    && m_9236_().m_45786_(entity)) {
                                    serverlevel.m_47205_(entity);
                                    // When m_146886_ is true, the mob gets MobEffects.f_19619_ at
                                    // amplifier 0 for maxDuration ticks, credited to this entity.
                                    if (this.m_146886_()) {
                                        MobEffectInstance mobeffectinstance = new MobEffectInstance(MobEffects.f_19619_, this.maxDuration, 0);
                                        entity.m_147207_(mobeffectinstance, this);
                                    }
                                    // Example: with baitSpawns 2, the second accepted spawn drops
                                    // it to 0, sets maxDuration to 0 and stops the loop, and the
                                    // base tick removes the bait on the next tick.
                                    if (--baitSpawns <= 0) {
                                        this.maxDuration = 0;
                                        this.m_9236_().m_6269_(null, this, SoundEvents.f_11912_, SoundSource.PLAYERS, 1f, 1f);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean anyPlayerIsInSight(Entity entity) {
        // Returns true at the first player who passes both EntitySelector tests and for whom
        // m_142582_ on the mob holds; with no players it returns false.
        for (Player player : entity.m_9236_().m_6907_()) {
            if (EntitySelector.f_20408_.test(player) && EntitySelector.f_20403_.test(player) && player.m_142582_(entity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        // Runs after removal for any reason, including the countdown discard in the base tick. It
        // sends one f_123759_ particle with zero spread and speed at m_20208_(0.5), m_20187_()
        // plus 0.5 and m_20262_(0.5).
        if (!this.m_9236_().f_46443_) {
            ((ServerLevel) this.m_9236_()).m_8767_(
                ParticleTypes.f_123759_,
                this.m_20208_(0.5),
                this.m_20187_() + 0.5,
                this.m_20262_(0.5),
                1,
                0,
                0,
                0,
                0
            );
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public void placeAbility() {
        // Unless m_20068_ is true, y motion drops by 0.04 each call before m_6478_ moves the
        // entity; starting from rest with nothing else changing it, the y motion runs -0.04,
        // -0.08, -0.12 over three ticks.
        if (!this.m_20068_()) {
            this.m_20256_(this.m_20184_().m_82520_(0, -0.04, 0));
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
    }
}
