package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Stand-in for Forge's config spec: values with defaults, comments and checks, kept in a TOML file
 * through night-config. A value missing from the file or failing its check reads as its default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Binds the spec to its file, which is written with the defaults and comments when missing. */
    public void load(Path path) {
        boolean missing = Files.notExists(path);
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        // Only a missing file is given the defaults; an existing file whose value is missing or
        // fails its check is left as it is, while Forge corrects such a file on load and saves the
        // defaults back into it.
        if (missing) {
            for (ConfigValue<?> value : values) {
                file.set(value.path, value.defaultValue);
                if (value.comment != null) {
                    file.setComment(value.path, value.comment);
                }
            }
            try {
                Files.createDirectories(path.toAbsolutePath().getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            file.save();
        }
    }

    /** Reads the file again each time, so an edit is seen at once, as Forge reloads an edited config. */
    private synchronized Object read(List<String> path) {
        file.load();
        return file.get(path);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(), key, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue, v -> v instanceof Boolean);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue,
                                                                        Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), key, defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String key, T defaultValue, Predicate<Object> check) {
            value.path = new ArrayList<>(path);
            value.path.add(key);
            value.defaultValue = defaultValue;
            value.check = check;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        T defaultValue;
        Predicate<Object> check;
        String comment;
        private ForgeConfigSpec spec;

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = spec.read(path);
            return check.test(value) ? (T) value : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }
}
