// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    /**
     * Out-of-range indexes throw here; Minecraft gives an empty compound.
     */
    public CompoundTag getCompound(int index) {
        return list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    int getElementType() {
        return list.isEmpty() ? 0 : list.getFirst().getId();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
