// Stand-in for NeoForge's PayloadRegistrar: registers each payload with its stream codec, its handler and its direction.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class PayloadRegistrar {
    /** The registered payloads by id, as PacketDistributor sends them. */
    public static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    /** The stand-in host has one client and one server of the same build, so the version is not compared. */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, true));
    }

    public <T extends CustomPacketPayload> void playToServer(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, false));
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<FriendlyByteBuf, T> codec,
                                                              BiConsumer<T, IPayloadContext> handler, boolean toClient) {
    }
}
