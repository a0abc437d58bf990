// Stand-in for Minecraft.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    int nextInt(int bound);

    /**
     * Backed by java.util.Random.
     */
    static RandomSource create() {
        return new Random()::nextInt;
    }
}
