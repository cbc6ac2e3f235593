// Stand-in for Minecraft's UUIDUtil: the codecs of a UUID, as text in saved data and as two longs on the wire.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import java.util.UUID;

public class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(UUID::toString, data -> UUID.fromString(Codec.STRING.decode(data)));

    public static final StreamCodec<FriendlyByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buf, uuid) -> {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }, buf -> new UUID(buf.readLong(), buf.readLong()));
}
