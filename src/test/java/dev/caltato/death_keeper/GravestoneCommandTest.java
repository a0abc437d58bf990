/*
 * Exercises the gravestone console commands on a live server: reading snapshot data behind a
 * permission check, placing graves and editing their contents, and listing, claiming, destroying
 * and clearing them. Printed output is matched by regex, and saved snapshots are counted after
 * each step.
 */
package dev.caltato.death_keeper;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GravestoneCommandTest extends ServerTest {
    @Test
    void dataPrintsEverySnapshotAtThePositionToPermissionLevelTwo() throws IOException {
        start();
        // A level-1 source with no entity; the test expects the clear and data commands to reject
        // it with a syntax error, as the dispatcher gives when no permitted node matches.
        CommandSourceStack player = new CommandSourceStack(server, level(), new Vec3(0, -60, 0), null, 1);
        assertThrows(CommandSyntaxException.class, () -> server.getCommands().execute("gravestone clear", player));
        assertThrows(CommandSyntaxException.class, () -> server.getCommands().execute("data get gravestone 0 -60 0", player));
        run("join Steve", "give Steve diamond", "kill Steve");
        String snapshot = "Snapshot 1 - " + DeathSnapshot.writeSnapshot(snapshots().getFirst(), level().registryAccess());
        // The console's ~ ~ ~ resolves to the same grave as 0 -60 0; an empty spot gives a line
        // with the Failed: prefix that sendFailure prints, and y 400 is outside the world.
        assertEquals(snapshot + "\n" + snapshot + "\nFailed: No Snapshot Exist\nThat position is out of this world!",
                run("data get gravestone 0 -60 0", "gravestone data ~ ~ ~", "data get gravestone 1 -60 0", "gravestone data 0 400 0"));
    }

    @Test
    void placeInsertRemoveAndInventoryEditTheGrave() throws IOException {
        start("EmptyGraves = true");
        // Two place commands leave one snapshot; after inserting 40 + 40, removing 2 and adding a
        // stick, the 78 diamonds fill 64 + 14 and with the stick make 3 stacks. Later lines check
        // the 64 cap, the minimum count of 1 and an unknown item.
        expect(".*\"Steve\"\nFailed: Gravestone is Empty\nTotal Stacks - 3 \\| Inventory -  Diamond x78, Stick\nCan't give more than 64 of Diamond\n"
                + "Integer must not be less than 1, found 0\nUnknown item 'ruby'\nFailed: No Gravestone Exist", "join Steve", "gravestone place Steve 5 -60 5",
                "gravestone place Steve 6 -60 5", "look 5 -59 5", "gravestone inventory 5 -60 5", "gravestone insert diamond 40 5 -60 5",
                "gravestone insert minecraft:diamond 40 5 -60 5", "gravestone remove diamond 2 5 -60 5", "gravestone insert stick 1 5 -60 5",
                "gravestone inventory 5 -60 5", "gravestone insert diamond 65 5 -60 5", "gravestone insert diamond 0 5 -60 5",
                "gravestone insert ruby 1 5 -60 5", "gravestone inventory 9 -60 5");
        assertEquals(1, snapshots().size());
        // Removing an item the grave lacks is expected to return -1 from runCommand.
        assertEquals(-1, server.runCommand("gravestone remove ender_pearl 1 5 -60 5"));
    }

    @Test
    void listClaimDestroyAndClearRemoveGraves() throws IOException {
        start();
        // The \1 backreference ties the received count to the item count that list printed; Alex
        // cannot claim Steve's grave, and after the destroy no title remains above 9 -60 0.
        expect(".*Total Snapshots for Steve - 1 \\| Snapshot 1, 0, -60, 0, minecraft:overworld, (\\d+) Items\nFailed: Unable to Receive Items\n"
                + "Successfully Received \\1 out of \\1 Items\nminecraft:air", "join Steve", "join Alex", "give Steve diamond 70", "kill Steve", "give Alex stick",
                "tp Alex 9 -60 0", "kill Alex", "gravestone list Steve", "gravestone claim Alex 0 -60 0", "gravestone claim Steve 0 -60 0",
                "gravestone destroy 9 -60 0", "look 9 -59 0");
        assertEquals(0, snapshots().size());
        // This leaves one grave each for Steve, Alex and the zombie, so clearing Alex removes 1
        // and clearing all removes the other 2.
        run("kill Steve", "give Alex stick", "tp Alex 9 -60 0", "kill Alex", "summon zombie 20 -60 0", "gravestone place @e[type=minecraft:zombie] 20 -60 0");
        expect("Successfully Removed 1 Gravestones\nSuccessfully Removed 2 Gravestones", "gravestone clear Alex", "gravestone clear");
        assertEquals(0, snapshots().size());
    }
}
