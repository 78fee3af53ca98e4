// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * In the game the types come from the damage type registry and their tags from data, so data packs
 * can change them. Here they are fixed when the class loads and no registry is read.
 */
public class DamageSources {
    // The vanilla types the game runs here, with the vanilla tags the mod asks about
    // (is_fire f_268745_, bypasses_armor f_268490_).
    static final DamageType GENERIC = type("generic", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType MAGIC = type("magic", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType INDIRECT_MAGIC = type("indirectMagic", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType STARVE = type("starve", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType DROWN = type("drown", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType ON_FIRE = type("onFire", 0.0F, DamageTypeTags.f_268745_, DamageTypeTags.f_268490_);
    static final DamageType OUT_OF_WORLD = type("outOfWorld", 0.0F, DamageTypeTags.f_268490_);
    static final DamageType PLAYER_ATTACK = type("player", 0.1F);
    static final DamageType ARROW = type("arrow", 0.1F, DamageTypeTags.f_268524_);

    private final DamageSource generic = new DamageSource(GENERIC);
    private final DamageSource magic = new DamageSource(MAGIC);
    private final DamageSource starve = new DamageSource(STARVE);
    private final DamageSource drown = new DamageSource(DROWN);
    private final DamageSource onFire = new DamageSource(ON_FIRE);
    private final DamageSource outOfWorld = new DamageSource(OUT_OF_WORLD);

    @SafeVarargs
    private static DamageType type(String msgId, float exhaustion, TagKey<DamageType>... tags) {
        Set<TagKey<DamageType>> set = new HashSet<>();
        for (TagKey<DamageType> tag : tags) {
            if (tag != null) set.add(tag);
        }
        return new DamageType(msgId, exhaustion, Set.copyOf(set));
    }

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource(INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource m_269064_() {
        return starve;
    }

    public DamageSource m_269063_() {
        return drown;
    }

    public DamageSource m_269387_() {
        return onFire;
    }

    public DamageSource m_269341_() {
        return outOfWorld;
    }

    public DamageSource m_269075_(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }
}
