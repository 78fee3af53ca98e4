/*
 * Places a spell entity relative to a source entity, either one block ahead or at whatever a ray
 * of a given range hits. Only setPosInter must be implemented. Positions come from
 * EntityUtils.getPosInFront and are then shifted by the spell's height offset or size.
 */
package com.vallenex.ancientclasses.interfaces;

import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.util.EntityUtils;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public interface IPlaceableSpell {

    void setPosInter(Vec3 pos);

    default void setInFront(Entity source) {
        // The point one block ahead is lowered by getSpellYOffset, which by default is the offset
        // shared through EntitySpell.
        setPosInter(EntityUtils.getPosInFront(source, 1.0F, false).m_82450_().m_82520_(0.0D, -this.getSpellYOffset(), 0.0D));
    }

    default void setInAway(Entity source, float searchRange, float spellSize) {
        HitResult result = EntityUtils.getPosInFront(source, searchRange, true);
        // Example: spellSize 3 gives 3 * -0.5 + 0.5 = -1.0, and spellSize 1 gives 0.
        float yOffset = spellSize * -0.5F + 0.5F;
        if (result.m_6662_().equals(HitResult.Type.BLOCK)) {
            Direction blockDirection = ((BlockHitResult) result).m_82434_();
            // Starts from the hit block position, shifts it by yOffset, then moves it out along
            // the hit face's direction. The distance is a whole number taken from spellSize / 2 +
            // 0.5, so larger spells sit further from the surface.
            setPosInter(Vec3.m_82539_(((BlockHitResult)result).m_82425_()).m_82520_(0.0D, yOffset, 0.0D).m_82520_(blockDirection.m_122429_() * Mth.m_14167_(spellSize / 2.0F + 0.5F), blockDirection.m_122430_() * Mth.m_14167_(spellSize / 2.0F + 0.5F), blockDirection.m_122431_() * Mth.m_14167_(spellSize / 2.0F + 0.5F)));
        } else if (result.m_6662_().equals(HitResult.Type.ENTITY)) {
            // Entity hits use the hit location unchanged. A MISS is only used when the result is a
            // BlockHitResult, and any other result leaves the position untouched.
            setPosInter(result.m_82450_().m_82520_(0.0D, 0.0D, 0.0D));
        } else if (result.m_6662_().equals(HitResult.Type.MISS) && result instanceof BlockHitResult) {
            setPosInter(Vec3.m_82539_(((BlockHitResult)result).m_82425_()));
        }

    }

    default Vec3 round(Vec3 vec) {
        return new Vec3(Mth.m_14107_(vec.f_82479_), Mth.m_14107_(vec.f_82480_), Mth.m_14107_(vec.f_82481_));
    }

    default float getSpellYOffset() {
        return EntitySpell.getYOffset();
    }
}
