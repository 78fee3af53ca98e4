// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Flies by its motion (drag 0.99, gravity 0.05), hurts the entity it hits, sticks in the block it
// hits; a player touching a stuck (or no-physics) arrow picks it up as its pickup rule allows.
public abstract class AbstractArrow extends Projectile {
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    /**
     * Minecraft sets this to ALLOWED, or CREATIVE_ONLY for a creative player, when a player
     * becomes the owner. This stub never changes it when the owner is set, so an arrow stays
     * unpickable unless this field is assigned.
     */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    protected boolean f_36703_;
    private boolean noPhysics;
    private int shakeTime;
    private int life;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected abstract ItemStack m_7941_();

    public void m_36790_(boolean noPhysics) {
        this.noPhysics = noPhysics;
    }

    public boolean m_36797_() {
        return this.noPhysics;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.shakeTime > 0) {
            this.shakeTime--;
        }
        // In this stub a stuck arrow stays stuck even after its block is removed, unlike
        // Minecraft, which sets it falling again.
        if (this.f_36703_ && !this.noPhysics) {
            if (!this.m_9236_().f_46443_ && ++this.life >= 1200) {
                this.m_146870_();
            }
            return;
        }
        if (!this.noPhysics) {
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hit);
                if (this.m_213877_() || this.f_36703_) {
                    return;
                }
            }
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        motion = motion.m_82490_(0.99);
        if (!this.m_20068_() && !this.noPhysics) {
            motion = motion.m_82520_(0.0, -0.05, 0.0);
        }
        this.m_20256_(motion);
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    // damage grows with speed; a target that takes no damage makes the arrow bounce back
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        // This stub gives no critical-hit bonus, unlike Minecraft.
        int damage = (int) Math.ceil(this.m_20184_().m_82553_() * this.baseDamage);
        if (target.m_6469_(this.m_269291_().m_269418_(this, owner == null ? this : owner), (float) damage)) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
        } else {
            this.m_20256_(this.m_20184_().m_82490_(-0.1));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.f_36703_ = true;
        this.shakeTime = 7;
    }

    @Override
    public void m_6123_(Player player) {
        if (!this.m_9236_().f_46443_ && (this.f_36703_ || this.noPhysics) && this.shakeTime <= 0 && this.tryPickup(player)) {
            this.m_146870_();
        }
    }

    private boolean tryPickup(Player player) {
        return switch (this.f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(this.m_7941_());
            case CREATIVE_ONLY -> player.m_7500_();
            default -> false;
        };
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("pickup", (byte) this.f_36705_.ordinal());
        tag.m_128379_("inGround", this.f_36703_);
        tag.m_128344_("shake", (byte) this.shakeTime);
        tag.m_128347_("damage", this.baseDamage);
        tag.m_128379_("NoPhysics", this.noPhysics);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36705_ = Pickup.values()[Math.floorMod(tag.m_128445_("pickup"), 3)];
        this.f_36703_ = tag.m_128471_("inGround");
        this.shakeTime = tag.m_128445_("shake") & 255;
        if (tag.m_128441_("damage")) {
            this.baseDamage = tag.m_128459_("damage");
        }
        this.noPhysics = tag.m_128471_("NoPhysics");
    }
}
