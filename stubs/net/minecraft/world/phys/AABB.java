// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

import java.util.Optional;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    /** The block's unit cube. */
    public AABB(BlockPos p) {
        this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** Pulls in the max side for positive amounts, the min side for negative ones. */
    public AABB m_82310_(double x, double y, double z) {
        return new AABB(f_82288_ - Math.min(x, 0), f_82289_ - Math.min(y, 0), f_82290_ - Math.min(z, 0),
                f_82291_ - Math.max(x, 0), f_82292_ - Math.max(y, 0), f_82293_ - Math.max(z, 0));
    }

    /** Stretched along the vector (on the side it points to). */
    public AABB m_82369_(Vec3 v) {
        return new AABB(f_82288_ + Math.min(v.f_82479_, 0), f_82289_ + Math.min(v.f_82480_, 0), f_82290_ + Math.min(v.f_82481_, 0),
                f_82291_ + Math.max(v.f_82479_, 0), f_82292_ + Math.max(v.f_82480_, 0), f_82293_ + Math.max(v.f_82481_, 0));
    }

    /** The smallest box holding both. */
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
                Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }

    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    /** Where the segment from-to first enters the box (the start when it begins inside). */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] lo = {f_82288_, f_82289_, f_82290_}, hi = {f_82291_, f_82292_, f_82293_};
        double[] s = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - s[0], to.f_82480_ - s[1], to.f_82481_ - s[2]};
        // Because tMin starts at 0, a segment that begins inside gives its start point, where
        // Minecraft's clip tests only entering faces and gives empty.
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (s[i] < lo[i] || s[i] > hi[i]) return Optional.empty();
            } else {
                double t1 = (lo[i] - s[i]) / d[i], t2 = (hi[i] - s[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return Optional.empty();
            }
        }
        return Optional.of(new Vec3(s[0] + d[0] * tMin, s[1] + d[1] * tMin, s[2] + d[2] * tMin));
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
