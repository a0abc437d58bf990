/*
 * Defines a directional, waterloggable grave block that returns stored death snapshots to players.
 * On the server, using it looks up the snapshots kept for its position in DeathSnapshotData. It
 * gives experience and items while the player has free inventory slots, removes each fully emptied
 * snapshot, and destroys the block once every snapshot here is claimed. BREAKABLE switches between
 * normal mining and explosion behaviour and a block that can be neither mined nor blown up.
 * FLOATING lowers the shape when fluid lies beneath.
 */
package dev.caltato.death_keeper.gravestone;

import dev.caltato.death_keeper.Config;
import dev.caltato.death_keeper.DeathSnapshot;
import dev.caltato.death_keeper.DeathSnapshotData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * The block state carries facing, waterlogging, floating and breakable values. All four must be
 * added in createBlockStateDefinition for setValue on them to work.
 */
@SuppressWarnings("NullableProblems")
public class GravestoneBlock extends Block implements SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * True when the block below holds fluid, which lowers the shape by two pixels in getShape.
     */
    public static final BooleanProperty FLOATING = BooleanProperty.create("float");
    /**
     * When false, the block cannot be mined, is almost blast-proof, and removes itself on use once
     * it is empty.
     */
    public static final BooleanProperty BREAKABLE = BooleanProperty.create("breakable");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public GravestoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is unbreakable, and only getStateForPlacement turns BREAKABLE on, so
        // graves set from the default state cannot be mined.
        this.registerDefaultState(this.defaultBlockState().setValue(BREAKABLE, false).setValue(FLOATING, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Zero progress per tick means mining never completes.
        if (!state.getValue(BREAKABLE))
            return 0;

        float blockHardness = state.getDestroySpeed(level, pos);
        boolean canHarvest = EventHooks.doPlayerHarvestCheck(player, state, level, pos);
        // Dig speed 4 on hardness 2 with a harvestable tool gives 4/2/30 ≈ 0.067 per tick, about
        // 15 ticks to break; without harvest the divider is 100.
        int divider = canHarvest ? 30 : 100;

        return player.getDigSpeed(state, pos) / blockHardness / divider;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // A fixed, very large resistance keeps explosions from removing an unbreakable grave.
        if (!state.getValue(BREAKABLE))  return 3_600_000F;
        return super.getExplosionResistance(state, level, pos, explosion);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Snapshots are handled only on the server, and the client falls through to the default
        // result.
        if (level instanceof ServerLevel sLevel) {
            List<DeathSnapshot> snapshots = DeathSnapshotData.getSnapshots(sLevel, pos);

            if (snapshots.isEmpty()) {
                // An empty, unbreakable grave removes itself with drops on use, since mining
                // cannot remove it.
                if (!state.getValue(BREAKABLE))
                    level.destroyBlock(pos, true);

                return InteractionResult.PASS;
            }
            // The block is destroyed only if every snapshot found here is claimed in this one use.
            int targetGraveSize = snapshots.size();
            int graveSize = 0;
            Inventory playerInv = player.getInventory();
            int emptySlot = playerInv.getFreeSlot();

            for (DeathSnapshot snapshot: snapshots) {
                if (emptySlot == -1)
                    break;

                // A player's death is skipped unless the user is that player, while snapshots of
                // other entity types can be claimed by anyone. Skipped snapshots keep the grave
                // standing.
                if (snapshot.entityType.equals(EntityType.PLAYER) && !snapshot.uuid.equals(player.getUUID()))
                    continue;

                ArrayList<ItemStack> toRemove = new ArrayList<>();
                player.giveExperiencePoints(snapshot.exp);
                // Experience is zeroed at once, so a partly claimed snapshot does not give it
                // again on the next use.
                snapshot.exp = 0;

                for (ItemStack stack: snapshot.inv) {
                    // The free slot is checked before each stack, so items are given only while a
                    // slot is open and leftovers stay in the snapshot.
                    emptySlot = playerInv.getFreeSlot();

                    if (emptySlot == -1)
                        break;

                    ItemHandlerHelper.giveItemToPlayer(player, stack);
                    toRemove.add(stack);
                }

                // Given stacks are removed after the loop rather than inside it, where removal
                // would disturb the iteration over snapshot.inv.
                snapshot.inv.removeAll(toRemove);

                // If the inventory filled up during this snapshot, it stays stored with its
                // remaining items and later snapshots are not processed.
                if (emptySlot == -1)
                    break;

                // Discards the text display entity linked to this snapshot, if it still exists.
                if (snapshot.uuidText != null && sLevel.getEntity(snapshot.uuidText) instanceof Display.TextDisplay text)
                    text.discard();

                DeathSnapshotData.remove(sLevel, snapshot);
                snapshot.lifespan = Config.maxGraveLifespan;
                graveSize++;
            }

            // With three snapshots, one of them another player's, graveSize reaches 2 of 3 and the
            // block remains.
            if (graveSize >= targetGraveSize)
                level.destroyBlock(pos, true);

            // Returns SUCCESS only if at least one snapshot was fully claimed; otherwise the
            // parent's result is used.
            if (graveSize > 0)
                return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Schedules a water tick so the contained water keeps spreading to neighbours.
        if (state.getValue(WATERLOGGED))
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));

        // FLOATING is recomputed from the fluid below on every neighbour update.
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos).setValue(FLOATING, !level.getFluidState(pos.below()).isEmpty());
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged grave reports a still water source.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The grave needs a sturdy top face directly beneath it to stay.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Placed graves are breakable, waterlogged only in water, and face back toward the placing
        // player.
        return this.defaultBlockState().setValue(BREAKABLE, true)
                .setValue(WATERLOGGED, ctx.getLevel().getFluidState(ctx.getClickedPos()).getType() == Fluids.WATER)
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite())
                .setValue(FLOATING, !ctx.getLevel().getFluidState(ctx.getClickedPos().below()).isEmpty());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean isZ = state.getValue(FACING).getAxis() == Direction.Axis.Z;
        boolean isFloating = state.getValue(FLOATING);

        // The box is 12 pixels wide across the facing axis, 4 deep along it and 14 high; floating
        // moves it from 0–14 to -2–12.
        return isZ ? Block.box(2, isFloating ? -2.0 : 0, 6, 14, isFloating ? 12.0 : 14, 10) : Block.box(6, isFloating ? -2.0 : 0, 2, 10, isFloating ? 12.0 : 14, 14);
    }

    protected BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @SuppressWarnings("deprecation")
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring applies the rotation that the mirror maps the current facing to.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED, FLOATING, BREAKABLE);
    }
}
