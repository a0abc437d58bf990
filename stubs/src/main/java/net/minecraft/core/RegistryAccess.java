// Stand-in for Minecraft: a level's registries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
