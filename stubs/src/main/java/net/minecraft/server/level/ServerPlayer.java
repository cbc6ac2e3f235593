// Stand-in for Minecraft's ServerPlayer: a player entity on the server; its chat goes to the server's console.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import java.util.UUID;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, String name, UUID uuid) {
        super(uuid, server.overworld());
        this.server = server;
        this.name = name;
    }

    /** Shown as "[name] text", without formatting codes. */
    public void sendSystemMessage(Component message) {
        server.console.println("[" + name + "] " + message.getString().replaceAll("\u00a7.", ""));
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }
}
