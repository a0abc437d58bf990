/*
 * Holds one death record: dimension id, grave position and facing, experience, remaining lifespan,
 * items, an entity type and two UUIDs. It also converts the record to and from NBT. writeSnapshot
 * and readSnapshot use matching keys, so a field added to one must be added to the other.
 * readSnapshot creates a fresh instance and then overwrites the default lifespan with the stored
 * value.
 */
package dev.caltato.death_keeper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class DeathSnapshot {
    public ResourceLocation dim;
    /**
     * Read when each instance is created, so later config changes do not alter existing snapshots.
     */
    public int lifespan = Config.maxGraveLifespan;
    public BlockPos pos;
    public Direction dir;
    public int exp;
    public List<ItemStack> inv;

    @Nullable
    public UUID uuidText;
    public UUID uuid;
    public EntityType<?> entityType;

    /**
     * dim, uuid, entityType, pos, dir and inv must all be set before this is called.
     */
    public static CompoundTag writeSnapshot(DeathSnapshot snap, HolderLookup.Provider prov) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("dim", snap.dim.toString());
        nbt.putUUID("uuid", snap.uuid);
        if (snap.uuidText != null) {
            nbt.putUUID("uuidText", snap.uuidText);
        }
        nbt.putString("type", EntityType.getKey(snap.entityType).toString());
        nbt.putInt("lifespan", snap.lifespan);
        nbt.putInt("x", snap.pos.getX());
        nbt.putInt("y", snap.pos.getY());
        nbt.putInt("z", snap.pos.getZ());
        // Stored as an enum ordinal, so the order of Direction matters; NORTH is written as 2.
        nbt.putInt("dir", snap.dir.ordinal());
        nbt.putInt("exp", snap.exp);
        ListTag invList = new ListTag();
        for (ItemStack s : snap.inv) {
            // Empty stacks are skipped, so the list read back can be shorter and loses slot
            // positions.
            if (!s.isEmpty()) invList.add(s.save(prov, new CompoundTag()));
        }
        nbt.put("inv", invList);
        return nbt;
    }

    public static DeathSnapshot readSnapshot(CompoundTag nbt, HolderLookup.Provider prov) {
        DeathSnapshot snap = new DeathSnapshot();
        snap.dim = ResourceLocation.parse(nbt.getString("dim"));
        snap.uuid = nbt.getUUID("uuid");
        if (nbt.contains("uuidText")) {
            snap.uuidText = nbt.getUUID("uuidText");
        }
        // A missing or unknown entity type id falls back to PIG.
        snap.entityType = EntityType.byString(nbt.getString("type")).orElse(EntityType.PIG);
        // Missing int keys read as 0, so a stored record without lifespan comes back with 0.
        snap.lifespan = nbt.getInt("lifespan");
        snap.pos = new BlockPos(nbt.getInt("x"), nbt.getInt("y"), nbt.getInt("z"));
        // A stored ordinal outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        snap.dir = Direction.values()[nbt.getInt("dir")];
        snap.exp = nbt.getInt("exp");
        // Entries of any other type are dropped.
        ListTag invList = nbt.getList("inv", Tag.TAG_COMPOUND);
        snap.inv = new ArrayList<>();
        for (int j = 0; invList.size() > j; j++) {
            // A stack that fails to parse becomes EMPTY rather than being removed, so list length
            // and order are kept.
            snap.inv.add(ItemStack.parse(prov, invList.getCompound(j)).orElse(ItemStack.EMPTY));
        }
        return snap;
    }
}
