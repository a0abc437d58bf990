// Stand-in for Minecraft: registry lookups.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
