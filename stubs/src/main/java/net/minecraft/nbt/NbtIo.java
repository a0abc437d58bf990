// Stand-in for Minecraft: NBT files.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class NbtIo {
    public static CompoundTag read(Path file) {
        try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
            return CompoundTag.read(input);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(file))) {
                tag.write(output);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
