package com.tallevio.profiles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import standin.GameHost;

/** The stand-in host started in a test's run folder, with what it prints. */
final class HostSession {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final GameHost host;
    final String started;

    /** configLines, when given, are the server config file's lines. */
    HostSession(Path runDir, String localPlayer, String... configLines) throws Exception {
        if (configLines.length > 0) {
            Files.createDirectories(runDir.resolve("serverconfig"));
            Files.write(runDir.resolve("serverconfig/characterprofiles-server.toml"), List.of(configLines));
        }
        host = new GameHost(runDir, new PrintStream(printed, true, StandardCharsets.UTF_8), localPlayer);
        started = printed.toString(StandardCharsets.UTF_8);
    }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            host.line(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    ServerPlayer player(String name) {
        return host.server.getPlayerList().getPlayerByName(name);
    }

    /** Checks that the output holds each expected line, in this order. */
    static void assertShows(String output, String... expected) {
        List<String> lines = output.lines().toList();
        int from = 0;
        for (String line : expected) {
            int at = lines.subList(from, lines.size()).indexOf(line);
            assertTrue(at >= 0, "missing \"" + line + "\" after line " + from + " of:\n" + output);
            from += at + 1;
        }
    }
}
