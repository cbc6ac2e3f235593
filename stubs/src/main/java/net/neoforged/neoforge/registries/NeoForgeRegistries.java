// Stand-in for NeoForge's registries: the attachment types, by id.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

import java.util.LinkedHashMap;
import java.util.Map;

public class NeoForgeRegistries {
    public static final Map<ResourceLocation, AttachmentType<?>> ATTACHMENT_TYPES = new LinkedHashMap<>();
}
