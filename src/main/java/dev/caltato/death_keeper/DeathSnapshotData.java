/*
 * Keeps all death snapshots for a level as saved data named death_snapshots in that level's data
 * storage, so each ServerLevel has its own list. get loads the data or creates it. add and remove
 * change the list and mark the data dirty so save writes it with the level. load and save convert
 * the list to and from a "Snapshots" list tag, one DeathSnapshot per entry.
 */
package dev.caltato.death_keeper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DeathSnapshotData extends SavedData {

    public static final String NAME = "death_snapshots";

    public final List<DeathSnapshot> snapshots = new ArrayList<>();

    /**
     * Returns the cached instance if there is one; otherwise it reads the file through load, or
     * creates an empty instance when there is no file.
     */
    public static DeathSnapshotData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(DeathSnapshotData::new, DeathSnapshotData::load), NAME
        );
    }

    public static List<DeathSnapshot> getSnapshots(ServerLevel level) {
        DeathSnapshotData data = get(level);
        // Returns the live list. Editing it directly skips setDirty; onLevelTick marks the data
        // dirty on its next run, so the change is saved then.
        return data.snapshots;
    }

    /**
     * Builds a new list, so removing from the result does not change stored data; use remove for
     * that.
     */
    public static List<DeathSnapshot> getSnapshots(ServerLevel level, BlockPos pos) {
        ArrayList<DeathSnapshot> snaps = new ArrayList<>();
        ResourceLocation dim = level.dimension().location();
        for (DeathSnapshot snap : getSnapshots(level)) {
            // Each snapshot carries its own dimension id, so it is checked against this level's id
            // as well as the position.
            if (snap.dim.equals(dim)) {
                if (snap.pos.equals(pos)) {
                    snaps.add(snap);
                }
            }
        }
        return snaps;
    }

    public static void add(ServerLevel level, DeathSnapshot snap) {
        DeathSnapshotData data = get(level);
        data.snapshots.add(snap);
        data.setDirty();
    }

    public static void remove(ServerLevel level, DeathSnapshot snap) {
        DeathSnapshotData data = get(level);
        // DeathSnapshot does not override equals, so only this exact instance is removed; the data
        // is marked dirty even when nothing matched.
        data.snapshots.remove(snap);
        data.setDirty();
    }

    public static DeathSnapshotData load(CompoundTag nbt, HolderLookup.Provider prov) {
        DeathSnapshotData data = new DeathSnapshotData();
        // A missing key gives an empty list, and entries that are not compound tags are skipped.
        ListTag list = nbt.getList("Snapshots", Tag.TAG_COMPOUND);

        for (int i = 0; list.size() > i; i++) {
            data.snapshots.add(DeathSnapshot.readSnapshot(list.getCompound(i), prov));
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider prov) {
        ListTag list = new ListTag();
        for (DeathSnapshot snap : snapshots) {
            list.add(DeathSnapshot.writeSnapshot(snap, prov));
        }
        nbt.put("Snapshots", list);
        return nbt;
    }
}
