// Stand-in for NeoForge's IPayloadContext: what a payload handler is given beside the payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the task on the receiving side's main thread, which in the stand-in host is the one running now. */
    void enqueueWork(Runnable task);

    /** The receiving client's player, or on the server the player who sent the payload. */
    Player player();
}
