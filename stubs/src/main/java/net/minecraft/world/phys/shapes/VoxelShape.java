// Stand-in for Minecraft.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

/**
 * Models a single box, while Minecraft's shapes can hold many.
 */
public class VoxelShape {
    private final double[] min;
    private final double[] max;

    public VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[] {minX, minY, minZ};
        this.max = new double[] {maxX, maxY, maxZ};
    }

    public double min(Direction.Axis axis) {
        return min[axis.ordinal()];
    }

    public double max(Direction.Axis axis) {
        return max[axis.ordinal()];
    }
}
