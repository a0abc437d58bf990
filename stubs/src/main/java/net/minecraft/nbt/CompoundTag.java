// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    /**
     * Stores the UUID as text, while Minecraft stores an int array, so getString on this key also
     * returns it.
     */
    public void putUUID(String key, UUID value) {
        tags.put(key, value.toString());
    }

    public void put(String key, Tag value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public UUID getUUID(String key) {
        return UUID.fromString(getString(key));
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && list.getElementType() == type ? list : new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    private static String toText(Object value) {
        return value instanceof String s ? '"' + s + '"' : value.toString();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        tags.forEach((key, value) -> joiner.add(key + ": " + toText(value)));
        return joiner.toString();
    }
}
