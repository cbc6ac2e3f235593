// Stand-in for Minecraft's BuiltInRegistries: the item registry, by id; the stand-in game has no items.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public class BuiltInRegistries {
    public static final Map<ResourceLocation, Object> ITEM = new HashMap<>();
}
