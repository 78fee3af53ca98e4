/*
 * Default methods that move the implementing entity to a point worked out from another entity e.
 * self() casts this to Entity, so the methods only work when the implementer is an Entity
 * subclass; any other implementer fails with ClassCastException on its first call. setInFront and
 * setInBelow shift their point down by getSpellYOffset, which defaults to
 * EntitySpell.getYOffset(). setInAway instead branches on the HitResult type returned by
 * EntityUtils.getPosInFront.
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

public interface IPlaceableEntity {
	
	private Entity self() {
		return (Entity) this;
	}
	
	default void setInFront(Entity e) {
		self().m_146884_(EntityUtils.getPosInFront(e, 1, false).m_82450_().m_82520_(0, -this.getSpellYOffset(), 0));
	}
	
	default void setInBelow(Entity e) {
		self().m_146884_(e.m_20182_().m_82520_(0, -this.getSpellYOffset(), 0));
	}

	default void setInAway(Entity e, float range, float width) {
		HitResult hitResult = EntityUtils.getPosInFront(e, range, true);
		// yOffset is minus half the width plus half a block: width 3 gives -1.0, and width 1 gives
		// 0.
		float yOffset = -0.5F * width + 0.5F;
		
		if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
			Direction face = ((BlockHitResult)hitResult).m_82434_();
			
			// For a block hit, the block coordinates go through Vec3.m_82539_, then take yOffset
			// and a shift along each axis of the hit face, scaled by Mth.m_14167_(width / 2 +
			// 0.5F); with width 3 that argument is 2.0.
			self().m_146884_(
					Vec3.m_82539_(((BlockHitResult)hitResult).m_82425_())
						.m_82520_(0, yOffset, 0)
						.m_82520_(
								face.m_122429_() * Mth.m_14167_(width / 2 + 0.5F), 
								face.m_122430_() * Mth.m_14167_(width / 2 + 0.5F), 
								face.m_122431_() * Mth.m_14167_(width / 2 + 0.5F)
								)
					);
		} else if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
			// An entity hit uses hitResult.m_82450_() with a zero offset, with no yOffset and no
			// face shift.
			self().m_146884_(hitResult.m_82450_().m_82520_(0, 0, 0));
		} else if (hitResult.m_6662_() == HitResult.Type.MISS) {
			// A miss moves self only when the result is a BlockHitResult; any other miss leaves
			// the position as it was.
			if (hitResult instanceof BlockHitResult) {
				self().m_146884_(Vec3.m_82539_(((BlockHitResult)hitResult).m_82425_()));
			}
		}

	}
	
	/**
	 * Applies Mth.m_14107_ to each of the three components separately.
	 */
	default Vec3 round(Vec3 vec) {
		return new Vec3(Mth.m_14107_(vec.f_82479_), Mth.m_14107_(vec.f_82480_), Mth.m_14107_(vec.f_82481_));
	}
	
	default float getSpellYOffset() {
		return EntitySpell.getYOffset();
	}
	

}
