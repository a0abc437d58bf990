// Stand-in for Minecraft: a flat world, its changed blocks kept in a map.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Long> scheduledTicks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    protected long gameTime;

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, -60, 0);
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (!isInWorldBounds(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // Unchanged blocks form a fixed flat world: bedrock at -64, dirt at -63 and -62, grass at
        // -61, air elsewhere.
        return (switch (pos.getY()) {
            case -64 -> Blocks.BEDROCK;
            case -63, -62 -> Blocks.DIRT;
            case -61 -> Blocks.GRASS_BLOCK;
            default -> Blocks.AIR;
        }).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        blocks.put(pos, state);
        // Neighbours get only shape updates here, with no neighbour block updates or lighting as
        // in Minecraft.
        if ((flags & Block.UPDATE_ALL) == Block.UPDATE_ALL) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
                if (updated != neighbor && isInWorldBounds(neighborPos)) blocks.put(neighborPos, updated);
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        for (JsonObject table : drop ? GsonHelper.resources("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json") : List.<JsonObject>of()) {
            for (JsonElement pool : table.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    // Each item entry drops one item, with conditions, functions and counts
                    // ignored, unlike Minecraft's loot tables.
                    if (!entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")) continue;
                    BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString())).ifPresent(item ->
                            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item))));
                }
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        // Stored only; nothing in this stub runs the tick, unlike Minecraft.
        scheduledTicks.put(pos, gameTime + delay);
    }

    public boolean addFreshEntity(Entity entity) {
        // Posts no join event and always succeeds, unlike Minecraft with NeoForge.
        entities.put(entity.getUUID(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public Collection<Entity> getEntities() {
        return entities.values();
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        return getEntity(uuid) instanceof Player player ? player : null;
    }
}
