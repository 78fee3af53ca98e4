// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // The player starts at the origin here; the game uses the level's spawn point and angle.
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    /** isSpectator: the client knows the game mode of its own player only. */
    @Override
    public boolean m_5833_() {
        return this == Minecraft.getInstance().player && Minecraft.getInstance().gameMode.m_105295_() == GameType.SPECTATOR;
    }
}
