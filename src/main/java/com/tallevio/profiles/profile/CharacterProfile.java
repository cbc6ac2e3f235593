package com.tallevio.profiles.profile;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.tallevio.profiles.CharacterProfiles;
import com.tallevio.profiles.network.ProfileNetworkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A player's character sheet, stored as a data attachment on the server player and sent to that
 * player's client. Each field has a flag that controls whether other players see it.
 */
public class CharacterProfile {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, CharacterProfiles.MODID);

    /**
     * The default supplier yields null, so a player with no profile reads back null from getData
     * rather than an empty profile. copyOnDeath carries the profile over to the respawned player,
     * and the codec saves it with the player data.
     */
    @SuppressWarnings("null")
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CharacterProfile>> PROFILE =
            ATTACHMENT_TYPES.register("character_profile", () ->
                    AttachmentType.builder(() -> (CharacterProfile) null)
                            .serialize(CharacterProfile.CODEC)
                            .copyOnDeath()
                            .build()
            );

    /**
     * Decoding fails if playerUUID, name, age or description is missing. A missing characterClass
     * decodes as "" and missing traits as an empty list.
     */
    @SuppressWarnings("null")
    public static final Codec<CharacterProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("playerUUID").forGetter(CharacterProfile::getPlayerUUID),
            Codec.STRING.fieldOf("name").forGetter(CharacterProfile::getName),
            Codec.INT.fieldOf("age").forGetter(CharacterProfile::getAge),
            Codec.STRING.fieldOf("description").forGetter(CharacterProfile::getDescription),
            Codec.STRING.optionalFieldOf("characterClass", "").forGetter(CharacterProfile::getCharacterClass),
            Codec.STRING.listOf().optionalFieldOf("traits", new ArrayList<>()).forGetter(CharacterProfile::getTraits),
            // Visibility fields default to true when absent
            Codec.BOOL.optionalFieldOf("nameVisible", true).forGetter(CharacterProfile::isNameVisible),
            Codec.BOOL.optionalFieldOf("ageVisible", true).forGetter(CharacterProfile::isAgeVisible),
            Codec.BOOL.optionalFieldOf("descriptionVisible", true).forGetter(CharacterProfile::isDescriptionVisible),
            Codec.BOOL.optionalFieldOf("classVisible", true).forGetter(CharacterProfile::isClassVisible),
            Codec.BOOL.optionalFieldOf("traitsVisible", true).forGetter(CharacterProfile::isTraitsVisible)
        ).apply(instance, (playerUUID, name, age, description, characterClass, traits,
                          nameVisible, ageVisible, descriptionVisible, classVisible, traitsVisible) ->
        new CharacterProfile(playerUUID, name, age, description, characterClass, traits,
                           nameVisible, ageVisible, descriptionVisible, classVisible, traitsVisible)));

    private String name;
    private int age;
    private String description;
    private String characterClass;
    private List<String> traits;
    private UUID playerUUID;
    
    // Visibility settings - true means visible to others, false means hidden
    private boolean nameVisible;
    private boolean ageVisible;
    private boolean descriptionVisible;
    private boolean classVisible;
    private boolean traitsVisible;

    @SuppressWarnings("null")
    public CharacterProfile(UUID playerUUID, String name, int age, String description, String characterClass, List<String> traits,
                           boolean nameVisible, boolean ageVisible, boolean descriptionVisible, boolean classVisible, boolean traitsVisible) {
        this.playerUUID = playerUUID;
        this.name = name;
        this.age = age;
        this.description = description;
        this.characterClass = characterClass;
        // The list is copied, so later changes to the caller's list do not reach this profile. A
        // null traits list throws here.
        this.traits = new ArrayList<>(traits);
        this.nameVisible = nameVisible;
        this.ageVisible = ageVisible;
        this.descriptionVisible = descriptionVisible;
        this.classVisible = classVisible;
        this.traitsVisible = traitsVisible;
    }
    
    // Constructor with all fields visible by default
    @SuppressWarnings("null")
    public CharacterProfile(UUID playerUUID, String name, int age, String description, String characterClass, List<String> traits) {
        this(playerUUID, name, age, description, characterClass, traits, true, true, true, true, true);
    }

    @SuppressWarnings("null")
    public CharacterProfile(UUID playerUUID, String name, int age, String description) {
        this(playerUUID, name, age, description, "", new ArrayList<>());
    }

    @SuppressWarnings("null")
    public String getName() { return name; }

    @SuppressWarnings("null")
    public void setName(String name) { this.name = name; }

    @SuppressWarnings("null")
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    @SuppressWarnings("null")
    public String getDescription() { return description; }

    @SuppressWarnings("null")
    public void setDescription(String description) { this.description = description; }

    @SuppressWarnings("null")
    public String getCharacterClass() { return characterClass; }

    @SuppressWarnings("null")
    public void setCharacterClass(String characterClass) { this.characterClass = characterClass; }

    /**
     * This returns the live list, so adding or removing traits through it changes the profile
     * without any sync to the client.
     */
    @SuppressWarnings("null")
    public List<String> getTraits() { return traits; }

    /**
     * The list is copied for the same reason as in the constructor.
     */
    @SuppressWarnings("null")
    public void setTraits(List<String> traits) { this.traits = new ArrayList<>(traits); }

    @SuppressWarnings("null")
    public UUID getPlayerUUID() { return playerUUID; }
    
    // Visibility getters and setters
    public boolean isNameVisible() { return nameVisible; }
    public void setNameVisible(boolean nameVisible) { this.nameVisible = nameVisible; }
    
    public boolean isAgeVisible() { return ageVisible; }
    public void setAgeVisible(boolean ageVisible) { this.ageVisible = ageVisible; }
    
    public boolean isDescriptionVisible() { return descriptionVisible; }
    public void setDescriptionVisible(boolean descriptionVisible) { this.descriptionVisible = descriptionVisible; }
    
    public boolean isClassVisible() { return classVisible; }
    public void setClassVisible(boolean classVisible) { this.classVisible = classVisible; }
    
    public boolean isTraitsVisible() { return traitsVisible; }
    public void setTraitsVisible(boolean traitsVisible) { this.traitsVisible = traitsVisible; }

    // Data attachment methods
    @SuppressWarnings("null")
    public static Optional<CharacterProfile> getProfile(ServerPlayer player) {
        // The null default becomes Optional.empty(), so callers need not check for null.
        return Optional.ofNullable(player.getData(PROFILE));
    }

    @SuppressWarnings("null")
    public static void setProfile(ServerPlayer player, CharacterProfile profile) {
        // The attachment must be set first, because syncToSelf reads it back from the player
        // rather than taking the profile as an argument.
        player.setData(PROFILE, profile);
        // Sync to client
        syncToSelf(player);
    }

    public static boolean hasProfile(ServerPlayer player) {
        // This is the same null test as getProfile, so both agree on whether a profile exists.
        return player.getData(PROFILE) != null;
    }
    
    public static void removeProfile(ServerPlayer player) {
        // The sync after removal reads the null default, so the client is sent no profile and
        // clears its copy.
        player.removeData(PROFILE);
        // Sync removal to client
        syncToSelf(player);
    }

    @SuppressWarnings("null")
    public static void syncToSelf(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        CharacterProfile profile = player.getData(PROFILE);
        // The profile may be null here, and the packet then tells the client the player has no
        // profile.
        PacketDistributor.sendToPlayer(player, new ProfileNetworkHandler.SyncProfilePacket(profile));
    }
    
    // Send profile data to target player
    @SuppressWarnings("null")
    protected static void syncTo(ServerPlayer player, CharacterProfile profile) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        // Always send the profile data (can be null to clear/remove profile)
        PacketDistributor.sendToPlayer(player, new ProfileNetworkHandler.SyncProfilePacket(profile));
    }
    
    /**
     * The extra side check duplicates the one in syncToSelf, which returns early on the client
     * anyway.
     */
    public static void entityJoinLevel(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        syncToSelf(player);
    }
    
    // Handle when player joins the world
    public static void playerJoinWorld(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        
        // Sync own profile to self upon joining world
        syncToSelf(player);
    }
    
    // Handle when player changes dimensions
    public static void playerChangedDimension(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        
        // Sync to self when changing dimensions
        syncToSelf(player);
    }
    
    // Handle when player starts tracking another player
    public static void playerStartTracking(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        
        // Sync to self when starting to track
        syncToSelf(player);
    }
    
    // Handle when player dies
    public static void playerDeath(ServerPlayer player) {
        // Only sync on server side
        if (player.level().isClientSide) return;

        
        // Sync profile to self upon death (profile data persists through copyOnDeath)
        syncToSelf(player);
    }
    
    // Handle when player clones (respawns)
    public static void playerClone(boolean wasDeath, ServerPlayer player, ServerPlayer oldPlayer) {
        // A clone that is not from death, such as returning from the End, is skipped. A death
        // clone gets its profile through copyOnDeath and only needs the resend.
        if (!wasDeath) return;
        
        
        // Sync profile to self upon respawn
        syncToSelf(player);
    }
    
    // Look up the profile of an online player by UUID
    @SuppressWarnings("null")
    public static Optional<CharacterProfile> getProfileByUUID(ServerPlayer requester, UUID targetUUID) {
        // Only online players are found, and an offline target gives an empty result even if it
        // has a saved profile.
        ServerPlayer targetPlayer = requester.server.getPlayerList().getPlayer(targetUUID);
        if (targetPlayer != null) {
            return getProfile(targetPlayer);
        }
        return Optional.empty();
    }
    
    // Get a target's profile on behalf of a requester
    public static Optional<CharacterProfile> getProfile(ServerPlayer requester, ServerPlayer target) {
        // Always return the unfiltered profile
        return getProfile(target);
    }
    
    // Create a filtered profile for display based on visibility settings
    public CharacterProfile createFilteredProfile(boolean isOwnProfile) {
        // If it's the player's own profile, show everything
        if (isOwnProfile) {
            // This returns this same instance, not a copy, so changes to the result change the
            // stored profile.
            return this;
        }
        
        // For other players, filter based on visibility settings
        return new CharacterProfile(
            this.playerUUID,
            nameVisible ? this.name : "[Hidden]",
            ageVisible ? this.age : 0,
            descriptionVisible ? this.description : "[Hidden]",
            classVisible ? this.characterClass : "[Hidden]",
            traitsVisible ? new ArrayList<>(this.traits) : new ArrayList<>(),
            nameVisible, ageVisible, descriptionVisible, classVisible, traitsVisible
        );
    }
}
