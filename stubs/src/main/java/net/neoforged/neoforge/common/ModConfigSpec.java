// Stand-in for NeoForge: a config read from and written to TOML.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            cfg.load();
            for (ConfigValue<?> v : values) v.read(cfg.get(List.of(v.path)));
            cfg.clear();
            for (ConfigValue<?> v : values) {
                cfg.set(List.of(v.path), v.value);
                if (!v.comment.isEmpty()) cfg.setComment(List.of(v.path), v.comment);
            }
            cfg.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = "";
            return v;
        }

        private String range(Object min, Object max) {
            return (comment.isEmpty() ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, comment, def, o -> o instanceof Boolean b ? b : null));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, range(min, max), def, o -> o instanceof Number n
                    && !(n instanceof Double || n instanceof Float) ? Math.clamp(n.longValue(), min, max) : null));
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, range(min, max), def,
                    o -> o instanceof Number n ? Math.clamp(n.doubleValue(), min, max) : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> def, Predicate<Object> ok) {
            return add(new ConfigValue<>(path, comment, def,
                    o -> o instanceof List<?> l ? (List<T>) l.stream().filter(ok).toList() : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path, comment;
        private final T def;
        private final Function<Object, T> fix;
        private T value;

        ConfigValue(String path, String comment, T def, Function<Object, T> fix) {
            this.path = path;
            this.comment = comment;
            this.def = value = def;
            this.fix = fix;
        }

        public T get() {
            return value;
        }

        private void read(Object raw) {
            T v = fix.apply(raw);
            value = v == null ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, Boolean def, Function<Object, Boolean> fix) {
            super(path, comment, def, fix);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, Integer def, Function<Object, Integer> fix) {
            super(path, comment, def, fix);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, Double def, Function<Object, Double> fix) {
            super(path, comment, def, fix);
        }
    }
}
