// Stand-in for Minecraft: a world that can be read.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
