/*
 * Drives a running server through console lines to check graves end to end: a death leaves a grave
 * block and a saved snapshot, config keys decide who gets one and what it holds, and graves merge,
 * expire and survive a restart. Each test starts a server with its config lines, runs commands,
 * and checks the printed output by regex and the snapshots through ServerTest's helpers. The last
 * three tests call AllEvents helpers directly on the live overworld.
 */
package dev.caltato.death_keeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class GraveTest extends ServerTest {
    /**
     * Looks the item up by its parsed id, so a bare name such as diamond resolves in the minecraft
     * namespace; an unknown id throws NoSuchElementException from orElseThrow.
     */
    static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElseThrow(), count);
    }

    static int total(List<ItemStack> stacks) {
        return stacks.stream().mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void aPlayersDeathMakesAGraveWithItsDropsAndTitleAndCoarseDirtIfSet() throws IOException {
        start();
        // Yaw 90 faces west, which the expected facing=west reflects; the grave sits on the death
        // spot with the title "Steve" one block above, and the grass below stays while
        // CoarseDirtBelowGraves is off.
        expect(".*Killed 1 entities\n.*gravestone\\[facing=west,waterlogged=false,float=false,breakable=false]\nminecraft:air\n  .*\"Steve\"\n.*Diamond x5\nminecraft:grass_block",
                "join Steve", "give Steve diamond 5", "xp add Steve 7", "tp Steve 2 -60 2 90", "kill Steve", "look 2 -60 2", "look 2 -59 2", "gravestone inventory 2 -60 2", "look 2 -61 2");
        assertEquals(7, snapshots().getFirst().exp);
        start("CoarseDirtBelowGraves = true");
        // With the option on, the test expects coarse dirt under the grave at z 0 and at z 1, but
        // grass at z -1.
        expect(".*coarse_dirt\nminecraft:coarse_dirt\nminecraft:grass_block", "join Steve", "give Steve stick", "kill Steve", "look 0 -61 0", "look 0 -61 1", "look 0 -61 -1");
    }

    @Test
    void theKeptShareComesBackOverTheNextTicks() throws IOException {
        start("ItemLostPercentage = 25");
        // Right after the death the 3 experience is gone from Steve; with 25 percent lost, 40 - 10
        // = 30 diamonds come back within 3 ticks.
        expect(".*Steve has 0 experience", "join Steve", "give Steve diamond 40", "xp add Steve 3", "kill Steve", "inv Steve");
        tick(3);
        // The second death at the same spot adds to the first grave, giving 18 diamonds in all and
        // 3 + 2 = 5 experience.
        expect(".*  30 Diamond\n.*Diamond x18", "inv Steve", "xp add Steve 2", "kill Steve", "gravestone inventory 0 -60 0");
        assertEquals(5, snapshots().getFirst().exp);
    }

    @Test
    void aDeathNearAGraveAddsToItUnlessMergingIsOff() throws IOException {
        start();
        run("join Steve", "give Steve diamond 40", "kill Steve");
        tick(3);
        // The death 3 blocks away joins the first grave, making 80 diamonds as 64 + 16; the stick
        // death exactly 5 blocks away makes a second grave, so a distance equal to the default
        // GraveMaxDistance of 5 does not merge.
        run("give Steve diamond 40", "tp Steve 3 -60 0", "kill Steve", "give Steve stick", "tp Steve 5 -60 0", "kill Steve");
        // The lifespan is a full 72000 even after tick(3), whereas ticks lower it in the restart
        // test, so the merge set it back to full.
        assertEquals("2 [64 Diamond, 16 Diamond] 72000", snapshots().size() + " " + snapshots().getFirst().inv + " " + snapshots().getFirst().lifespan);
        start("GraveMerging = false");
        // With merging off, two deaths one block apart leave two graves.
        run("join Steve", "give Steve stick", "kill Steve", "give Steve stick", "tp Steve 1 -60 0", "kill Steve");
        assertEquals(2, snapshots().size());
    }

    @Test
    void theWhitelistAndTheOptionsDecideWhoLeavesAGrave() throws IOException {
        String[] deaths = {"summon villager 4 -60 0", "summon zombie 8 -60 0", "kill @e[type=minecraft:villager]", "kill @e[type=minecraft:zombie]"};
        start();
        // By default neither mob is listed, so the zombie drops its experience and flesh normally
        // and no snapshot exists.
        run(deaths);
        expect(".*5 experience.*1 Rotten Flesh", "look 8 -60 0");
        assertEquals(0, snapshots().size());
        // Listing both types, allowing empty graves and titling non-player graves gives the
        // villager an empty grave named above it and the zombie a grave holding its flesh and 5
        // experience.
        start("ItemLostPercentage = 0", "EmptyGraves = true", "NonPlayerGraveTitles = true", "EntitiesGraves = [\"minecraft:villager\", \"minecraft:zombie\"]");
        run(deaths);
        expect(".*\"Villager\"\n.*Rotten Flesh", "look 4 -59 0", "gravestone inventory 8 -60 0");
        assertEquals(5, snapshots().get(1).exp);
        // With GravestoneOnDeath off, Steve's stick drops at the death spot and no snapshot is
        // saved.
        start("GravestoneOnDeath = false");
        expect(".*1 Stick", "join Steve", "give Steve stick", "kill Steve", "look 0 -60 0");
        assertEquals(0, snapshots().size());
    }

    @Test
    void gravesExpireAndAGraveWithoutItsBlockDropsItsContents() throws IOException {
        start("MaxGraveLifespan = 30");
        // The block of Steve's second grave, at 9 -60 0, is removed at once.
        run("join Steve", "give Steve diamond 5", "kill Steve", "tp Steve 9 -60 0", "give Steve stick", "xp add Steve 4", "kill Steve", "setblock 9 -60 0 air");
        tick(3);
        // Within 3 ticks the blockless grave spills its 4 experience and stick and its title is
        // gone, leaving only the first snapshot.
        expect("minecraft:air.*4 experience.*1 Stick\nminecraft:air", "look 9 -60 0", "look 9 -59 0");
        assertEquals(1, snapshots().size());
        // 27 more ticks make 30 in all, equal to MaxGraveLifespan, and the first grave is gone
        // too.
        tick(27);
        expect("minecraft:air.*Gravestone\nminecraft:air", "look 0 -60 0", "look 0 -59 0");
        assertEquals(0, snapshots().size());
    }

    @Test
    void gravesOutliveARestartWithEveryField() throws IOException {
        start();
        // Yaw 180 faces north; save-all writes the world into the test's folder before the
        // restart.
        run("join Steve", "give Steve diamond 5", "xp add Steve 3", "tp Steve 1 -60 1 180", "kill Steve", "save-all");
        // Six ticks take the lifespan from 72000 to the 71994 checked below.
        tick(6);
        String saved = DeathSnapshot.writeSnapshot(snapshots().getFirst(), level().registryAccess()).toString();
        run("stop");
        start();
        DeathSnapshot read = snapshots().getFirst();
        // Adding an empty stack before writing checks that it leaves the written form unchanged.
        read.inv.add(ItemStack.EMPTY);
        assertEquals(saved, DeathSnapshot.writeSnapshot(read, level().registryAccess()).toString());
        // total sums the stack counts, so the 5 diamonds are checked however they are split into
        // stacks.
        assertEquals("71994 3 5 NORTH", read.lifespan + " " + read.exp + " " + total(read.inv) + " " + read.dir);
        expect("death_keeper:gravestone.*", "look 1 -60 1");
    }

    @Test
    void splitAndMergeStacksKeepEveryItem() throws IOException {
        start("ItemLostPercentage = 50");
        List<ItemStack> stacks = List.of(stack("diamond", 30), stack("ender_pearl", 7));
        // A 50 percent split of 30 + 7 = 37 items puts 18 in one list and 19 in the other, so none
        // is lost, and the input stack keeps its 30.
        var split = AllEvents.splitStacks(level().random, stacks);
        assertEquals("18 19 30", total(split.getFirst()) + " " + total(split.getSecond()) + " " + stacks.getFirst().getCount());
        // Merging fills stacks to their item's limit: 60 + 4 diamonds make one 64, and 20 ender
        // pearls become 16 + 4 since pearls stack to 16.
        assertEquals("[64 Diamond, 16 Ender Pearl, 4 Ender Pearl]", AllEvents.mergeStacks(new ArrayList<>(List.of(stack("diamond", 60),
                stack("ender_pearl", 10), stack("diamond", 4), stack("ender_pearl", 10)))).toString());
    }

    @Test
    void placeGraveTakesAirOverGroundElseScansDownToTheWorldsBottom() throws IOException {
        start();
        // The first case dies inside stone with water above and to the west, and expects the grave
        // at z -1 instead.
        run("setblock 0 -60 0 stone", "setblock 0 -59 0 water", "setblock -1 -60 0 water");
        // Each row is x, death y, death z, expected y, expected z: a death at y 200 scans down to
        // -60, the air above the grass at -61, and one at y -100 lands on -64, the overworld's
        // bottom.
        for (int[] death : new int[][] {{0, -60, 0, -60, -1}, {0, 200, 30, -60, 30}, {0, -100, 60, -64, 60}}) {
            assertEquals(new BlockPos(0, death[3], death[4]),
                    AllEvents.placeGrave(UUID.randomUUID(), EntityType.PIG, level(), new BlockPos(0, death[1], death[2]), Direction.NORTH).getSecond());
        }
    }

    @Test
    void getNearestGraveMatchesPlayersByIdAndOthersByTypeStrictlyWithinTheRadius() throws IOException {
        start("EmptyGraves = true");
        // Steve's grave is at 0 -60 0 and the pig's, placed by command, at 4 -60 0; EmptyGraves
        // lets both exist while empty.
        run("join Steve", "kill Steve", "summon pig 4 -60 0", "gravestone place @e[type=minecraft:pig] 4 -60 0");
        UUID steve = snapshots().getFirst().uuid;
        // A player grave matches by UUID: 2 blocks away is inside radius 3, while a random UUID
        // finds nothing.
        assertSame(snapshots().getFirst(), AllEvents.getNearestGrave(steve, EntityType.PLAYER, level(), new BlockPos(0, -60, 2), 3));
        assertNull(AllEvents.getNearestGrave(UUID.randomUUID(), EntityType.PLAYER, level(), new BlockPos(0, -60, 0), 3));
        // A non-player grave matches by type even with Steve's UUID; 2 blocks away counts, but 3
        // is not strictly within radius 3.
        assertSame(snapshots().get(1), AllEvents.getNearestGrave(steve, EntityType.PIG, level(), new BlockPos(4, -60, 2), 3));
        assertNull(AllEvents.getNearestGrave(steve, EntityType.PIG, level(), new BlockPos(4, -60, 3), 3));
    }
}
