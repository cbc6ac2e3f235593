/*
 * Forwards server-side player lifecycle events from the NeoForge event bus to static hooks on
 * CharacterProfile. The hooks cover joining a level, logging in, changing dimension, dying, and
 * being cloned into a new player entity. Each handler first checks that the entity is a
 * ServerPlayer, so client-side player copies never reach the hooks.
 */
package com.tallevio.profiles.event;

import com.tallevio.profiles.CharacterProfiles;
import com.tallevio.profiles.profile.CharacterProfile;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = CharacterProfiles.MODID)
public class AttachmentEvents {

    @SubscribeEvent
    public static void entityJoinLevel(EntityJoinLevelEvent event) {
        // EntityJoinLevelEvent fires for every kind of entity on both logical sides, so this check
        // narrows it to players on the server.
        if(event.getEntity() instanceof ServerPlayer player) {
            CharacterProfile.entityJoinLevel(player);
        }

    }
    @SubscribeEvent
    public static void joinWorld(PlayerEvent.PlayerLoggedInEvent event){
        if(event.getEntity() instanceof ServerPlayer player) CharacterProfile.playerJoinWorld(player);
    }
    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event){
        if(event.getEntity() instanceof ServerPlayer player) CharacterProfile.playerChangedDimension(player);
    }

    @SubscribeEvent
    public static void playerDeath(LivingDeathEvent event) {
        if(event.getEntity() instanceof ServerPlayer player) {
            CharacterProfile.playerDeath(player);
        }
    }

    @SubscribeEvent
    public static void playerClone(PlayerEvent.Clone event) {
        // Both the new and the original entity must be ServerPlayer for the hook to run.
        // isWasDeath tells it whether the clone follows a death or a return from the End.
        if (event.getEntity() instanceof ServerPlayer newPlayer && event.getOriginal() instanceof ServerPlayer oldPlayer) {
            CharacterProfile.playerClone(event.isWasDeath(), newPlayer, oldPlayer);
        }
    }

}
