/*
 * Drives a hosted server through player events and checks after each that the server keeps the
 * profile and sends the client copy again. The events are leaving and rejoining, dying, returning
 * from the End, changing dimension and starting to track another player. The tests also check that
 * a save missing some keys still loads and that removing the server profile clears the client
 * copy. A lookup by UUID must find only players who are online.
 */
package com.tallevio.profiles;

import static com.tallevio.profiles.HostSession.assertShows;
import static com.tallevio.profiles.ProfileScreenTest.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.profile.CharacterProfile;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerLifeTest {
    @TempDir
    Path runDir;

    @Test
    void profileSurvivesLeavingAndRejoiningThroughItsCodec() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Lena join");
        // give stores a fixed profile (age 30, class Bard, traits Loud and Kind); only the age's
        // visibility flag comes from the argument.
        give(session.player("Lena"), "Lena Moss", false);
        UUID uuid = session.player("Lena").getUUID();
        // The client line after rejoining shows the profile was sent again on join.
        assertShows(session.run("Lena leave", "Lena join"), "* Lena left the game", "* Lena joined the game", "* client profile: Lena Moss");
        CharacterProfile loaded = CharacterProfile.getProfile(session.player("Lena")).orElseThrow();
        assertEquals(List.of("Lena Moss", 30, "Bard", List.of("Loud", "Kind")),
                List.of(loaded.getName(), loaded.getAge(), loaded.getCharacterClass(), loaded.getTraits()));
        assertFalse(loaded.isAgeVisible());

        session.run("Lena leave");
        // Takes the first value stored under Lena's UUID in the host's saved player data, read as
        // a map of saved keys.
        Map<?, ?> saved = (Map<?, ?>) session.host.savedPlayers.get(uuid).values().iterator().next();
        // Removing these keys makes the next join decode a save without class and traits; the
        // check below expects "" and an empty list for them.
        saved.keySet().removeAll(List.of("characterClass", "traits"));
        session.run("Lena join");
        CharacterProfile client = ClientProfileData.getProfile().orElseThrow();
        assertEquals(List.of("Lena Moss", "", List.of()), List.of(client.getName(), client.getCharacterClass(), client.getTraits()));
    }

    @Test
    void profileSurvivesDeathAndTheReturnFromTheEnd() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Mo join");
        give(session.player("Mo"), "Mo Reef", true);
        ServerPlayer before = session.player("Mo");
        assertShows(session.run("Mo die"), "* Mo died and respawned", "* client profile: Mo Reef");
        assertShows(session.run("Mo end"), "* Mo returned from the End", "* client profile: Mo Reef");
        // A new ServerPlayer object after the End return shows the profile was carried over, not
        // just left on the old object.
        assertTrue(session.player("Mo") != before);
        assertEquals("Mo Reef", CharacterProfile.getProfile(session.player("Mo")).orElseThrow().getName());
    }

    @Test
    void clientCopyFollowsTheServer() throws Exception {
        HostSession session = new HostSession(runDir, null);
        assertShows(session.run("Pia /profile create Pia Lark", "Pia /profile set 22", "Pia /profile set Calm.",
                "Pia /profile set Monk", "Pia /profile confirm"), "* client profile: Pia Lark");
        // Rex must join first so that Pia can track him; the dimension change and the tracking
        // each resend the client copy.
        assertShows(session.run("Rex join", "Pia dimension", "Pia track Rex"), "* Pia changed dimension", "* client profile: Pia Lark",
                "* Pia started tracking Rex", "* client profile: Pia Lark");
        // Removing the profile on the server side must clear the client copy as well.
        CharacterProfile.removeProfile(session.player("Pia"));
        assertFalse(ClientProfileData.hasProfile());
    }

    @Test
    void profilesAreFoundByUuidOnlyWhileOnline() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Kim join", "Jack join");
        ServerPlayer jack = session.player("Jack");
        give(jack, "Jack Flint", true);
        // Kim's player is only the context of the lookup; after Jack leaves, the same UUID gives
        // an empty result.
        assertEquals("Jack Flint", CharacterProfile.getProfileByUUID(session.player("Kim"), jack.getUUID()).orElseThrow().getName());
        session.run("Jack leave");
        assertTrue(CharacterProfile.getProfileByUUID(session.player("Kim"), jack.getUUID()).isEmpty());
    }
}
