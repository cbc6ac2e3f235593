// Stand-in for NeoForge's ModConfigSpec: the entries of a config, their defaults and ranges, and the loaded values they read.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are collected through the Builder, each taking the pending comment, and the built spec
 * links back into every entry so that get can read the config given to acceptConfig, with correct
 * filling in comments and defaults beforehand. Only boolean and ranged int entries can be defined,
 * far fewer kinds than NeoForge's builder offers.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts each entry's comment on the config and its default where the value is missing, mistyped or out of range; true when a value changed. */
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            config.setComment(value.path, value.comment);
            if (!value.accepts(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
        }
        return changed;
    }

    public void acceptConfig(CommentedConfig config) {
        this.loaded = config;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, comment, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, comment, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public String getPath() {
            return path;
        }

        boolean accepts(Object value) {
            return defaultValue.getClass().isInstance(value);
        }

        /** Read from the loaded config at each call; fails before the config is loaded. */
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.loaded == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return (T) spec.loaded.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object value) {
            return super.accepts(value) && (Integer) value >= min && (Integer) value <= max;
        }
    }
}
