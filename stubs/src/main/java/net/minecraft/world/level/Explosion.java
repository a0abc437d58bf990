// Stand-in for Minecraft: an explosion; the stand-in world has none.
package net.minecraft.world.level;

public class Explosion {
}
