/*
 * Turns the deaths of configured entities into gravestones. The item and experience drop handlers
 * cancel the vanilla drops and fill a DeathSnapshot for the block where the entity died. When that
 * snapshot is new, they place a grave block or fold the snapshot into a nearby grave of the same
 * owner. For players, part of the items can be held back in returnItemsQueue instead of going into
 * the grave. A level tick handler runs every third game tick: it hands queued items back to living
 * players, counts down each stored snapshot's lifespan, spills the contents when a grave block has
 * vanished, and removes expired or empty graves through DeathSnapshotData.
 */
package dev.caltato.death_keeper;

import com.mojang.datafixers.util.Pair;

import dev.caltato.death_keeper.gravestone.GravestoneBlock;
import dev.caltato.death_keeper.mixins.DisplayAccessor;
import dev.caltato.death_keeper.mixins.TextDisplayAccessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;

@EventBusSubscriber(modid = "death_keeper")
public class AllEvents {
    /**
     * Item stacks kept back per player UUID, waiting to be returned, in insertion order;
     * onLevelTick removes an entry once its list is empty.
     */
    public static Map<UUID, List<ItemStack>> returnItemsQueue = new LinkedHashMap<>();

    /**
     * Creates and stores an empty list on first access, so calling this for a UUID with nothing
     * queued still adds a map entry.
     */
    public static List<ItemStack> getStacksQueue(UUID id) {
        return returnItemsQueue.computeIfAbsent(id, key -> new ArrayList<>());
    }

    /**
     * Appends to any existing queue, so kept items from several deaths accumulate in order.
     */
    public static void addStacksQueue(List<ItemStack> itemStacks, UUID id) {
        getStacksQueue(id).addAll(itemStacks);
    }

    @SubscribeEvent public static void onRegisterCommands(RegisterCommandsEvent event) {
        GravestoneCommand.register(event.getDispatcher(), event.getBuildContext());
    }

    @SubscribeEvent
    public static void onLivingExpDrops(LivingExperienceDropEvent event) {
        // Each guard leaves vanilla experience dropping untouched: graves switched off, zero
        // experience while empty graves are disallowed, client side, an entity still alive, or a
        // type outside the configured list.
        if (!Config.gravestoneOnDeath) return;
        int drops = event.getDroppedExperience();
        if (!Config.emptyGraves && drops == 0) return;
        LivingEntity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (entity.isAlive()) return;
        if (!Config.entities.contains(entity.getType())) return;

        BlockPos pos = entity.blockPosition();
        EntityType<?> entityType = entity.getType();
        // A snapshot already stored at this exact block is reused, and its fields are overwritten
        // by this death, but exp is added.
        Pair<DeathSnapshot, Boolean> snapshotPair = getOrCreateSnapshot(level, pos, entityType);
        DeathSnapshot deathSnapshot = snapshotPair.getFirst();
        deathSnapshot.dim = level.dimension().location();
        deathSnapshot.uuid = entity.getUUID();
        deathSnapshot.entityType = entityType;
        deathSnapshot.dir = entity.getDirection();
        deathSnapshot.exp += drops;
        // A new snapshot gets an empty item list, so mergeSnapshot and the tick handler's isEmpty
        // check never see null.
        if (deathSnapshot.inv == null) {
            deathSnapshot.inv = new ArrayList<>();
        }

        // Only a fresh snapshot places a grave; a reused one came from DeathSnapshotData and is
        // changed in place.
        if (snapshotPair.getSecond()) {
            Pair<DeathSnapshot, BlockPos> snapshotBlock =
                    placeGrave(deathSnapshot.uuid, deathSnapshot.entityType, level, pos, deathSnapshot.dir);
            deathSnapshot.pos = snapshotBlock.getSecond();

            DeathSnapshot mergeSnapshot = snapshotBlock.getFirst();
            // A non-null first element means placeGrave chose an existing grave of the same owner;
            // that grave's snapshot absorbs this one, this snapshot is not stored, and no second
            // text display is spawned.
            if (mergeSnapshot != null) {
                mergeSnapshot(mergeSnapshot, deathSnapshot);
            } else {
                Display.TextDisplay textDisplay = spawnTextDisplay(level, deathSnapshot.pos, deathSnapshot.uuid, deathSnapshot.entityType);
                deathSnapshot.uuidText = textDisplay != null ? textDisplay.getUUID() : null;
                DeathSnapshotData.add(level, deathSnapshot);
            }
        }

        // Cancelling stops vanilla from spawning the experience orbs, since the amount is now held
        // in the snapshot.
        event.setCanceled(true);
    }

