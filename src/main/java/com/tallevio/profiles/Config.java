/*
 * Declares the server config spec. Five flags decide whether other players may see each profile
 * field, and six integer bounds limit the text lengths and the age. All of them are defined on one
 * shared builder, which is then built into SPEC, and the main mod class registers SPEC as a SERVER
 * config. Other code reads the current values through these static fields once the config has
 * loaded.
 */
package com.tallevio.profiles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config
{
    /**
     * Static fields initialise in textual order, so this builder must be declared before every
     * define call that uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Permission settings - controls what information can be viewed by other players
    public static final ModConfigSpec.BooleanValue ALLOW_NAME_VIEWING = BUILDER
            .comment("Whether other players can view character names")
            .define("allowNameViewing", true);

    public static final ModConfigSpec.BooleanValue ALLOW_AGE_VIEWING = BUILDER
            .comment("Whether other players can view character ages")
            .define("allowAgeViewing", true);

    public static final ModConfigSpec.BooleanValue ALLOW_DESCRIPTION_VIEWING = BUILDER
            .comment("Whether other players can view character descriptions")
            .define("allowDescriptionViewing", true);

    public static final ModConfigSpec.BooleanValue ALLOW_CLASS_VIEWING = BUILDER
            .comment("Whether other players can view character classes")
            .define("allowClassViewing", true);

    public static final ModConfigSpec.BooleanValue ALLOW_TRAITS_VIEWING = BUILDER
            .comment("Whether other players can view character traits")
            .define("allowTraitsViewing", true);

    // Input validation ranges and limits
    public static final ModConfigSpec.IntValue MAX_NAME_LENGTH = BUILDER
            .comment("Maximum length for character names")
            .defineInRange("maxNameLength", 32, 1, 100);

    public static final ModConfigSpec.IntValue MAX_DESCRIPTION_LENGTH = BUILDER
            .comment("Maximum length for character descriptions")
            .defineInRange("maxDescriptionLength", 500, 1, 2000);

    public static final ModConfigSpec.IntValue MAX_CLASS_LENGTH = BUILDER
            .comment("Maximum length for character class")
            .defineInRange("maxClassLength", 32, 1, 100);

    public static final ModConfigSpec.IntValue MAX_TRAITS_LENGTH = BUILDER
            .comment("Maximum length for character traits")
            .defineInRange("maxTraitsLength", 300, 1, 1000);

    /**
     * The ranges of MIN_AGE and MAX_AGE are checked separately, so nothing here requires the
     * minimum to be at or below the maximum.
     */
    public static final ModConfigSpec.IntValue MIN_AGE = BUILDER
            .comment("Minimum character age")
            .defineInRange("minAge", 1, 1, 10000);

    public static final ModConfigSpec.IntValue MAX_AGE = BUILDER
            .comment("Maximum character age")
            .defineInRange("maxAge", 10000, 1, 100000);

    /**
     * The spec is built after all the defines above, because it only contains the entries added to
     * the builder before build is called.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    private static boolean validateItemName(final Object obj)
    {
        return obj instanceof String itemName && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemName));
    }
}
