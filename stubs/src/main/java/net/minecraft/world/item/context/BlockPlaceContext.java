// Stand-in for Minecraft.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;

    public BlockPlaceContext(Level level, Player player, ItemStack itemInHand, BlockPos clickedPos) {
        this.level = level;
        this.player = player;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        // Returns the given position as is, with no step to a neighbouring block.
        return clickedPos;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    /**
     * Throws on a null player, while Minecraft returns north.
     */
    public Direction getHorizontalDirection() {
        return player.getDirection();
    }
}
