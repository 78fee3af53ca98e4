// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.gameevent;

/** A named game event (vibrations are not simulated). */
public class GameEvent {
    public static final GameEvent f_157810_ = new GameEvent("entity_place");
    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
