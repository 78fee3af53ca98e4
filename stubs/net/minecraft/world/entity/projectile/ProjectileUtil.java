// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    // what the entity hits moving by its motion this tick: the nearest entity before any block
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.m_9236_();
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(motion);
        // a resting entity crosses nothing
        if (motion.m_82556_() < 1.0E-7) {
            return BlockHitResult.m_82426_(from, Direction.UP, entity.m_20183_());
        }
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        EntityHitResult entityHit = m_37304_(level, entity, from, to, entity.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    // the entity in box (other than source) whose box, grown by 0.3, the segment from-to enters first
    public static EntityHitResult m_37304_(Level level, Entity source, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (Entity candidate : level.m_45933_(source, box)) {
            if (!filter.test(candidate)) {
                continue;
            }
            AABB grown = candidate.m_20191_().m_82400_(0.3);
            // only a segment entering the box counts, not one starting inside it
            Optional<Vec3> point = grown.m_82390_(from) ? Optional.empty() : grown.m_82371_(from, to);
            if (point.isPresent()) {
                double distance = from.m_82557_(point.get());
                if (distance < best) {
                    best = distance;
                    found = candidate;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }
}
