/*
 * Helpers for player and entity actions: a block scan over a box that threads one accumulator
 * through a caller's callback, upkeep of attribute modifiers by name or UUID, block placing and
 * breaking that posts Forge events before changing the world, item lookup in hands and inventory,
 * and look-ray picking of blocks and entities. The methods keep no state of their own. The public
 * sight helpers build on one private entity ray-pick.
 */
package com.vallenex.ancientclasses.util;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

public class EntityUtils {

    /**
     * Scans without the centered adjustment, so both integer bounds on each axis are included.
     */
    public static <T> T scanBlocksInAABB(Entity user, AABB area, TriFunction<BlockPos, BlockState, T, T> blockChecker) {
        return scanBlocksInAABB(user, area, blockChecker, false);
    }

    /**
     * Each callback result is passed to the next call, so the callback can count, collect or keep
     * a best match, and the method returns whatever the last call gave back.
     */
    public static <T> T scanBlocksInAABB(Entity user, AABB area, TriFunction<BlockPos, BlockState, T, T> blockChecker, boolean centered) {
        Level world = user.m_20193_();

        int minX = Mth.m_14107_(area.f_82288_);
        int minY = Mth.m_14107_(area.f_82289_);
        int minZ = Mth.m_14107_(area.f_82290_);
        int maxX = Mth.m_14107_(area.f_82291_);
        int maxY = Mth.m_14107_(area.f_82292_);
        int maxZ = Mth.m_14107_(area.f_82293_);
        // With integer bounds 0 and 3 the loops visit 0 through 3, which is four positions per
        // axis. Centered lowers each max by one, so the same box visits 0 through 2, three per
        // axis.
        if (centered) {
            --maxX;
            --maxY;
            --maxZ;
        }

        // The first callback call receives null. If the box yields no positions, for example when
        // a max ends below its min, the result is null.
        T returnValue = null;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos blockpos = new BlockPos(x, y, z);
                    // Positions run with x outermost and z innermost, and a callback that depends
                    // on order sees them in that sequence.
                    BlockState blockState = world.m_8055_(blockpos);

                    // perform operation on each block scanned
                    returnValue = blockChecker.apply(blockpos, blockState, returnValue);
                }
            }
        }

        return returnValue;
    }

    /**
     * Matching is by modifier name only, so several modifiers with the same name are handled
     * together.
     */
    public static void updateAttribute(Player player, Attribute attribute, String name, AttributeModifier.Operation operation, double valueModifier) {
        
        List<AttributeModifier> attributes = player.m_21051_(attribute).m_22122_().stream().filter((modifier) -> 
        modifier.m_22214_().equals(name)
        ).toList();
        
        // When named modifiers exist, only those whose amount differs are removed, and none is
        // added in this call. A later call that finds no named modifier adds the new amount.
        if(!attributes.isEmpty()) {
            attributes.forEach((attributeModifier) -> {
                if(attributeModifier.m_22218_() != valueModifier) {
                    player.m_21051_(attribute).m_22127_(attributeModifier.m_22209_());
                }
            });
        }else {
            // Reached only when no modifier carries this name. The new modifier's UUID comes from
            // the constructor that takes a name, not from the caller.
            player.m_21051_(attribute).m_22125_(new AttributeModifier(name, valueModifier, operation));
        }
    }

    /**
     * Keeps one modifier with this UUID at the given amount, replacing it when the amount differs.
     */
    public static void updateUUIDAttribute(Player player, Attribute attribute, String name, UUID uuid, AttributeModifier.Operation operation, double valueModifier) {
        AttributeModifier modifier = player.m_21051_(attribute).m_22111_(uuid);
        // Removal comes before adding so that two modifiers never share the UUID. With an existing
        // amount of 2.0 and a requested 3.0, the old one is dropped and a 3.0 one is added. With a
        // requested 2.0, nothing changes.
        if(modifier == null || modifier.m_22218_() != valueModifier) {
            player.m_21051_(attribute).m_22127_(uuid);
            player.m_21051_(attribute).m_22125_(new AttributeModifier(uuid, name, valueModifier, operation));
        }
    }

    /**
     * Removes by UUID. Modifiers added by name through updateAttribute carry UUIDs not known here.
     */
    public static void removeAttribute(Player player, Attribute attribute, UUID uuid) {
        player.m_21051_(attribute).m_22127_(uuid);
    }

    /**
     * Removes every modifier whose name matches, whatever its amount or UUID.
     */
    public static void removeOldAttribute(Player player, Attribute attribute, String name) {
        for(AttributeModifier modifier : player.m_21051_(attribute).m_22122_()) {
            if(modifier.m_22214_().equals(name)) {
                player.m_21051_(attribute).m_22127_(modifier.m_22209_());
            }
        }
    }

    /**
     * Requires a replaceable state, a position the current state can survive at, and no entity
     * collision with that state; newState is not examined.
     */
    public static boolean canPlaceBlock(Player player, BlockPos pos, BlockState newState) {
        BlockState currentState = player.m_9236_().m_8055_(pos);
        return (currentState.m_247087_() 
            && currentState.m_60710_(player.m_9236_(), pos)
            && player.m_9236_().m_45752_(currentState, pos, CollisionContext.m_82749_()));
    }
    
    /**
     * Placement happens only when canPlaceBlock passes and the Forge place event is not cancelled.
     * Otherwise the world is untouched and false is returned.
     */
    public static boolean placeBlock(Player player, BlockPos pos, BlockState newState) {
        player.m_9236_().m_8055_(pos);
        if(canPlaceBlock(player, pos, newState) 
        && !ForgeEventFactory.onBlockPlace(player,  BlockSnapshot.create(player.m_9236_().m_46472_(), player.m_9236_(), pos), Direction.UP)) {
            SoundEvent sound = newState.m_60827_().m_56777_();
                
            // The sound comes from the new state's sound type and is played before the state is
            // set at pos.
            player.m_9236_().m_5594_(null, pos, sound, SoundSource.AMBIENT, 10.0F, 1.0F);
            player.m_9236_().m_46597_(pos, newState);
            return true;
        }
        return false;
    }

    /**
     * Returns false when a listener cancels the break event. Nothing is removed here, so callers
     * pair this with removeBlock.
     */
    public static boolean canBreakBlockEvent(Level level, BlockPos pos, BlockState state, Player player) {
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
    }

    /**
     * Removes the block as the player's game mode does; the caller drops the loot itself when
     * willHarvest is set.
     */
    public static boolean removeBlock(Level level, BlockPos pos, BlockState state, Player player, boolean willHarvest) {
        // The block's follow-up hook runs only when the removal succeeded. A refused removal
        // leaves the block and reports false.
        boolean removed = state.onDestroyedByPlayer(level, pos, player, willHarvest, level.m_6425_(pos));
        if (removed)
            state.m_60734_().m_6786_(level, pos, state);
        return removed;
    }

    /**
     * The main hand is checked first.
     */
    public static Optional<ItemStack> getStackInHands(LivingEntity entity, Predicate<ItemStack> predicate) {
        return Stream.of(entity.m_21205_(), entity.m_21206_()).filter(predicate).findFirst();
    }

    /**
     * Matches by exact item identity, so any stack of that item qualifies whatever its count or
     * data.
     */
    public static Optional<ItemStack> getStackInHands(LivingEntity entity, Item item) {
        return getStackInHands(entity, stack -> stack.m_41720_() == item);
    }

    /**
     * Hands are searched first, and the inventory list is searched only when neither hand matches,
     * so the held stack wins when both hold a match.
     */
    public static Optional<ItemStack> getStackInInvAndHands(Player player, Predicate<ItemStack> predicate) {
        return getStackInHands(player, predicate).or(() -> player.m_150109_().f_35974_.stream().filter(predicate).findFirst());
    }

    public static float getPickRange(Player player) {
        return (float) player.getBlockReach();
    }

    /**
     * The block in sight, or a miss at the end of the range; with entities, the nearest pickable
     * entity before that point wins.
     */
    public static HitResult getPosInFront(Entity entity, float range, boolean withEntities) {
        // The block trace ignores fluids, and its result stands when entities are off or none is
        // picked.
        HitResult result = entity.m_19907_(range, 1.0F, false);
        // Spectators and entities that are not pickable are excluded from the entity pick.
        EntityHitResult entityResult = withEntities ? getEntityHitResult(entity, range, target -> !target.m_5833_() && target.m_6087_()) : null;
        return entityResult != null ? entityResult : result;
    }

    public static Optional<BlockPos> getBlockOnSight(Player player, double range) {
        HitResult result = player.m_19907_(range, 1.0F, false);
        // A miss or any non-block result gives empty.
        return result.m_6662_() == HitResult.Type.BLOCK ? Optional.of(((BlockHitResult) result).m_82425_()) : Optional.empty();
    }

    public static Optional<Entity> getEntityOnSight(Player player, double range) {
        return Optional.ofNullable(getEntityHitResult(player, range, target -> !target.m_5833_())).map(EntityHitResult::m_82443_);
    }

    /**
     * Unlike getEntityOnSight, non-living entities are skipped, so a living entity behind them can
     * still be returned.
     */
    public static Optional<LivingEntity> getLivingOnSight(Player player, double range) {
        return Optional.ofNullable(getEntityHitResult(player, range, target -> !target.m_5833_() && target instanceof LivingEntity))
                .map(result -> (LivingEntity) result.m_82443_());
    }

    /**
     * The nearest entity on the look ray, up to the range or the first block in sight.
     */
    private static EntityHitResult getEntityHitResult(Entity entity, double range, Predicate<Entity> filter) {
        Vec3 eyePosition = entity.m_20299_(1.0F);
        // Ending the ray at the block trace's location stops the pick at the first block in sight,
        // so entities behind walls are not returned.
        Vec3 end = entity.m_19907_(range, 1.0F, false).m_82450_();
        // The search box is the entity's box stretched along the ray and grown by one on each
        // axis, so that entities near the ray's edges are still tested.
        AABB area = entity.m_20191_().m_82369_(end.m_82546_(eyePosition)).m_82377_(1.0D, 1.0D, 1.0D);
        return ProjectileUtil.m_37304_(entity.m_9236_(), entity, eyePosition, end, area, filter);
    }

    /**
     * A zero divisor gives 0 instead of infinity or NaN: 5 over 0 returns 0, while 5 over 2
     * returns 2.5.
     */
    public static double divideOrZero(double dividend, double divisor) {
        return divisor == 0 ? 0 : dividend / divisor;
    }

}
