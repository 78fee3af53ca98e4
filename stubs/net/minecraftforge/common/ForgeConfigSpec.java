// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.common;

import org.apache.commons.lang3.tuple.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

// A config spec: the values defined by the builder, keyed by their dotted path. Values live in
// memory (there are no config files here); each reads its default until set.
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /** Every value of this spec by dotted path, e.g. "general.Enable Custom Values". */
    public Map<String, ConfigValue<?>> getValues() {
        // Forge returns the values as a config nested by path segment; this stub gives a flat map
        // keyed by the dotted path.
        return values;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        // Comments and translation keys only go into config files, which the stand-in has none of.
        public Builder comment(String comment) {
            return this;
        }

        public Builder translation(String translationKey) {
            return this;
        }

        /**
         * Forge marks the next value as needing a world restart; this stub ignores the call.
         */
        public Builder worldRestart() {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty())
                throw new IllegalArgumentException("Attempted to pop when there is no pushed path");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <C extends ConfigValue<?>> C add(C value) {
            values.put(String.join(".", value.getPath()), value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return full;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath(path), defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, o -> o instanceof Boolean));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, o -> o instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, o -> o instanceof Double d && d >= min && d <= max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            // Forge also accepts a constant's name here, since config files store enums as text;
            // this stub accepts only the enum constants themselves.
            return add(new EnumValue<>(fullPath(path), defaultValue, o -> defaultValue.getDeclaringClass().isInstance(o)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            Predicate<Object> validator = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<List<? extends T>>(fullPath(path), defaultValue, validator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        private boolean set;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Forge throws when a value is read before the config is loaded; this stub returns the
         * default until set is called.
         */
        public T get() {
            return set ? value : defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            this.value = value;
            this.set = true;
        }

        /** Whether a value passes this entry's check (type, range, list elements). */
        public boolean test(Object candidate) {
            return validator.test(candidate);
        }

        public void save() {
            // Nothing to write: the stand-in keeps config values in memory only.
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }
    }
}
