// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

// ALLOW forces a critical hit, DENY prevents it, DEFAULT keeps the vanilla decision.
@net.minecraftforge.eventbus.api.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final float damageModifier;

    /**
     * vanillaCritical is ignored in this stub; Forge keeps it for isVanillaCritical().
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
    }

    public Entity getTarget() {
        return target;
    }

    public float getDamageModifier() {
        return damageModifier;
    }
}
