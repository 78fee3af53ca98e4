// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

/** Inserts the mods' overlays into the ordered overlay list, named in the given namespace. */
public class RegisterGuiOverlaysEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    private final List<NamedGuiOverlay> overlays;
    private final String namespace;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays, String namespace) {
        this.overlays = overlays;
        this.namespace = namespace;
    }

    /** Draws the overlay right after the one named other. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int index = -1;
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).id().equals(other)) index = i;
        }
        if (index < 0) throw new IllegalArgumentException("No overlay " + other);
        // Repeated ids are added again here; Forge rejects an already registered id.
        overlays.add(index + 1, new NamedGuiOverlay(new ResourceLocation(namespace, id), overlay));
    }
}
