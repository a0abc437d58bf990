// Stand-in for Minecraft: the console server and the host's own commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = new MinecraftServer(Path.of(""), System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in))) {
                input.lines().forEach(lines::add);
            } catch (IOException e) {
                server.print(e.toString());
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        server.print("Done! Type a command, or stop.");
        for (long tick = System.nanoTime(); server.isRunning(); tick += 50_000_000L) {
            server.tickServer();
            for (String line = lines.poll(); line != null && server.isRunning(); line = lines.poll()) {
                server.runCommand(line);
            }
            Thread.sleep(Math.max(0, (tick + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    interface Action {
        String run(ServerPlayer player, BlockPos pos, ServerLevel level, BlockState state) throws CommandSyntaxException;
    }

    static void registerCommands(CommandDispatcher<CommandSourceStack> commands, CommandBuildContext context) {
        commands.register(literal("join").then(argument("name", StringReader::readUnquotedString).executes(c -> {
            ServerPlayer player = new ServerPlayer(c.getSource().getLevel(), c.getArgument("name", String.class));
            c.getSource().getLevel().addFreshEntity(player);
            return reply(c, player + " joined the game");
        })));
        // Builds the stack straight from the item, so Minecraft's check against giving too many at
        // once is skipped.
        commands.register(literal("give").then(argument("player", EntityArgument.player()).then(argument("item", ItemArgument.item(context))
                .executes(c -> give(c, 1)).then(argument("count", integer(1)).executes(c -> give(c, getInteger(c, "count")))))));
        commands.register(literal("kill").then(argument("targets", EntityArgument.entities()).executes(c -> {
            List<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
            for (Entity target : targets) {
                if (target instanceof LivingEntity living) living.kill();
                else target.discard();
            }
            return reply(c, "Killed " + targets.size() + " entities");
        })));
        // Takes a block position and puts the entity at its bottom centre, while Minecraft's
        // summon takes exact coordinates and refuses entity types that cannot be summoned.
        commands.register(literal("summon").then(argument("entity", id(BuiltInRegistries.ENTITY_TYPE)).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
            Entity entity = ((EntityType<?>) c.getArgument("entity", EntityType.class)).create(c.getSource().getLevel());
            if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
            entity.setPos(BlockPosArgument.getLoadedBlockPos(c, "pos").getBottomCenter());
            c.getSource().getLevel().addFreshEntity(entity);
            return reply(c, "Summoned " + entity);
        }))));
        // Only a block id is read, so the default state is always placed; Minecraft's setblock
        // also takes block properties and a replace, destroy or keep mode.
        commands.register(literal("setblock").then(argument("pos", BlockPosArgument.blockPos()).then(argument("block", id(BuiltInRegistries.BLOCK)).executes(c -> {
            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
            c.getSource().getLevel().setBlock(pos, c.getArgument("block", Block.class).defaultBlockState(), Block.UPDATE_ALL);
            return reply(c, "Changed the block at " + pos.toShortString());
        }))));
        // Positions here are whole blocks and only yaw can be set, while Minecraft's tp takes
        // exact coordinates and a yaw and pitch pair.
        commands.register(literal("tp").then(argument("targets", EntityArgument.entities()).then(argument("pos", BlockPosArgument.blockPos())
                .executes(c -> teleport(c, null)).then(argument("yaw", integer(-360)).executes(c -> teleport(c, getInteger(c, "yaw")))))));
        // Points must be zero or more and levels cannot be added, while Minecraft's experience add
        // accepts negative amounts and a levels unit.
        commands.register(literal("xp").then(literal("add").then(argument("player", EntityArgument.player()).then(argument("points", integer(0)).executes(c -> {
            ServerPlayer player = EntityArgument.getPlayer(c, "player");
            player.giveExperiencePoints(getInteger(c, "points"));
            return reply(c, player + " now has " + player.totalExperience + " experience");
        })))));
        commands.register(literal("save-all").executes(c -> {
            c.getSource().getServer().saveAll();
            return reply(c, "Saved the game");
        }));
        commands.register(literal("stop").executes(c -> {
            c.getSource().getServer().stop();
            return reply(c, "Stopped the server");
        }));
        register(commands, "use", (player, pos, level, state) -> "Used " + state + ": " + state.useWithoutItem(level, player, new BlockHitResult(pos)));
        register(commands, "place", (player, pos, level, state) -> {
            ItemStack held = player.getInventory().getSelected();
            if (!(held.getItem() instanceof BlockItem item) || item.place(new BlockPlaceContext(level, player, held, pos)) != InteractionResult.SUCCESS) {
                throw new CommandSyntaxException("Cannot place " + held + " at " + pos.toShortString());
            }
            return "Placed " + level.getBlockState(pos);
        });
        register(commands, "mine", (player, pos, level, state) -> {
            if (state.isAir() || state.getDestroyProgress(player, level, pos) <= 0) throw new CommandSyntaxException("Cannot break " + state);
            level.destroyBlock(pos, EventHooks.doPlayerHarvestCheck(player, state, level, pos));
            return "Broke " + state;
        });
        commands.register(literal("look").then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
            StringBuilder text = new StringBuilder(c.getSource().getLevel().getBlockState(pos).toString());
            c.getSource().getLevel().getEntities().stream().filter(entity -> entity.blockPosition().equals(pos)).forEach(entity -> text.append("\n  ").append(entity));
            return reply(c, text.toString());
        })));
        commands.register(literal("inv").then(argument("player", EntityArgument.player()).executes(c -> {
            ServerPlayer player = EntityArgument.getPlayer(c, "player");
            StringBuilder text = new StringBuilder(player + " has " + player.totalExperience + " experience");
            player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).forEach(stack -> text.append("\n  ").append(stack));
            return reply(c, text.toString());
        })));
    }

    private static void register(CommandDispatcher<CommandSourceStack> commands, String name, Action action) {
        commands.register(literal(name).then(argument("player", EntityArgument.player()).then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
            ServerLevel level = c.getSource().getLevel();
            return reply(c, action.run(EntityArgument.getPlayer(c, "player"), pos, level, level.getBlockState(pos)));
        }))));
    }

    private static <T> ArgumentType<T> id(Registry<T> registry) {
        return reader -> {
            String id = reader.readUnquotedString();
            return registry.getOptional(ResourceLocation.parse(id)).orElseThrow(() -> new CommandSyntaxException("Unknown id '" + id + "'"));
        };
    }

    private static int reply(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().getServer().print(message);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(ItemArgument.getItem(context, "item").getItem(), count);
        ItemHandlerHelper.giveItemToPlayer(EntityArgument.getPlayer(context, "player"), stack);
        return reply(context, "Gave " + stack);
    }

    private static int teleport(CommandContext<CommandSourceStack> context, Integer yaw) throws CommandSyntaxException {
        List<? extends Entity> targets = EntityArgument.getEntities(context, "targets");
        for (Entity target : targets) {
            target.setPos(BlockPosArgument.getLoadedBlockPos(context, "pos").getBottomCenter());
            if (yaw != null) target.setYRot(yaw);
        }
        return reply(context, "Teleported " + targets.size() + " entities");
    }
}
