// Stand-in for NeoForge's PacketDistributor: sends a payload through its registered stream codec, encoded into a
// netty buffer and decoded again; only this client's own player, and the server it plays on, receive.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handlers run at once on the sending thread, and enqueueWork runs tasks in place, whereas
 * NeoForge sends over the connection and queues work for the main thread.
 */
public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player local = Minecraft.getInstance().player;
        send(payload, true, local != null && local.getUUID().equals(player.getUUID()) ? local : null);
    }

    /** The server handler runs with this client's own player as the sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        send(payload, false, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the " + (toClient ? "client" : "server"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        if (receiver != null) {
            registration.handler().accept(received, new IPayloadContext() {
                @Override
                public void enqueueWork(Runnable task) {
                    task.run();
                }

                @Override
                public Player player() {
                    return receiver;
                }
            });
        }
    }
}
