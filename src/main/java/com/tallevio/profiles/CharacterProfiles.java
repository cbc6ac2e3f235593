/*
 * Sets up the mod: it registers the profile attachment types and the server config on the mod bus,
 * adds a listener that registers three network payloads, and subscribes this instance to the game
 * event bus. The game-bus handlers register the commands and call syncToSelf to send each player
 * their own stored profile when they log in, change dimension, start tracking something or join a
 * level. When the player object is cloned, the profile is copied from the old object to the new
 * one before syncing.
 */
package com.tallevio.profiles;

import com.tallevio.profiles.command.ProfileCommands;
import com.tallevio.profiles.network.ProfileNetworkHandler;
import com.tallevio.profiles.profile.CharacterProfile;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(CharacterProfiles.MODID)
public class CharacterProfiles {
    public static final String MODID = "characterprofiles";

    public CharacterProfiles(IEventBus modEventBus, ModContainer modContainer) {
        // Register attachment types
        CharacterProfile.ATTACHMENT_TYPES.register(modEventBus);

        // Register config
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        // Register network handlers
        modEventBus.addListener(this::registerNetworkHandlers);

        // Register event listeners
        NeoForge.EVENT_BUS.register(this);
    }

    private void registerNetworkHandlers(final RegisterPayloadHandlersEvent event) {
        // All three payloads are registered under the same version string "1".
        final PayloadRegistrar registrar = event.registrar("1");

        // The open-GUI and sync payloads go from server to client, while the update payload goes
        // from client to server. That makes the update handler the only one that runs on the
        // server with data the client supplied.
        registrar.playToClient(
                ProfileNetworkHandler.OpenProfileGuiPacket.TYPE,
                ProfileNetworkHandler.OpenProfileGuiPacket.STREAM_CODEC,
                (payload, context) -> ProfileNetworkHandler.OpenProfileGuiPacket.handle(payload, context));

        registrar.playToServer(
                ProfileNetworkHandler.UpdateProfilePacket.TYPE,
                ProfileNetworkHandler.UpdateProfilePacket.STREAM_CODEC,
                (payload, context) -> ProfileNetworkHandler.UpdateProfilePacket.handle(payload, context));

        registrar.playToClient(
                ProfileNetworkHandler.SyncProfilePacket.TYPE,
                ProfileNetworkHandler.SyncProfilePacket.STREAM_CODEC,
                (payload, context) -> ProfileNetworkHandler.SyncProfilePacket.handle(payload, context));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ProfileCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerJoinWorld(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CharacterProfile.syncToSelf(player);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer &&
                event.getOriginal() instanceof ServerPlayer oldPlayer) {
            // If the old player had no profile, nothing is copied and no sync is sent, so the new
            // player starts without an attachment.
            CharacterProfile.getProfile(oldPlayer).ifPresent(profile -> {
                CharacterProfile.setProfile(newPlayer, profile);
                CharacterProfile.syncToSelf(newPlayer);
            });
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CharacterProfile.syncToSelf(player);
        }
    }

    /**
     * For this event, getEntity is the player who starts tracking, not the tracked target, so that
     * player is sent their own profile.
     */
    @SubscribeEvent
    public void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CharacterProfile.syncToSelf(player);
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // This event fires for every entity on both sides, so it is narrowed to server-side
        // players.
        if (event.getEntity() instanceof ServerPlayer player && !event.getLevel().isClientSide()) {
            CharacterProfile.syncToSelf(player);
        }
    }
}
