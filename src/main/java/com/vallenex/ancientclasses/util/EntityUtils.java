package com.vallenex.ancientclasses.util;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class EntityUtils {

    @FunctionalInterface
    public interface TriFunction<A, B, C, R> {

        public R apply(A a, B b, C c);

        default <V> TriFunction<A, B, C, V> andThen(Function<? super R, ? extends V> after) {
            Objects.requireNonNull(after);
            return (A a, B b, C c) -> after.apply(apply(a, b, c));
        }
    }
    
    /**
     * Scans without the centered adjustment; see the overload.
     */
    public static <T> T scanBlocksInAABB(Entity user, AABB area, TriFunction<BlockPos, BlockState, T, T> blockChecker) {
        return scanBlocksInAABB(user, area, blockChecker, false);
    }

    /**
     * Visits every block whose floored coordinates fall in the box, inclusive on both ends,
     * threading one accumulator through the checker starting from null.
     */
    public static <T> T scanBlocksInAABB(Entity user, AABB area, TriFunction<BlockPos, BlockState, T, T> blockChecker, boolean centered) {
        Level world = user.m_20193_();

        int minX = Mth.m_14107_(area.f_82288_);
        int minY = Mth.m_14107_(area.f_82289_);
        int minZ = Mth.m_14107_(area.f_82290_);
        int maxX = Mth.m_14107_(area.f_82291_);
        int maxY = Mth.m_14107_(area.f_82292_);
        int maxZ = Mth.m_14107_(area.f_82293_);
        // Centered drops one block on each max edge. Example: maxX 3.0 floors to 3 and becomes 2,
        // so x runs minX through 2.
        if (centered) {
            --maxX;
            --maxY;
            --maxZ;
        }

        T returnValue = null;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos blockpos = new BlockPos(x, y, z);
                    BlockState blockState = world.m_8055_(blockpos);

                    // perform operation on each block scanned
                    returnValue = blockChecker.apply(blockpos, blockState, returnValue);
                }
            }
        }

        return returnValue;
    }

    /**
     * If modifiers with this name exist, those whose amount differs are removed and nothing new is
     * added this call; a fresh modifier is added only when none has the name.
     */
    public static void updateAttribute(Player player, Attribute attribute, String name, AttributeModifier.Operation operation, double valueModifier) {
        
        List<AttributeModifier> attributes = player.m_21051_(attribute).m_22122_().stream().filter((modifier) -> 
        modifier.m_22214_().equals(name)
        ).toList();
        
        if(!attributes.isEmpty()) {
            attributes.forEach((attributeModifier) -> {
                if(attributeModifier.m_22218_() != valueModifier) {
                    player.m_21051_(attribute).m_22127_(attributeModifier.m_22209_());
                }
            });
        }else {
            player.m_21051_(attribute).m_22125_(new AttributeModifier(name, valueModifier, operation));
        }
    }

    public static void removeAttribute(Player player, Attribute attribute, String name) {
        // Removes every modifier whose name matches, not only the first.
        for(AttributeModifier modifier : player.m_21051_(attribute).m_22122_()) {
            if(modifier.m_22214_().equals(name)) {
                player.m_21051_(attribute).m_22127_(modifier.m_22209_());
            }
        }
    }

    /**
     * Requires a replaceable material, a position the current state can survive at, and no entity
     * collision with that state; newState is not examined.
     */
    public static boolean canPlaceBlock(Player player, BlockPos pos, BlockState newState) {
        BlockState currentState = player.f_19853_.m_8055_(pos);
        return (currentState.m_60767_().m_76336_() 
            && currentState.m_60710_(player.f_19853_, pos)
            && player.f_19853_.m_45752_(currentState, pos, CollisionContext.m_82749_()));
    }
    
    public static boolean placeBlock(Player player, BlockPos pos, BlockState newState) {
        player.f_19853_.m_8055_(pos);
        // The Forge place event runs after the local checks; a cancelled event blocks placement.
        if(canPlaceBlock(player, pos, newState) 
        && !ForgeEventFactory.onBlockPlace(player,  BlockSnapshot.create(player.f_19853_.m_46472_(), player.f_19853_, pos), Direction.UP)) {
            SoundEvent sound = newState.m_60827_().m_56777_();
                
            // A null player means the sound also goes to the placing player.
            player.f_19853_.m_5594_(null, pos, sound, SoundSource.AMBIENT, 10.0F, 1.0F);
            player.f_19853_.m_46597_(pos, newState);
            return true;
        }
        return false;
    }

}
