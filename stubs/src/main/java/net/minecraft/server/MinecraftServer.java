// Stand-in for Minecraft.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final Consumer<String> console;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ServerLevel overworld;
    private boolean running = true;

    public MinecraftServer(Path folder, Consumer<String> console) {
        this.console = console;
        ModLoader.loadConfigs(folder.resolve("config"));
        overworld = new ServerLevel(folder.resolve("world"));
        CommandBuildContext context = new CommandBuildContext() {
        };
        Main.registerCommands(commands, context);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands, context));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld is listed; Minecraft also has the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, overworld.getSharedSpawnPos().getBottomCenter(), null, 4);
    }

    public void tickServer() {
        overworld.tick();
    }

    public int runCommand(String line) {
        String command = line.strip().startsWith("/") ? line.strip().substring(1) : line.strip();
        if (command.isEmpty()) return 0;
        try {
            return commands.execute(command, createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
        } catch (RuntimeException e) {
            print("Command failed: " + e);
        }
        return 0;
    }

    public void print(String message) {
        console.accept(message);
    }

    public void saveAll() {
        overworld.save();
    }

    public void stop() {
        saveAll();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
