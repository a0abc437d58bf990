/*
 * Registers operator-only commands (permission level 2) for inspecting and editing gravestone
 * death snapshots: a "data get gravestone" entry and a "gravestone" tree with place, insert,
 * remove, data, inventory, destroy, claim, list and clear. Each executor resolves a level and
 * block position from the command source and its arguments, fetches snapshots through
 * getSnapshots, and usually returns -1 with a failure message when nothing is found and 0
 * otherwise. Edits change the snapshot objects' inv lists in place or go through DeathSnapshotData
 * add and remove. Grave blocks are removed with destroyBlock and their floating text displays with
 * discard.
 */
package dev.caltato.death_keeper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import static dev.caltato.death_keeper.AllEvents.mergeStacks;
import static dev.caltato.death_keeper.DeathSnapshotData.getSnapshots;
import static dev.caltato.death_keeper.DeathSnapshotData.remove;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

/**
 * Holds no fields, so separate command runs share data only through DeathSnapshotData and the
 * AllEvents helpers.
 */
public class GravestoneCommand {
    /**
     * Needs the build context because ItemArgument.item parses the item arguments of insert and
     * remove against the game registries. Both roots registered here require permission level 2.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {

        // Prints the same numbered NBT dump as "gravestone data <pos>" further down, reached
        // through the "data get gravestone" path instead.
        dispatcher.register(literal("data").requires(s -> s.hasPermission(2))
                .then(literal("get").then(literal("gravestone").then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                    ServerLevel level = c.getSource().getLevel();
                    // getLoadedBlockPos fails the command with an error when the position is not
                    // loaded, so the code after it only sees loaded positions.
                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                    List<DeathSnapshot> snaps = getSnapshots(level, pos);
                    if (snaps.isEmpty()) {
                        c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                        return -1;
                    }
                    // Numbering shown to the user starts at 1.
                    int i = 1;

                    RegistryAccess access = level.registryAccess();
                    for (DeathSnapshot snap : snaps) {
                        // index is a fresh copy on each pass because the sendSuccess supplier may
                        // only capture effectively final locals, and i changes every pass. Each
                        // snapshot is serialized by writeSnapshot with the level's registry access
                        // and shown as pretty-printed NBT; the false argument keeps the output
                        // from being broadcast to other operators.
                        int index = i++;
                        c.getSource().sendSuccess(() -> Component.literal("Snapshot " + index + " - ")
                                .append(NbtUtils.toPrettyComponent(DeathSnapshot.writeSnapshot(snap, access))), false);
                    }
                            return 0;
                        })))));

        dispatcher.register(literal("gravestone").requires(s -> s.hasPermission(2))
                .then(literal("place").then(argument("target", EntityArgument.entity()).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                                // Creates a grave for the target entity at pos, either merging
                                // into an existing snapshot or storing a new one.
                                ServerLevel level = c.getSource().getLevel();
                                BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                Entity target = EntityArgument.getEntity(c, "target");

                                // The new snapshot starts with an empty inventory. Its dimension
                                // comes from the executing level rather than the target's own
                                // level, while UUID, type and facing come from the target.
                                DeathSnapshot snap = new DeathSnapshot();
                                snap.dim = level.dimension().location();
                                snap.uuid = target.getUUID();
                                snap.entityType = target.getType();
                                snap.dir = target.getDirection();
                                snap.inv = new ArrayList<>();

                                // placeGrave returns the final grave position as the second
                                // element, which may differ from pos, and as the first element an
                                // existing snapshot to merge into, or null.
                                Pair<DeathSnapshot, BlockPos> pair = AllEvents.placeGrave(snap.uuid, snap.entityType, level, pos, snap.dir);
                                snap.pos = pair.getSecond();
                                DeathSnapshot toMerge = pair.getFirst();

                                // When a snapshot comes back, the new empty one is folded into it
                                // with mergeSnapshot and is never stored on its own, and no text
                                // display is spawned. Otherwise a display is spawned at the final
                                // position and the snapshot is stored.
                                if (toMerge != null) {
                                    AllEvents.mergeSnapshot(toMerge, snap);
                                }
                                else {
                                    Display.TextDisplay text = AllEvents.spawnTextDisplay(level, snap.pos, snap.uuid, snap.entityType);
                                    // uuidText stays null when spawnTextDisplay returns null;
                                    // destroy, claim and clear then skip the discard step for that
                                    // snapshot.
                                    snap.uuidText = text != null ? text.getUUID() : null;
                                    DeathSnapshotData.add(level, snap);
                                }

                                return 0;
                            }))))
                        .then(literal("insert").then(argument("item", ItemArgument.item(context)).then(argument("count", IntegerArgumentType.integer(1)).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                            // Adds count of the given item to the grave at pos.
                            ServerLevel level = c.getSource().getLevel();
                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                            List<DeathSnapshot> snaps = getSnapshots(level, pos);
                            if (snaps.isEmpty()) {
                                c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                                return -1;
                            }
                            ItemInput item = ItemArgument.getItem(c, "item");
                            int count = IntegerArgumentType.getInteger(c, "count");
                            // When several snapshots share the position, only the first one is
                            // edited.
                            DeathSnapshot snap = snaps.getFirst();

                            // After the new stack is appended, inv is replaced by the list
                            // mergeStacks returns, so snap.inv is reassigned after this line.
                            snap.inv.add(item.createItemStack(count, false));
                            snap.inv = mergeStacks(snap.inv);

                            return 0;
                        })))))
                        .then(literal("remove").then(argument("item", ItemArgument.item(context)).then(argument("count", IntegerArgumentType.integer(1)).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                            // Takes up to count of the given item out of the first snapshot at
                            // pos.
                            ServerLevel level = c.getSource().getLevel();
                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                            List<DeathSnapshot> snaps = getSnapshots(level, pos);
                            if (snaps.isEmpty()) {
                                c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                                return -1;
                            }
                            ItemInput filter = ItemArgument.getItem(c, "item");
                            int count = IntegerArgumentType.getInteger(c, "count");
                            DeathSnapshot snap = snaps.getFirst();
                            Item item = filter.getItem();

                            // noMatch turns false on any stack of the item, even one reached after
                            // count has already dropped to zero.
                            boolean noMatch = true;
                            // Count is spent across matching stacks in list order. Example:
                            // removing 40 dirt from stacks of 32 and 16 shrinks the first by 32,
                            // leaving count 8, then the second by 8, leaving 8 dirt. Once count is
                            // 0, later matches shrink by 0.
                            for (int i = 0; snap.inv.size() > i; i++) {
                                ItemStack stack = snap.inv.get(i);
                                if (stack.is(item)) {
                                    int removed = Math.min(count, stack.getCount());
                                    stack.shrink(removed);
                                    count -= removed;
                                    noMatch = false;
                                }
                            }
                            // Returns -1 with no failure message when no stack matched, and the
                            // inventory is left unchanged.
                            if (noMatch)
                                return -1;
                            // Stacks emptied by shrink are still in the list that is passed to
                            // mergeStacks, whose result replaces inv.
                            snap.inv = mergeStacks(snap.inv);
                            return 0;
                        })))))
                        .then(literal("data")
                                .then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                                    // Same listing as the "data get gravestone" branch: every
                                    // snapshot at pos is numbered from 1 and shown as
                                    // pretty-printed NBT.
                                    ServerLevel level = c.getSource().getLevel();
                                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                    List<DeathSnapshot> snaps = getSnapshots(level, pos);
                                    if (snaps.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                                        return -1;
                                    }
                                    int i = 1;

                                    RegistryAccess access = level.registryAccess();
                                    for (DeathSnapshot snap : snaps) {
                                        int index = i++;
                                        c.getSource().sendSuccess(() -> Component.literal("Snapshot " + index + " - ")
                                                .append(NbtUtils.toPrettyComponent(DeathSnapshot.writeSnapshot(snap, access))), false);
                                    }
                                    return 0;
                                })))
                        .then(literal("inventory")
                                .then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                                    // Sums the contents of every snapshot at pos into one chat
                                    // line.
                                    ServerLevel level = c.getSource().getLevel();
                                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                    List<DeathSnapshot> snaps = getSnapshots(level, pos);
                                    if (snaps.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("No Gravestone Exist"));
                                        return -1;
                                    }
                                    // i counts every stack across all snapshots before merging.
                                    // group holds copies, so grow changes the summary and never
                                    // the snapshots' own stacks.
                                    int i = 0;
                                    List<ItemStack> group = new ArrayList<>();
                                    for (DeathSnapshot snap : snaps) {
                                        for (ItemStack stack : snap.inv) {
                                            i++;

                                            boolean merge = false;
                                            for (ItemStack exist : group) {
                                                // Stacks merge only when both item and data
                                                // components match, and a merged count may go past
                                                // the normal stack limit. Example: 16 stone and 32
                                                // stone in two snapshots plus one sword give i = 3
                                                // and a group of stone x48 and the sword.
                                                if (ItemStack.isSameItemSameComponents(exist, stack)) {
                                                    exist.grow(stack.getCount());
                                                    merge = true;
                                                    break;
                                                }
                                            }

                                            if (!merge)
                                                group.add(stack.copy());
                                        }
                                    }

                                    // Reached only when every snapshot at the position has an
                                    // empty inventory.
                                    if (group.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("Gravestone is Empty"));
                                        return -1;
                                    }

                                    // The first entry is preceded by a space and every later one
                                    // by a comma. The " xN" suffix appears only for counts above
                                    // 1.
                                    MutableComponent msg = Component.literal("Total Stacks - " + i + " | Inventory - ");
                                    boolean first = true;
                                    for (ItemStack stack : group) {
                                        msg = msg.append(first ? " " : ", ")
                                                .append(stack.getHoverName());
                                        if (stack.getCount() > 1)
                                            msg = msg.append(" x" + stack.getCount());
                                        first = false;
                                    }
                                    MutableComponent finalMsg = msg;
                                    c.getSource().sendSuccess(() -> finalMsg, false);
                                    group.clear();
                                    return 0;
                                })))
                        .then(literal("destroy")
                                .then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                                    // Removes every snapshot at the position from storage,
                                    // discarding its text display first, and then destroys the
                                    // block with drops enabled.
                                    ServerLevel level = c.getSource().getLevel();
                                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                    List<DeathSnapshot> snaps = getSnapshots(level, pos);
                                    if (snaps.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("No Gravestone Exist"));
                                        return -1;
                                    }
                                    for (DeathSnapshot snap : snaps) {
                                        if (snap.uuidText != null) {
                                            // The display entity is looked up only in the
                                            // executing level and is discarded only if the entity
                                            // found is a text display.
                                            Entity entity = level.getEntity(snap.uuidText);
                                            if (entity instanceof Display.TextDisplay text) text.discard();
                                        }
                                        remove(level, snap);
                                    }
                                    level.destroyBlock(pos, true);
                                    return 0;
                                })))
                        .then(literal("claim")
                                .then(argument("target", EntityArgument.player()).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                                    // Gives the target player the stacks of the graves at pos that
                                    // the player may claim, stopping when their inventory has no
                                    // free slot.
                                    ServerLevel level = c.getSource().getLevel();
                                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                    List<DeathSnapshot> snaps = getSnapshots(level, pos);
                                    if (snaps.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                                        return -1;
                                    }
                                    ServerPlayer target = EntityArgument.getPlayer(c, "target");
                                    // targetSize records how many snapshots were at the position.
                                    // The block is destroyed only if size reaches it, which means
                                    // every snapshot there was fully handed over.
                                    int targetSize = snaps.size();
                                    int size = 0;
                                    Inventory inv = target.getInventory();
                                    // slot holds the result of the most recent free-slot check. A
                                    // value of -1 means the inventory is full, and it stops both
                                    // loops.
                                    int slot = inv.getFreeSlot();
                                    int totalItems = 0;
                                    int items = 0;
                                    for (DeathSnapshot snap : snaps) {
                                        if (slot == -1) break;
                                        // Player graves can be claimed only by the player whose
                                        // UUID they hold. Graves of any other entity type can be
                                        // claimed by any target player.
                                        if (snap.entityType.equals(EntityType.PLAYER) && !snap.uuid.equals(target.getUUID()))
                                            continue;
                                        // totalItems and items count stacks, not item units.
                                        totalItems += snap.inv.size();
                                        List<ItemStack> remove = new ArrayList<>();
                                        for (ItemStack stack : snap.inv) {
                                            // The free slot is checked again before each stack, so
                                            // giving stops as soon as the inventory fills. Stacks
                                            // already given are gathered in remove and taken out
                                            // of the snapshot after the loop rather than while
                                            // iterating it.
                                            slot = inv.getFreeSlot();
                                            if (slot == -1) break;
                                            ItemHandlerHelper.giveItemToPlayer(target, stack);
                                            remove.add(stack);
                                            items++;
                                        }
                                        snap.inv.removeAll(remove);
                                        // A snapshot cut short by a full inventory keeps its
                                        // remaining stacks and stays stored. Only a snapshot whose
                                        // inner loop ran to completion is removed and counted in
                                        // size.
                                        if (slot == -1) break;
                                        if (snap.uuidText != null) {
                                            Entity entity = level.getEntity(snap.uuidText);
                                            if (entity instanceof Display.TextDisplay text) text.discard();
                                        }
                                        remove(level, snap);
                                        size++;
                                    }
                                    // Example: two snapshots at pos, one holding five stacks for
                                    // the target and one belonging to another player, give
                                    // targetSize 2 and size 1. The block stays, and the message
                                    // reads 5 out of 5.
                                    if (size >= targetSize)
                                        level.destroyBlock(pos, true);
                                    // A claim that handed over nothing still returns 0 but reports
                                    // a failure message.
                                    if (items != 0) {
                                        int finalItems = items;
                                        int finalTotalItems = totalItems;
                                        c.getSource().sendSuccess(() -> Component.literal("Successfully Received " + finalItems + " out of " + finalTotalItems + " Items"), false);
                                    }
                                    else c.getSource().sendFailure(Component.literal("Unable to Receive Items"));

                                    return 0;
                                }))))
                        .then(literal("list").then(argument("target", EntityArgument.entity()).executes(c -> {
                            // Snapshots are gathered from every level the server holds, so the
                            // listing spans dimensions, unlike the position-based branches.
                            List<DeathSnapshot> snaps = new ArrayList<>();
                            for (ServerLevel level : c.getSource().getServer().getAllLevels())
                                snaps.addAll(getSnapshots(level));
                            if (snaps.isEmpty()) {
                                c.getSource().sendFailure(Component.literal("No Snapshot Exist"));
                                return -1;
                            }
                            Entity target = EntityArgument.getEntity(c, "target");
                            UUID uuid = target.getUUID();
                            EntityType<?> type = target.getType();
                            // Player targets are matched by UUID. Any other target matches every
                            // snapshot of its entity type, so naming one zombie lists the graves
                            // of all zombies.
                            boolean player = type.equals(EntityType.PLAYER);
                            int size = 0;
                            MutableComponent msg = Component.empty();
                            for (DeathSnapshot snap : snaps) {
                                if (player ? !(snap.uuid.equals(uuid)) : !(snap.entityType.equals(type))) continue;
                                // size is both the running count and the 1-based snapshot number,
                                // and a separator goes before every entry except the first.
                                msg = msg.append(size == 0 ? "" : " | ");
                                size++;
                                msg = msg.append("Snapshot " + size + ", " + snap.pos.toShortString() + ", " + snap.dim.toString() + ", " + snap.inv.size() + " Items");
                            }
                            // The header is built after the loop because it needs the final count,
                            // and the collected entries are then appended to it.
                            msg = Component.literal("Total Snapshots for ").append(target.getName()).append(" - " + size + " | ").append(msg);


                            MutableComponent finalMsg = msg;
                            c.getSource().sendSuccess(()-> finalMsg, false);
                            return 0;
                        }))).then(literal("clear").executes(c -> {
                            // Clears every gravestone in the executing level only, not in other
                            // dimensions.
                            ServerLevel level = c.getSource().getLevel();
                            List<DeathSnapshot> snaps = getSnapshots(level);
                            if (snaps.isEmpty()) {
                                c.getSource().sendFailure(Component.literal("No Gravestone Exist"));
                                return -1;
                            }
                            List<DeathSnapshot> removal = new ArrayList<>();
                            for (DeathSnapshot snap : snaps) {
                                if (snap.uuidText != null) {
                                    Entity entity = level.getEntity(snap.uuidText);
                                    if (entity instanceof Display.TextDisplay text) text.discard();
                                }
                                removal.add(snap);
                                // Each grave block is destroyed with drops at its stored position.
                                // Snapshots are dropped from storage only after the loop has
                                // finished walking snaps.
                                level.destroyBlock(snap.pos, true);
                            }
                            c.getSource().sendSuccess(() -> Component.literal("Successfully Removed " + removal.size() + " Gravestones"), false);
                            for (DeathSnapshot remove : removal)
                                remove(level, remove);
                            removal.clear();
                            return 0;
                        }).then(argument("targets", EntityArgument.entities()).executes(c -> {
                                    // Clears, in the executing level, only the gravestones that
                                    // belong to the given targets.
                                    ServerLevel level = c.getSource().getLevel();
                                    List<DeathSnapshot> snaps = getSnapshots(level);
                                    if (snaps.isEmpty()) {
                                        c.getSource().sendFailure(Component.literal("No Gravestone Exist"));
                                        return -1;
                                    }
                                    Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
                                    // Targets are split in two: non-player targets contribute
                                    // their entity types and player targets contribute their
                                    // UUIDs.
                                    Set<EntityType<?>> types = targets.stream().map(Entity::getType).filter(type -> !type.equals(EntityType.PLAYER)).collect(Collectors.toSet());
                                    Set<UUID> uuids = targets.stream().filter(e -> e.getType().equals(EntityType.PLAYER)).map(Entity::getUUID).collect(Collectors.toSet());
                                    List<DeathSnapshot> removal = new ArrayList<>();
                                    for (DeathSnapshot snap : snaps) {
                                        // A player snapshot is skipped unless its UUID belongs to
                                        // one of the target players, and any other snapshot is
                                        // skipped unless its type is among the target types.
                                        // Example: targeting one player and one skeleton clears
                                        // that player's graves and every skeleton grave in this
                                        // level.
                                        if (snap.entityType.equals(EntityType.PLAYER) ? !uuids.contains(snap.uuid) : !types.contains(snap.entityType))
                                            continue;
                                        if (snap.uuidText != null) {
                                            Entity entity = level.getEntity(snap.uuidText);
                                            if (entity instanceof Display.TextDisplay text) text.discard();
                                        }
                                        removal.add(snap);
                                        level.destroyBlock(snap.pos, true);
                                    }
                                    c.getSource().sendSuccess(() -> Component.literal("Successfully Removed " + removal.size() + " Gravestones"), false);
                                    for (DeathSnapshot remove : removal)
                                        remove(level, remove);
                                    removal.clear();
                                    return 0;
                        }))));
    }
}
