// Stand-in for Minecraft: an NBT value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_INT = 3, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput output) throws IOException;

    static Object read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case TAG_INT -> input.readInt();
            case TAG_DOUBLE -> input.readDouble();
            case TAG_STRING -> input.readUTF();
            case TAG_LIST -> ListTag.read(input);
            case TAG_COMPOUND -> CompoundTag.read(input);
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
