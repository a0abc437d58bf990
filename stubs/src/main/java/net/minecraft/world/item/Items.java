// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers only a few items, so most Minecraft item ids are missing from the registry here.
 */
public class Items {
    public static final Item AIR = register(Blocks.AIR);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));

    static {
        for (Block block : List.of(Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT, Blocks.BEDROCK, Blocks.SHORT_GRASS, Blocks.SNOW)) {
            register(block);
        }
        for (String name : List.of("diamond", "iron_ingot", "stick")) {
            register(name, new Item(new Item.Properties()));
        }
        register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
        register("iron_pickaxe", new Item(new Item.Properties().stacksTo(1).pickaxe(6)));
        register("diamond_pickaxe", new Item(new Item.Properties().stacksTo(1).pickaxe(8)));
    }

    private static Item register(Block block) {
        return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
