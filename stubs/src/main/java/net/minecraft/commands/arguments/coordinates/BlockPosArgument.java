// Stand-in for Minecraft.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Only '~' is handled; Minecraft also accepts '^' local coordinates, which have no branch here.
 */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (!relative[i] || reader.canRead() && reader.peek() != ' ') values[i] = reader.readInt();
        }
        return new Coordinates(values, relative);
    }

    /**
     * Checks world bounds only; Minecraft's version also throws when the position's chunk is not
     * loaded.
     */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, Coordinates.class).resolve(context.getSource().getPosition());
        if (!context.getSource().getLevel().isInWorldBounds(pos)) throw new CommandSyntaxException("That position is out of this world!");
        return pos;
    }

    public record Coordinates(int[] values, boolean[] relative) {
        BlockPos resolve(Vec3 origin) {
            BlockPos base = BlockPos.containing(origin);
            return new BlockPos(values[0] + (relative[0] ? base.getX() : 0), values[1] + (relative[1] ? base.getY() : 0), values[2] + (relative[2] ? base.getZ() : 0));
        }
    }
}
