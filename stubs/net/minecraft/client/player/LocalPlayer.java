// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

/** The player of this client. */
public class LocalPlayer extends AbstractClientPlayer {
    /** The movement keys' input (MovementInputUpdateEvent may change it). */
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    // Each tick the movement keys are read into the input, Forge's event may change it, and an
    // item in use slows it to a fifth.
    @Override
    public void m_8107_() {
        Options options = Minecraft.getInstance().options;
        // Sneaking does not scale these impulses here, unlike the game's input tick.
        input.f_108567_ = impulse(options.keyUp, options.keyDown);
        input.f_108566_ = impulse(options.keyLeft, options.keyRight);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        if (m_6117_() && !m_20159_()) {
            input.f_108566_ *= 0.2F;
            input.f_108567_ *= 0.2F;
        }
        super.m_8107_();
    }

    private static float impulse(KeyMapping plus, KeyMapping minus) {
        return plus.m_90857_() == minus.m_90857_() ? 0.0F : plus.m_90857_() ? 1.0F : -1.0F;
    }
}
