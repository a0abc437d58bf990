/*
 * Base for the tests: each test gets a fresh temporary folder, start builds a server over it whose
 * printed lines collect in output, and run, expect and tick drive it while level and snapshots
 * read its overworld.
 */
package dev.caltato.death_keeper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the host stand-in's console server, which loads the mod, with the given config lines.
 */
public abstract class ServerTest {
    @TempDir
    protected Path folder;
    protected MinecraftServer server;
    private final List<String> output = new ArrayList<>();

    protected void start(String... config) throws IOException {
        // With no lines, the file from an earlier start in the same test stays; otherwise
        // Files.write replaces the whole file.
        if (config.length > 0) {
            Files.createDirectories(folder.resolve("config"));
            Files.write(folder.resolve("config/death_keeper-common.toml"), List.of(config));
        }
        // The queue is static, so entries from a previous server would otherwise carry into the
        // new one.
        AllEvents.returnItemsQueue.clear();
        server = new MinecraftServer(folder, output::add);
    }

    protected String run(String... lines) {
        output.clear();
        for (String line : lines) {
            server.runCommand(line);
        }
        return String.join("\n", output);
    }

    /**
     * Runs console lines; what they print must match the regular expression.
     */
    protected void expect(String regex, String... lines) {
        String printed = run(lines);
        // DOTALL lets .* span lines, matches() needs the whole output to fit, and the printed text
        // becomes the failure message.
        assertTrue(Pattern.compile(regex, Pattern.DOTALL).matcher(printed).matches(), printed);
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
