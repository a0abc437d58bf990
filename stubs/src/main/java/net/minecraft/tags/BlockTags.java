// Stand-in for Minecraft: block tags, read from data/<ns>/tags/block/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    /**
     * Dirt is fixed here to three blocks, while Minecraft's dirt tag lists more and loads from
     * data packs; every other tag is read from the classpath the first time it is looked up.
     */
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>(Map.of(DIRT.location(),
            Set.of(ResourceLocation.parse("dirt"), ResourceLocation.parse("grass_block"), ResourceLocation.parse("coarse_dirt"))));

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    public static boolean contains(TagKey<Block> tag, Block block) {
        return entries(tag.location()).contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    private static Set<ResourceLocation> entries(ResourceLocation tag) {
        Set<ResourceLocation> entries = TAGS.get(tag);
        if (entries == null) {
            TAGS.put(tag, entries = new HashSet<>());
            for (JsonObject file : GsonHelper.resources("data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json")) {
                for (JsonElement value : file.getAsJsonArray("values")) {
                    String id = value.getAsString();
                    if (id.startsWith("#")) entries.addAll(entries(ResourceLocation.parse(id.substring(1))));
                    else entries.add(ResourceLocation.parse(id));
                }
            }
        }
        return entries;
    }
}
