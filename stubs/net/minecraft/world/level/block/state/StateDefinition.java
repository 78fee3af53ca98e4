// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

// The properties a block's states have, by name.
public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;

    private StateDefinition(Map<String, Property<?>> properties) {
        this.properties = properties;
    }

    public Property<?> m_61081_(String name) {
        return properties.get(name);
    }

    public List<Property<?>> m_61092_() {
        // Keeps the order the properties were added in, whereas Minecraft sorts them by name.
        return new ArrayList<>(properties.values());
    }

    public static class Builder<O, S> {
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added)
                properties.put(p.m_61708_(), p);
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(properties);
        }
    }
}
