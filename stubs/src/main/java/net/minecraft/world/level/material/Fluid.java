// Stand-in for Minecraft.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final FluidState source = new FluidState(this);
    private final int tickDelay;

    public Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public FluidState defaultFluidState() {
        return source;
    }

    /**
     * Ignores falling, where Minecraft sets it on the returned state.
     */
    public FluidState getSource(boolean falling) {
        return source;
    }

    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }
}
