// Stand-in for Minecraft's Entity, with NeoForge's data attachments on it.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public abstract class Entity {
    /** The attachments held, by type; the host saves and copies them through each type's codec. */
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final UUID uuid;
    private final Level level;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    /** An absent attachment takes its type's default, which is stored unless it is null. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachmentType = type.get();
        T value = (T) attachments.get(attachmentType);
        if (value == null) {
            value = attachmentType.defaultValueSupplier.get();
            if (value != null) {
                attachments.put(attachmentType, value);
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return (T) attachments.put(type.get(), data);
    }

    @SuppressWarnings("unchecked")
    public <T> T removeData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.remove(type.get());
    }
}
