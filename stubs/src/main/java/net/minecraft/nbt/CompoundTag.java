// Stand-in for Minecraft: named NBT values.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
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

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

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

    public double getDouble(String key) {
        return tags.get(key) instanceof Double value ? value : 0;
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

    static byte idOf(Object value) {
        return value instanceof Tag tag ? tag.getId() : value instanceof Integer ? TAG_INT : value instanceof Double ? TAG_DOUBLE : TAG_STRING;
    }

    static void writeValue(Object value, DataOutput output) throws IOException {
        if (value instanceof Tag tag) tag.write(output);
        else if (value instanceof Integer i) output.writeInt(i);
        else if (value instanceof Double d) output.writeDouble(d);
        else output.writeUTF((String) value);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            output.writeByte(idOf(entry.getValue()));
            output.writeUTF(entry.getKey());
            writeValue(entry.getValue(), output);
        }
        output.writeByte(0);
    }

    static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = input.readByte(); id != 0; id = input.readByte()) {
            String key = input.readUTF();
            tag.tags.put(key, Tag.read(id, input));
        }
        return tag;
    }

    static String toText(Object value) {
        return value instanceof String s ? '"' + s + '"' : value.toString();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        tags.forEach((key, value) -> joiner.add(key + ": " + toText(value)));
        return joiner.toString();
    }
}
