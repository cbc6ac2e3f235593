// Stand-in for Minecraft's server: its one level, its online players and the console its chat is shown on.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

import java.io.PrintStream;

public class MinecraftServer {
    public final PrintStream console;
    private final PlayerList playerList = new PlayerList();
    private final Level overworld = new Level(false);

    public MinecraftServer(PrintStream console) {
        this.console = console;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level overworld() {
        return overworld;
    }
}
