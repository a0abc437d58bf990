/*
 * Tests the gravestone block through play commands and direct calls: who may break or collect a
 * grave and how much, how a placed one faces, drops and holds water, and how rotation, mirroring,
 * shape and mining speed follow its state.
 */
package dev.caltato.death_keeper.gravestone;

import dev.caltato.death_keeper.DeathKeeper;
import dev.caltato.death_keeper.ServerTest;

import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GravestoneBlockTest extends ServerTest {
    static final String PLACED = "death_keeper:gravestone\\[facing=south,waterlogged=false,float=false,breakable=true]";
    final BlockPos origin = new BlockPos(0, -60, 0);

    @Test
    void onlyTheOwnerCollectsAnUnbreakableGraveAndOnlyWhatFits() throws IOException {
        start();
        // The death grave resists even its owner's diamond pickaxe; 2176 stone is 34 full stacks.
        expect(".*Cannot break .*breakable=false].*", "join Steve", "join Alex", "give Steve diamond 5", "give Steve stick 3", "xp add Steve 4", "kill Steve",
                "give Steve diamond_pickaxe", "mine Steve 0 -60 0", "use Alex 0 -60 0", "give Steve stone 2176");
        BlockState state = level().getBlockState(origin);
        assertEquals(3_600_000F, state.getBlock().getExplosionResistance(state, level(), origin, null));
        int stacks = snapshots().getFirst().inv.size();
        // The pickaxe and 34 stone stacks fill 35 of the 36 inventory slots, so use returns the 4
        // experience and one item stack, and the snapshot loses one stack.
        expect(".*Steve has 4 experience\n  1 Diamond Pickaxe\n(  64 Stone\n){34}  \\d \\w+\n.*", "use Steve 0 -60 0", "inv Steve", "use Steve 0 -60 0");
        assertEquals(stacks - 1, snapshots().getFirst().inv.size());
        // Alex empties his own grave at 9 -60 0, leaving air there and above, and a command-set
        // gravestone with no snapshot turns to air when used.
        expect(".*Alex has 0 experience\n  3 Diamond\nminecraft:air.*Gravestone\nminecraft:air\nminecraft:air.*", "give Alex diamond 3", "tp Alex 9 -60 0",
                "kill Alex", "use Alex 9 -60 0", "setblock 5 -60 5 death_keeper:gravestone", "use Alex 5 -60 5", "inv Alex", "look 9 -60 0", "look 9 -59 0", "look 5 -60 5");
        assertEquals(1, snapshots().size());
    }

    @Test
    void thePlaceableGravestoneFacesThePlayerDropsItselfToAPickaxeAndHoldsWater() throws IOException {
        start();
        // Placing 10 blocks up fails; placed from z 3 at yaw 180 it faces south, a bare-handed
        // break drops nothing, placing into water waterlogs it, and only the iron pickaxe break
        // drops the item.
        expect(".*Cannot place 3 Gravestone at 0, -50, 0\nPlaced " + PLACED + "\nBroke .*\nminecraft:air\nChanged .*waterlogged=true.*\nBroke " + PLACED + "\nminecraft:air\n  .* 1 Gravestone",
                "join Steve", "give Steve death_keeper:gravestone 3", "tp Steve 0 -60 3 180", "place Steve 0 -50 0", "place Steve 0 -60 0", "mine Steve 0 -60 0",
                "look 0 -60 0", "setblock 2 -60 2 water", "place Steve 2 -60 2", "place Steve 0 -60 0", "give Steve iron_pickaxe", "mine Steve 0 -60 0", "look 0 -60 0");
        assertEquals(Fluids.WATER, level().getFluidState(new BlockPos(2, -60, 2)).getType());
        // Water below the death spot sets float, and dirt there clears it.
        expect(".*float=true.*float=false.*", "setblock 5 -61 0 water", "tp Steve 5 -60 0", "kill Steve", "look 5 -60 0", "setblock 5 -61 0 dirt", "look 5 -60 0");
    }

    @Test
    void rotationMirroringShapeAndMiningSpeedFollowTheState() throws IOException {
        start();
        run("join Steve", "give Steve iron_pickaxe");
        GravestoneBlock block = (GravestoneBlock) DeathKeeper.GRAVESTONE.get();
        BlockState north = block.defaultBlockState().setValue(GravestoneBlock.BREAKABLE, true);
        // Clockwise 90 turns north to east, LEFT_RIGHT flips north to south, and FRONT_BACK leaves
        // north as it is.
        assertEquals("EAST SOUTH NORTH", block.rotate(north, Rotation.CLOCKWISE_90).getValue(GravestoneBlock.FACING) + " "
                + block.mirror(north, Mirror.LEFT_RIGHT).getValue(GravestoneBlock.FACING) + " " + block.mirror(north, Mirror.FRONT_BACK).getValue(GravestoneBlock.FACING));
        // The shape's x start moves from 0.125 to 0.375 once turned east, and a floating grave is
        // 0.75 high.
        assertEquals("0.125 0.375 0.75", block.getShape(north, level(), origin, null).min(Direction.Axis.X) + " "
                + block.getShape(block.rotate(north, Rotation.CLOCKWISE_90), level(), origin, null).min(Direction.Axis.X) + " "
                + block.getShape(north.setValue(GravestoneBlock.FLOATING, true), level(), origin, null).max(Direction.Axis.Y));
        Player steve = level().getPlayers(player -> true).getFirst();
        // Minecraft divides tool speed by hardness, then by 30 with the right tool or 100 without:
        // iron pickaxe 6, bare hand 1, hardness 1.5; the non-breakable default state gives 0.
        assertEquals(6 / 1.5F / 30, block.getDestroyProgress(north, steve, level(), origin));
        steve.getInventory().clearContent();
        assertEquals(1 / 1.5F / 100, block.getDestroyProgress(north, steve, level(), origin));
        assertEquals(0, block.getDestroyProgress(block.defaultBlockState(), steve, level(), origin));
    }
}