    /**
     * Looks up snapshots stored for this exact block and prefers one of the same entity type,
     * otherwise the first; the Boolean is true only when none existed and a new, unstored snapshot
     * was made.
     */
    public static Pair<DeathSnapshot, Boolean> getOrCreateSnapshot(ServerLevel level, BlockPos pos, EntityType<?> entityType) {
        List<DeathSnapshot> snapshots = DeathSnapshotData.getSnapshots(level, pos);
        if (snapshots.isEmpty()) {
            return new Pair<>(new DeathSnapshot(), true);
        }
        for (DeathSnapshot snapshot : snapshots) {
            if (snapshot.entityType.equals(entityType)) return new Pair<>(snapshot, false);
        }
        return new Pair<>(snapshots.getFirst(), false);
    }


    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Same guards as the experience handler, except that an empty drop list is what counts as
        // empty here.
        if (!Config.gravestoneOnDeath) return;
        Collection<ItemEntity> drops = event.getDrops();
        if (!Config.emptyGraves && drops.isEmpty()) return;
        LivingEntity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (entity.isAlive()) return;
        if (!Config.entities.contains(entity.getType())) return;

        // Copies of the non-empty dropped stacks, so later splitting and merging never change the
        // ItemEntity stacks.
        List<ItemStack> inv = new ArrayList<>();
        for (ItemEntity item : drops) {
            ItemStack stack = item.getItem();
            if (stack.isEmpty()) continue;
            inv.add(stack.copy());
        }

        BlockPos pos = entity.blockPosition();
        EntityType<?> entityType = entity.getType();
        Pair<DeathSnapshot, Boolean> snapshotPair = getOrCreateSnapshot(level, pos, entityType);
        DeathSnapshot deathSnapshot = snapshotPair.getFirst();
        deathSnapshot.dim = level.dimension().location();
        deathSnapshot.uuid = entity.getUUID();
        deathSnapshot.entityType = entityType;
        deathSnapshot.dir = entity.getDirection();
        boolean shouldSpawn = snapshotPair.getSecond();
        Pair<DeathSnapshot, BlockPos> snapshotBlockPair = null;
        // The grave is placed before the split so the snapshot's pos is known, but the snapshot is
        // only registered or merged after its items are filled in below.
        if (shouldSpawn) {
            snapshotBlockPair = placeGrave(deathSnapshot.uuid, deathSnapshot.entityType, level, pos, deathSnapshot.dir);
            deathSnapshot.pos = snapshotBlockPair.getSecond();
        }

        // A player's kept part is queued for its UUID; the rest is added to the grave's items.
        // Example: 40 items at 25% gives 10 in the grave and 30 queued. An empty kept list still
        // creates a queue entry.
        Pair<List<ItemStack>, List<ItemStack>> keptAndLost = splitStacks(level.random, inv);
        if (entity instanceof Player) addStacksQueue(keptAndLost.getFirst(), deathSnapshot.uuid);
        else keptAndLost.getSecond().addAll(keptAndLost.getFirst());
        // Items already in a reused snapshot go first, keeping earlier deaths at this block ahead
        // of this one.
        if (deathSnapshot.inv != null) keptAndLost.getSecond().addAll(0, deathSnapshot.inv);
        deathSnapshot.inv = keptAndLost.getSecond();

