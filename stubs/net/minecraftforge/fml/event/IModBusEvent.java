// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.fml.event;

// Marks the events posted on the mod bus.
public interface IModBusEvent {
}
