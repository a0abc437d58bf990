// Stand-in for Minecraft: who a block's shape is asked for.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
