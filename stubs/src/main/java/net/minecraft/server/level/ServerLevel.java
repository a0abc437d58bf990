// Stand-in for Minecraft: the overworld; its time and changed blocks are saved in world/.
package net.minecraft.server.level;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final Path levelFile;

    public ServerLevel(Path worldFolder) {
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"), registryAccess());
        this.levelFile = worldFolder.resolve("level.dat");
        if (!Files.exists(levelFile)) return;
        CompoundTag tag = NbtIo.read(levelFile);
        gameTime = tag.getInt("Time");
        ListTag changed = tag.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < changed.size(); i++) {
            CompoundTag block = changed.getCompound(i);
            blocks.put(new BlockPos(block.getInt("x"), block.getInt("y"), block.getInt("z")), NbtUtils.readBlockState(block.getCompound("State")));
        }
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return getEntities().stream().filter(entity -> entity instanceof ServerPlayer).map(entity -> (ServerPlayer) entity).filter(filter).toList();
    }

    public void tick() {
        gameTime++;
        // Only the Post event is posted here; NeoForge also posts LevelTickEvent.Pre before each
        // level tick.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /**
     * Keeps changed blocks in level.dat rather than the region files Minecraft uses for chunks.
     */
    public void save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Time", (int) gameTime);
        ListTag changed = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.putInt("x", pos.getX());
            block.putInt("y", pos.getY());
            block.putInt("z", pos.getZ());
            block.put("State", NbtUtils.writeBlockState(state));
            changed.add(block);
        });
        tag.put("Blocks", changed);
        NbtIo.write(tag, levelFile);
        dataStorage.save();
    }
}
