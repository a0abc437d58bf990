// Stand-in for Minecraft: an NBT value, saved with Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    byte TAG_COMPOUND = 10;

    byte getId();
}
