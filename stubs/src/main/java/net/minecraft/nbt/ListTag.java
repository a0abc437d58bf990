// Stand-in for Minecraft: an NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Object> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public CompoundTag getCompound(int index) {
        return list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    byte getElementType() {
        return list.isEmpty() ? 0 : CompoundTag.idOf(list.getFirst());
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(getElementType());
        output.writeInt(list.size());
        for (Object value : list) {
            CompoundTag.writeValue(value, output);
        }
    }

    static ListTag read(DataInput input) throws IOException {
        ListTag tag = new ListTag();
        byte type = input.readByte();
        for (int i = input.readInt(); i > 0; i--) {
            tag.list.add(Tag.read(type, input));
        }
        return tag;
    }

    @Override
    public String toString() {
        return list.stream().map(CompoundTag::toText).toList().toString();
    }
}
