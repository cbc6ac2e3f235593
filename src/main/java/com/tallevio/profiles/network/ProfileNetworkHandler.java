/*
 * Defines three custom payloads that move a character profile between client and server, each with
 * its own type id, a hand-written StreamCodec and a static handler. OpenProfileGuiPacket goes from
 * server to client and opens one of two profile screens. UpdateProfilePacket goes from client to
 * server and overwrites the sending player's stored profile. SyncProfilePacket goes from server to
 * client and stores or clears the client's local copy. Every encoder writes fields in a fixed
 * order that its decoder reads back identically, so a field added to CharacterProfile must be
 * added at the same position in both halves of each codec pair. Each handler passes its work to
 * enqueueWork rather than acting directly.
 */
package com.tallevio.profiles.network;

import com.tallevio.profiles.CharacterProfiles;
import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.client.gui.CharacterProfileScreen;
import com.tallevio.profiles.client.gui.CharacterProfileViewScreen;
import com.tallevio.profiles.profile.CharacterProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ProfileNetworkHandler {
    // Resource locations for packets
    public static final ResourceLocation OPEN_PROFILE_GUI_ID = ResourceLocation.fromNamespaceAndPath(CharacterProfiles.MODID, "open_profile_gui");
    /**
     * Each id becomes the Type of one payload record below. Prefixing with the mod id keeps these
     * channel names separate from those of other mods.
     */
    public static final ResourceLocation UPDATE_PROFILE_ID = ResourceLocation.fromNamespaceAndPath(CharacterProfiles.MODID, "update_profile");
    public static final ResourceLocation SYNC_PROFILE_ID = ResourceLocation.fromNamespaceAndPath(CharacterProfiles.MODID, "sync_profile");


    // Packet sent from server to client to open the profile screen
    public record OpenProfileGuiPacket(CharacterProfile profile, boolean isOwnProfile, UUID targetPlayerUUID) implements CustomPacketPayload {
        public static final Type<OpenProfileGuiPacket> TYPE = new Type<>(OPEN_PROFILE_GUI_ID);

        /**
         * Wire layout: name, age as a 4-byte int, description, class, the trait count followed by
         * each trait, the five visibility flags, the profile's own UUID, the own-profile flag, and
         * then the target UUID. The decoder below reads in exactly this order. Swapping two writes
         * on one side only would shift every later field; for example, the age bytes would be read
         * as part of a string.
         */
        public static final StreamCodec<FriendlyByteBuf, OpenProfileGuiPacket> STREAM_CODEC = StreamCodec.of(
                (buf, packet) -> {
                    // Write basic profile data
                    buf.writeUtf(packet.profile().getName());
                    buf.writeInt(packet.profile().getAge());
                    buf.writeUtf(packet.profile().getDescription());
                    buf.writeUtf(packet.profile().getCharacterClass());

                    // Handle traits list
                    List<String> traits = packet.profile().getTraits();
                    // The count goes first so the decoder knows how many strings follow. An empty
                    // list writes 0 and no strings.
                    buf.writeInt(traits.size());
                    for (String trait : traits) {
                        buf.writeUtf(trait);
                    }

                    // Write visibility flags
                    buf.writeBoolean(packet.profile().isNameVisible());
                    buf.writeBoolean(packet.profile().isAgeVisible());
                    buf.writeBoolean(packet.profile().isDescriptionVisible());
                    buf.writeBoolean(packet.profile().isClassVisible());
                    buf.writeBoolean(packet.profile().isTraitsVisible());

                    // Write player UUID
                    UUIDUtil.STREAM_CODEC.encode(buf, packet.profile().getPlayerUUID());

                    // Write if this is player's own profile
                    buf.writeBoolean(packet.isOwnProfile());
                    // The target UUID is sent separately from the profile's own UUID, and nothing
                    // in the decoder compares the two.
                    UUIDUtil.STREAM_CODEC.encode(buf, packet.targetPlayerUUID());
                },
                buf -> {
                    // Read basic profile data
                    String name = buf.readUtf();
                    int age = buf.readInt();
                    String description = buf.readUtf();
                    String characterClass = buf.readUtf();

                    // Read traits list
                    int traitsCount = buf.readInt();
                    List<String> traits = new ArrayList<>();
                    // A count of zero or less leaves the list empty because the loop body never
                    // runs.
                    for (int i = 0; i < traitsCount; i++) {
                        traits.add(buf.readUtf());
                    }

                    // Read visibility flags
                    boolean nameVisible = buf.readBoolean();
                    boolean ageVisible = buf.readBoolean();
                    boolean descriptionVisible = buf.readBoolean();
                    boolean classVisible = buf.readBoolean();
                    boolean traitsVisible = buf.readBoolean();

                    // Read player UUID
                    UUID playerUUID = UUIDUtil.STREAM_CODEC.decode(buf);

                    boolean isOwnProfile = buf.readBoolean();

                    UUID targetPlayerUUID = UUIDUtil.STREAM_CODEC.decode(buf);


                    // Create complete profile object
                    CharacterProfile profile = new CharacterProfile(
                            playerUUID, name, age, description, characterClass,
                            traits, nameVisible, ageVisible, descriptionVisible,
                            classVisible, traitsVisible
                    );

                    // The decoded profile is a new CharacterProfile built on the client from the
                    // transmitted fields only.
                    return new OpenProfileGuiPacket(profile, isOwnProfile, targetPlayerUUID);
                }
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        // Client-side handler
        public static void handle(OpenProfileGuiPacket packet, IPayloadContext context) {
            // enqueueWork runs the screen change on the client's main thread instead of the thread
            // that delivered the payload.
            context.enqueueWork(() -> {
                // Only the own-profile case opens CharacterProfileScreen. Another player's profile
                // opens CharacterProfileViewScreen, which also receives the profile name, and in
                // that branch the isOwnProfile argument is always false.
                if(!packet.isOwnProfile()) {
                    Minecraft.getInstance().setScreen(new CharacterProfileViewScreen(packet.profile(), packet.isOwnProfile(), packet.profile().getName()));
                } else {
                    // Open the profile screen on client
                    Minecraft.getInstance().setScreen(new CharacterProfileScreen(packet.profile(), packet.isOwnProfile()));
                }
            });
        }
    }

    // Packet sent from client to server to update profile
    public record UpdateProfilePacket(
            String name, int age, String description, String characterClass,
            List<String> traits, boolean nameVisible, boolean ageVisible,
            boolean descriptionVisible, boolean classVisible, boolean traitsVisible
    ) implements CustomPacketPayload {
        public static final Type<UpdateProfilePacket> TYPE = new Type<>(UPDATE_PROFILE_ID);

        /**
         * Uses the same field order as the open-screen codec up to the visibility flags, but
         * carries no UUIDs, because the server handler takes the player from the connection
         * context instead.
         */
        public static final StreamCodec<FriendlyByteBuf, UpdateProfilePacket> STREAM_CODEC = StreamCodec.of(
                (buf, packet) -> {
                    buf.writeUtf(packet.name());
                    buf.writeInt(packet.age());
                    buf.writeUtf(packet.description());
                    buf.writeUtf(packet.characterClass());

                    // Handle traits list
                    buf.writeInt(packet.traits().size());
                    for (String trait : packet.traits()) {
                        buf.writeUtf(trait);
                    }

                    buf.writeBoolean(packet.nameVisible());
                    buf.writeBoolean(packet.ageVisible());
                    buf.writeBoolean(packet.descriptionVisible());
                    buf.writeBoolean(packet.classVisible());
                    buf.writeBoolean(packet.traitsVisible());
                },
                buf -> {
                    String name = buf.readUtf();
                    int age = buf.readInt();
                    String description = buf.readUtf();
                    String characterClass = buf.readUtf();

                    // Read traits list
                    int traitsCount = buf.readInt();
                    List<String> traits = new ArrayList<>();
                    // As in the other decoders, a count of zero or less yields an empty trait
                    // list.
                    for (int i = 0; i < traitsCount; i++) {
                        traits.add(buf.readUtf());
                    }

                    boolean nameVisible = buf.readBoolean();
                    boolean ageVisible = buf.readBoolean();
                    boolean descriptionVisible = buf.readBoolean();
                    boolean classVisible = buf.readBoolean();
                    boolean traitsVisible = buf.readBoolean();

                    return new UpdateProfilePacket(
                            name, age, description, characterClass, traits,
                            nameVisible, ageVisible, descriptionVisible,
                            classVisible, traitsVisible
                    );
                }
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        // Server-side handler
        public static void handle(UpdateProfilePacket packet, IPayloadContext context) {
            context.enqueueWork(() -> {
                // The update applies only to the player behind this connection. If getProfile
                // returns an empty Optional, the packet is ignored and no profile is created.
                // Otherwise every field and flag is overwritten from the packet, and the edited
                // profile is written back through setProfile.
                if (context.player() instanceof ServerPlayer serverPlayer) {
                    // Update player's profile
                    CharacterProfile.getProfile(serverPlayer).ifPresent(profile -> {
                        // Update profile fields
                        profile.setName(packet.name());
                        profile.setAge(packet.age());
                        profile.setDescription(packet.description());
                        profile.setCharacterClass(packet.characterClass());
                        profile.setTraits(packet.traits());

                        // Update visibility flags
                        profile.setNameVisible(packet.nameVisible());
                        profile.setAgeVisible(packet.ageVisible());
                        profile.setDescriptionVisible(packet.descriptionVisible());
                        profile.setClassVisible(packet.classVisible());
                        profile.setTraitsVisible(packet.traitsVisible());

                        // Save changes to attachment
                        CharacterProfile.setProfile(serverPlayer, profile);
                    });
                }
            });
        }
    }

    // Packet to sync profile data to client
    public record SyncProfilePacket(CharacterProfile profile) implements CustomPacketPayload {
        public static final Type<SyncProfilePacket> TYPE = new Type<>(SYNC_PROFILE_ID);

        /**
         * A leading presence flag lets a null profile be sent. The flag is true followed by the
         * open-screen field layout without its two trailing open-screen fields, or false with
         * nothing after it.
         */
        public static final StreamCodec<FriendlyByteBuf, SyncProfilePacket> STREAM_CODEC = StreamCodec.of(
                (buf, packet) -> {
                    if(packet.profile() != null) {
                        buf.writeBoolean(true); // Profile exists

                        buf.writeUtf(packet.profile().getName());
                        buf.writeInt(packet.profile().getAge());
                        buf.writeUtf(packet.profile().getDescription());
                        buf.writeUtf(packet.profile().getCharacterClass());

                        List<String> traits = packet.profile().getTraits();
                        buf.writeInt(traits.size());
                        for (String trait : traits) {
                            buf.writeUtf(trait);
                        }

                        buf.writeBoolean(packet.profile().isNameVisible());
                        buf.writeBoolean(packet.profile().isAgeVisible());
                        buf.writeBoolean(packet.profile().isDescriptionVisible());
                        buf.writeBoolean(packet.profile().isClassVisible());
                        buf.writeBoolean(packet.profile().isTraitsVisible());

                        // Write player UUID
                        UUIDUtil.STREAM_CODEC.encode(buf, packet.profile().getPlayerUUID());
                    } else {
                        // A single false byte is the whole payload and tells the client to clear
                        // its copy.
                        buf.writeBoolean(false); // No profile
                    }
                },
                buf -> {
                    // The presence flag must be read before anything else. When it is false no
                    // further bytes are read and the packet carries null, which the handler below
                    // uses to clear the client's copy.
                    if(buf.readBoolean()) { // Profile exists
                        String name = buf.readUtf();
                        int age = buf.readInt();
                        String description = buf.readUtf();
                        String characterClass = buf.readUtf();

                        int traitsCount = buf.readInt();
                        List<String> traits = new ArrayList<>();
                        for (int i = 0; i < traitsCount; i++) {
                            // Trait strings are read one by one, and the decoder trusts the count
                            // written by the encoder.
                            traits.add(buf.readUtf());
                        }

                        boolean nameVisible = buf.readBoolean();
                        boolean ageVisible = buf.readBoolean();
                        boolean descriptionVisible = buf.readBoolean();
                        boolean classVisible = buf.readBoolean();
                        boolean traitsVisible = buf.readBoolean();

                        // Read player UUID
                        UUID playerUUID = UUIDUtil.STREAM_CODEC.decode(buf);

                        // The UUID is read last here because the encoder writes it after the
                        // flags, even though the constructor takes it first.
                        CharacterProfile profile = new CharacterProfile(
                                playerUUID, name, age, description, characterClass,
                                traits, nameVisible, ageVisible, descriptionVisible,
                                classVisible, traitsVisible
                        );

                        return new SyncProfilePacket(profile);
                    } else {
                        return new SyncProfilePacket(null);
                    }
                }
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        // Client-side handler
        public static void handle(SyncProfilePacket packet, IPayloadContext context) {
            context.enqueueWork(() -> {
                // A non-null profile replaces the client copy and a null one clears it, so this
                // one packet type handles both setting and removing the client's data.
                if(packet.profile() != null) {
                    // Store profile in client-only storage
                    ClientProfileData.setProfile(packet.profile());
                } else {
                    ClientProfileData.clearProfile();
                }
            });
        }
    }
}