        if (shouldSpawn) {
            DeathSnapshot mergeSnapshot = snapshotBlockPair.getFirst();
            if (mergeSnapshot != null) {
                mergeSnapshot(mergeSnapshot, deathSnapshot);
            } else {
                Display.TextDisplay textDisplay = spawnTextDisplay(level, deathSnapshot.pos, deathSnapshot.uuid, deathSnapshot.entityType);
                deathSnapshot.uuidText = textDisplay != null ? textDisplay.getUUID() : null;
                DeathSnapshotData.add(level, deathSnapshot);
            }
        }

        // Cancelling keeps the drops from spawning as item entities; they now exist only in the
        // snapshot or the return queue.
        event.setCanceled(true);
    }

    /**
     * Splits stacks by total item count into kept and lost parts; the lost count is the configured
     * percentage of all items, rounded, and random pieces are carved off random stacks until that
     * count is met. Works on copies, leaving the input list and stacks unchanged. Example: stacks
     * of 16 and 24 at 25% give round(40 * 0.25) = 10 to lose; taking 7 from the 24 leaves 3, and
     * the next pick is capped at 3.
     */
    public static Pair<List<ItemStack>, List<ItemStack>> splitStacks(RandomSource random, List<ItemStack> stacks) {
        int amount = 0;
        for (ItemStack stack : stacks) amount += stack.getCount();
        // At the default of 100% every item is lost and kept ends empty; at 0% the loop below
        // never runs.
        int amountLost = Math.round(amount * (float) (Config.itemLostPercentage / 100));

        List<ItemStack> keptStacks = new ArrayList<>();
        List<ItemStack> lostStacks = new ArrayList<>();

        List<ItemStack> copyKeepStacks = new ArrayList<>();
        for (ItemStack stack : stacks) copyKeepStacks.add(stack.copy());

        // Collections.shuffle uses its own randomness rather than level.random, and mainly sets
        // the order of the kept list.
        Collections.shuffle(copyKeepStacks);

        int remaining = amountLost;
        while (remaining > 0 && !copyKeepStacks.isEmpty()) {
            int index = random.nextInt(copyKeepStacks.size());
            ItemStack stack = copyKeepStacks.get(index);
            int stackCount = stack.getCount();

            int split;
            if (stackCount <= 0) {
                copyKeepStacks.remove(index);
                continue;
            }
            // Takes between 1 and the whole stack, then caps it at what is still to lose, so
            // remaining reaches exactly zero unless the stacks run out first.
            split = 1 + random.nextInt(stackCount);

            split = Math.min(split, remaining);
            ItemStack itemStack = stack.copy();
            itemStack.setCount(split);
            lostStacks.add(itemStack);

            stack.setCount(stackCount - split);
            remaining -= split;

            // Emptied stacks leave the pool so nextInt can never pick them again.
            if (stack.getCount() <= 0) copyKeepStacks.remove(index);
        }

        for (ItemStack stack : copyKeepStacks) {
            if (stack.getCount() > 0) keptStacks.add(stack);
        }
        return new Pair<>(keptStacks, lostStacks);
    }


    /**
     * Folds a new death into an existing grave's snapshot: experience is summed, items are
     * appended and compacted with mergeStacks, and the lifespan restarts at the configured
     * maximum. The target's inv must be non-null.
     */
    public static void mergeSnapshot(DeathSnapshot snapshot, DeathSnapshot deathSnapshot) {
        snapshot.exp += deathSnapshot.exp;
        snapshot.inv.addAll(deathSnapshot.inv);
        snapshot.inv = mergeStacks(snapshot.inv);
        snapshot.lifespan = Config.maxGraveLifespan;
    }

    /**
     * Scans the 21 by 21 columns around the entity over the whole build height for the nearest
     * spot that blockCheck accepts and that has a solid or fluid, non-air block beneath. If none
     * is found, it walks down from the entity's own position instead. With merging on, a
     * same-owner grave within range replaces the spot. Returns that grave's snapshot or null,
     * together with the chosen position.
     */
    public static Pair<DeathSnapshot, BlockPos> placeGrave(UUID uuid, EntityType<?> entityType, ServerLevel level, BlockPos entityPos, Direction dir) {
        int maxHeight = level.getMaxBuildHeight();
        int minHeight = level.getMinBuildHeight();
        BlockPos pos = entityPos;
        int xzRadius = 10;
        BlockPos closestPos = null;
        // A squared-distance bound of 300, so only spots closer than about 17.3 blocks, height
        // included, can win.
        double closestDistance = (xzRadius * xzRadius) * 3;

        for (int x = -xzRadius; x <= xzRadius; x++) {
            for (int y = minHeight; y <= maxHeight; y++) {
                for (int z = -xzRadius; z <= xzRadius; z++) {
                    BlockPos newPos = entityPos.offset(x, 0, z).atY(y);
                    BlockPos newBelowPos = newPos.below();
                    BlockState state = level.getBlockState(newPos);
                    BlockState belowState = level.getBlockState(newBelowPos);
                    if (blockCheck(state) && (belowState.isSolid() || !belowState.getFluidState().isEmpty()) && !belowState.isAir()) {
                        double distance = entityPos.distSqr(newPos);
                        // The strict comparison keeps the first spot found among equal distances,
                        // in scan order of x, then y, then z.
                        if (closestDistance > distance) {
                            closestPos = newPos;
                            closestDistance = distance;
                        }
                    }
                }
            }
        }

        if (closestPos != null) pos = closestPos;
        BlockPos belowPos = pos.below();
        BlockState state = level.getBlockState(pos);
        BlockState belowState = level.getBlockState(belowPos);

        // Runs only when the scan found nothing: it steps down while the spot fails the same test
        // and stops at the minimum build height.
        while (pos.getY() > minHeight && (!blockCheck(state) || (!belowState.isSolid() && belowState.getFluidState().isEmpty()) || belowState.isAir())) {
            pos = pos.below();
            belowPos = pos.below();
            state = level.getBlockState(pos);
            belowState = level.getBlockState(belowPos);
        }

        // Raises a position below the minimum build height back up to it.
        while (minHeight > pos.getY()) {
            pos = pos.above();
        }

        DeathSnapshot nearest = null;
        if (Config.graveMerging) {
            nearest = getNearestGrave(uuid, entityType, level, pos, Config.graveMaxDistance);
            // The grave moves onto the existing one; if that block is still a gravestone, the
            // setBlock below is skipped.
            pos = nearest == null ? pos : nearest.pos;
        }

        // A new gravestone floats when fluid lies under it, cannot be broken, and faces the
        // entity's direction.
        if (!level.getBlockState(pos).is(DeathKeeper.GRAVESTONE)) {
            level.setBlock(pos, DeathKeeper.GRAVESTONE.get().defaultBlockState()
                    .setValue(GravestoneBlock.FLOATING, !level.getFluidState(belowPos).isEmpty())
                    .setValue(GravestoneBlock.BREAKABLE, false).setValue(GravestoneBlock.FACING, dir), Block.UPDATE_ALL);
        }

        // Turns the block under the grave, and the one under the next block in the facing
        // direction, into coarse dirt when they are in the dirt tag.
        if (Config.coarseDirtBelowGraves) {
            BlockPos pos1 = pos.below();
            BlockState state1 = level.getBlockState(pos1);
            BlockPos pos2 = pos.below().relative(dir);
            BlockState state2 = level.getBlockState(pos2);
            if (state1.is(BlockTags.DIRT) && !state1.is(Blocks.COARSE_DIRT)) {
                level.setBlock(pos1, Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_ALL);
            }
            if (state2.is(BlockTags.DIRT) && !state2.is(Blocks.COARSE_DIRT)) {
                level.setBlock(pos2, Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        return new Pair<>(nearest, pos);
    }

    /**
     * A spot can hold a grave when it is air, in the replaceable tag, or an existing gravestone
     * while merging is on, and in each case holds no fluid.
     */
    public static boolean blockCheck(BlockState state) {
        return (state.isAir() || state.is(DeathKeeper.GRAVESTONE_REPLACEABLE) || (Config.graveMerging && state.is(DeathKeeper.GRAVESTONE))) && state.getFluidState().isEmpty();
    }


    /**
     * Runs every third game tick per server level; both the item return and the lifespan countdown
     * depend on that step of 3.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!Config.gravestoneOnDeath) return;
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (serverLevel.getGameTime() % 3 != 0) return;
        List<ServerPlayer> players = serverLevel.getPlayers(player -> true);
        for (ServerPlayer serverPlayer : players) {
            UUID uuid = serverPlayer.getUUID();
            // containsKey comes first so that players with nothing queued do not get an empty
            // entry from getStacksQueue.
            if (!returnItemsQueue.containsKey(uuid)) continue;
            // Dead or spectating players keep their queue until a later tick.
            if (!serverPlayer.isAlive() || serverPlayer.isSpectator()) continue;
            Inventory inv = serverPlayer.getInventory();
            if (inv.getFreeSlot() != -1) {
                List<ItemStack> stacks = getStacksQueue(uuid);
                Iterator<ItemStack> iterator = stacks.iterator();
                // A stack is handed over only while a free slot exists and leaves the queue once
                // given; the rest wait for a later tick.
                while (iterator.hasNext() && inv.getFreeSlot() != -1) {
                    ItemStack next = iterator.next();
                    ItemHandlerHelper.giveItemToPlayer(serverPlayer, next);
                    iterator.remove();
                }
                if (stacks.isEmpty()) returnItemsQueue.remove(uuid);
            }
        }

        List<DeathSnapshot> toRemove = null;
        List<DeathSnapshot> snapshots = DeathSnapshotData.getSnapshots(serverLevel);
        if (snapshots.isEmpty()) return;
        // The countdown below changes every snapshot, so the data is saved again. This also saves
        // the edits that other code makes to stored snapshots without setDirty.
        DeathSnapshotData.get(serverLevel).setDirty();
        for (DeathSnapshot snapshot : snapshots) {
            // Lifespan is in ticks and drops by 3 per run; the default of 72000 lasts 24000 runs.
            snapshot.lifespan -= 3;
            // A live grave that has contents, or any live grave when empty graves are allowed,
            // stays while its block is still a gravestone. If the block is gone, the items and
            // experience spill at the block's center and the snapshot is removed.
            if (snapshot.lifespan > 0 && (!snapshot.inv.isEmpty() || snapshot.exp != 0 || Config.emptyGraves)) {
                BlockState state = serverLevel.getBlockState(snapshot.pos);
                if (state.is(DeathKeeper.GRAVESTONE.get())) continue;
                dropAll(serverLevel, snapshot.inv, snapshot.exp, snapshot.pos.getCenter());
                snapshot.exp = 0;
                snapshot.inv = new ArrayList<>();
                if (snapshot.uuidText != null && serverLevel.getEntity(snapshot.uuidText) instanceof Display.TextDisplay text) {
                    text.discard();
                }
                // The removal list is created only when needed, and removals go through
                // DeathSnapshotData after the loop.
                if (toRemove == null) toRemove = new ArrayList<>();
                toRemove.add(snapshot);
                continue;
            }

            // An expired or emptied grave loses its title display, and its block is destroyed with
            // drops enabled.
            if (snapshot.uuidText != null && serverLevel.getEntity(snapshot.uuidText) instanceof Display.TextDisplay text) {
                text.discard();
            }
            serverLevel.destroyBlock(snapshot.pos, true);
            if (toRemove == null) toRemove = new ArrayList<>();
            toRemove.add(snapshot);
        }

        if (toRemove != null) {
            for (DeathSnapshot remove : toRemove) {
                DeathSnapshotData.remove(serverLevel, remove);
            }
            toRemove.clear();
        }
    }

    /**
     * Spawns the experience as orbs and each stack as an item entity at the point, with no pickup
     * delay.
     */
    public static void dropAll(ServerLevel level, List<ItemStack> inventory, int exp, Vec3 targetPos) {
        ExperienceOrb.award(level, targetPos, exp);
        for (ItemStack itemStack : inventory) {
            ItemEntity itemEntity = new ItemEntity(level, targetPos.x, targetPos.y, targetPos.z, itemStack);
            itemEntity.setPickUpDelay(0);
            level.addFreshEntity(itemEntity);
        }
    }

    /**
     * Finds the closest stored grave in the same dimension, matched by the same player UUID for
     * players or by the same type for other entities, strictly inside checkRadius. Example: a
     * radius of 5 gives a bound of 25, so a grave at squared distance 25 is excluded and one at 24
     * qualifies.
     */
    public static DeathSnapshot getNearestGrave(UUID uuid, EntityType<?> entityType, ServerLevel serverLevel, BlockPos pos, double checkRadius) {
        List<DeathSnapshot> all = DeathSnapshotData.getSnapshots(serverLevel);
        ResourceLocation location = serverLevel.dimension().location();
        DeathSnapshot nearest = null;
        double distance = checkRadius * checkRadius;
        for (DeathSnapshot snapshot : all) {
            if (!snapshot.dim.equals(location) || !(entityType.equals(EntityType.PLAYER) ? snapshot.uuid.equals(uuid) : snapshot.entityType.equals(entityType))) continue;
            double now = snapshot.pos.distSqr(pos);
            if (now < distance) {
                distance = now;
                nearest = snapshot;
            }
        }
        return nearest;
    }

    /**
     * Adds a see-through name display one block above the grave and returns it, or returns null
     * when non-player titles are off and the entity is not a player. A player title uses the
     * player's name if that player is found in this level, otherwise the type's description. The
     * returned UUID lets the tick handler discard the display later.
     */
    @Nullable
    public static Display.TextDisplay spawnTextDisplay(ServerLevel level, BlockPos pos, UUID uuid, EntityType<?> entityType) {
        if (!Config.nonPlayerGraveTitles && !entityType.equals(EntityType.PLAYER)) return null;
        Display.TextDisplay textDisplay = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
        textDisplay.setPos(pos.above().getBottomCenter());
        Component name = entityType.equals(EntityType.PLAYER)
                ? level.getPlayerByUUID(uuid) instanceof Player player ? player.getName() : entityType.getDescription()
                : entityType.getDescription();
        textDisplay.getEntityData().set(TextDisplayAccessor.getDataText(), name);
        textDisplay.getEntityData().set(DisplayAccessor.getDataBillboard(), (byte) 3);
        textDisplay.getEntityData().set(TextDisplayAccessor.getDataStyle(), Display.TextDisplay.FLAG_SEE_THROUGH);
        level.addFreshEntity(textDisplay);
        return textDisplay;
    }


    /**
     * Compacts stacks: each stack tops up earlier stacks of the same item and components to their
     * max size, and any remainder is added as a new copy. The input stacks are shrunk along the
     * way, and an empty input list is returned as is. Example: 50 and 30 of one item with a max of
     * 64 give 64 and 16.
     */
    public static List<ItemStack> mergeStacks(List<ItemStack> itemStacks) {
        if (itemStacks.isEmpty()) return itemStacks;
        List<ItemStack> mergedStacks = new ArrayList<>();
        for (ItemStack stack : itemStacks) {
            if (stack.isEmpty()) continue;

            // Try to merge with existing stacks
            for (ItemStack existingStack : mergedStacks) {
                if (ItemStack.isSameItemSameComponents(existingStack, stack)) {
                    int maxSize = existingStack.getMaxStackSize();
                    int spaceLeft = maxSize - existingStack.getCount();
                    if (spaceLeft <= 0) continue;

                    int toTransfer = Math.min(spaceLeft, stack.getCount());
                    existingStack.grow(toTransfer);
                    stack.shrink(toTransfer);
                    if (stack.isEmpty()) break;
                }
            }

            // If stack still has items left and can't merge, add it as a new stack
            if (!stack.isEmpty()) mergedStacks.add(stack.copy());

        }
        return mergedStacks;
    }

}
