// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.server;

import java.util.List;

// Loads the vanilla holder classes, whose static initialisers register the game's objects
// into Forge's registries, then the vanilla brewing mixes.
public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        if (done)
            return;
        done = true;
        // Unlike Minecraft's bootStrap, this sets up no dispenser or cauldron behaviours.
        for (String holder : List.of(
                "net.minecraft.sounds.SoundEvents",
                "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items",
                "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.item.alchemy.Potions",
                "net.minecraft.world.item.enchantment.Enchantments",
                "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.inventory.MenuType")) {
            try {
                Class.forName(holder, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla holder " + holder, e);
            }
        }
        net.minecraft.world.item.alchemy.PotionBrewing.m_43499_();
    }
}
