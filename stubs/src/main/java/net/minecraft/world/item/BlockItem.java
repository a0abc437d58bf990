// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState target = context.getLevel().getBlockState(context.getClickedPos());
        BlockState state = block.getStateForPlacement(context);
        // Only air or a block holding fluid is replaced here, where Minecraft asks the clicked
        // block whether it can be replaced.
        if (!target.isAir() && target.getFluidState().isEmpty() || state == null || !state.canSurvive(context.getLevel(), context.getClickedPos())) {
            return InteractionResult.FAIL;
        }
        context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
