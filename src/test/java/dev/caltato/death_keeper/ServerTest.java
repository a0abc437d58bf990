package dev.caltato.death_keeper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the console server of the host stand-in, which loads the mod, in a fresh folder.
 */
public abstract class ServerTest {
    @TempDir
    protected Path folder;
    protected MinecraftServer server;
    private final List<String> output = new ArrayList<>();

    /**
     * Config lines such as "ItemLostPercentage = 25" replace the config file; none keep it.
     */
    protected void start(String... config) throws IOException {
        Path file = folder.resolve("config/death_keeper-common.toml");
        if (config.length > 0) {
            Files.createDirectories(file.getParent());
            Files.write(file, List.of(config));
        }
        AllEvents.returnItemsQueue.clear();
        server = new MinecraftServer(folder, output::add);
    }

    /**
     * Runs console lines and returns what they printed.
     */
    protected String run(String... lines) {
        output.clear();
        for (String line : lines) {
            server.runCommand(line);
        }
        return String.join("\n", output);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    protected ServerLevel level() {
        return server.overworld();
    }

    protected List<DeathSnapshot> snapshots() {
        return DeathSnapshotData.getSnapshots(level());
    }
}
