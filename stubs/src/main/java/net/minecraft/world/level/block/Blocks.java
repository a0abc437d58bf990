// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    /**
     * All of these are plain Blocks with MapColor.NONE; Minecraft gives them map colours and gives
     * water, short grass and snow their own block classes, and its snow also requires the correct
     * tool.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6f).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f, 0.6f)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1f, 3_600_000f)));
    public static final Block WATER = register("water", new Block(Properties.of().liquid(Fluids.WATER).noOcclusion().strength(100f, 100f)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().noOcclusion()));
    public static final Block SNOW = register("snow", new Block(Properties.of().noOcclusion().strength(0.1f, 0.1f)));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
