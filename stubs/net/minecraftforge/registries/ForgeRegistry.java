// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// A registry keeping its entries in registration order, with a reverse lookup by identity.
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceKey<Registry<V>> key;
    private ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final TagManager tags = new TagManager();

    ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        this.name = name;
        this.key = ResourceKey.m_135788_(name);
        this.defaultKey = defaultKey;
    }

    void setDefaultKey(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Entries get no integer ids in this stub, unlike Forge's ForgeRegistry, which numbers each
     * entry as it is added.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (byName.containsKey(key))
            throw new IllegalStateException("Duplicate registration of " + key + " in " + name);
        if (byValue.containsKey(value))
            throw new IllegalStateException(name + ": the same object is registered as " + byValue.get(value) + " and " + key);
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byName.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = byName.get(key);
        return value != null || defaultKey == null ? value : byName.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null here even in a registry with a default key, whereas
        // Forge's ForgeRegistry returns the default key then.
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byName.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public ITagManager<V> tags() {
        return tags;
    }

    // Tag contents: the defaults given in code (the vanilla tags the stand-in declares) plus the
    // entries of data/<ns>/tags/<dir>/<path>.json files on the classpath.
    private final class TagManager implements ITagManager<V> {
        private final Map<ResourceLocation, List<Supplier<V>>> defaults = new HashMap<>();
        private final Map<ResourceLocation, List<String>> fileEntries = new HashMap<>();

        @Override
        public ITag<V> getTag(TagKey<V> tag) {
            Set<V> values = new LinkedHashSet<>();
            collect(tag.f_203868_(), values, new LinkedHashSet<>());
            // A fresh snapshot is built on every call; Forge hands out one tag object per key and
            // rebinds it when tags reload.
            return new BoundTag(tag, Collections.unmodifiableSet(values));
        }

        @Override
        public void addOptionalTagDefaults(TagKey<V> tag, Set<? extends Supplier<V>> values) {
            defaults.computeIfAbsent(tag.f_203868_(), k -> new ArrayList<>()).addAll(values);
        }

        private void collect(ResourceLocation tag, Set<V> out, Set<ResourceLocation> seen) {
            if (!seen.add(tag))
                return;
            for (Supplier<V> s : defaults.getOrDefault(tag, List.of()))
                out.add(s.get());
            // Each tag's files are read from the classpath once and cached for good, whereas
            // Forge's tags come from the loaded data packs and change on reload.
            for (String entry : fileEntries.computeIfAbsent(tag, this::readFiles)) {
                if (entry.startsWith("#")) {
                    collect(new ResourceLocation(entry.substring(1)), out, seen);
                } else {
                    // Unknown ids, and #references to tags with no files, are skipped whatever
                    // their required flag; in vanilla a missing required entry makes the whole tag
                    // fail to load.
                    V value = byName.get(new ResourceLocation(entry));
                    if (value != null)
                        out.add(value);
                }
            }
        }

        private String tagDir() {
            // Vanilla registries use plural folders (tags/items, tags/blocks); others ns/path.
            return "minecraft".equals(name.m_135827_()) ? name.m_135815_() + "s" : name.m_135827_() + "/" + name.m_135815_();
        }

        private List<String> readFiles(ResourceLocation tag) {
            String path = "data/" + tag.m_135827_() + "/tags/" + tagDir() + "/" + tag.m_135815_() + ".json";
            List<String> entries = new ArrayList<>();
            try {
                Enumeration<URL> urls = ForgeRegistry.class.getClassLoader().getResources(path);
                while (urls.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean())
                            entries.clear();
                        JsonArray array = json.getAsJsonArray("values");
                        for (JsonElement e : array)
                            entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Reading tag " + path, e);
            }
            return entries;
        }
    }

    private final class BoundTag implements ITag<V> {
        private final TagKey<V> key;
        private final Set<V> values;

        BoundTag(TagKey<V> key, Set<V> values) {
            this.key = key;
            this.values = values;
        }

        @Override
        public TagKey<V> getKey() {
            return key;
        }

        @Override
        public boolean contains(V value) {
            return values.contains(value);
        }

        @Override
        public Stream<V> stream() {
            return values.stream();
        }

        @Override
        public Iterator<V> iterator() {
            return values.iterator();
        }

        @Override
        public String toString() {
            return "#" + key.f_203868_() + values.stream().map(v -> String.valueOf(byValue.get(v))).collect(Collectors.joining(", ", "[", "]"));
        }
    }
}
