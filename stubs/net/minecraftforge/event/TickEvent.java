// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {
    public enum Type { LEVEL, PLAYER, CLIENT, SERVER, RENDER }

    public enum Phase { START, END }

    public final Type type;
    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(Type type, LogicalSide side, Phase phase) {
        this.type = type;
        this.side = side;
        this.phase = phase;
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(Type.PLAYER, player.m_9236_().f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
            this.player = player;
        }
    }
}
