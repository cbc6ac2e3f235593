/*
 * Opens the editing and viewing screens through /profile on a hosted client and reads them back as
 * printed lines: text boxes as "Label: [value]", buttons as "<label>". In the scripts, "type N
 * text" fills the Nth box in Name, Age, Description, Class, Traits order, and "click label"
 * presses a button. The tests check what the screens show and that a good Save reaches both the
 * server and the client copies. They also check that each refused Save leaves the stored profile
 * unchanged.
 */
package com.tallevio.profiles;

import static com.tallevio.profiles.HostSession.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.profile.CharacterProfile;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileScreenTest {
    @TempDir
    Path runDir;

    /**
     * Stores a fixed profile directly on the server; of the five visibility flags only the age's
     * comes from the argument, and the rest are shown. Other test classes use it too.
     */
    static void give(ServerPlayer player, String name, boolean ageVisible) {
        CharacterProfile.setProfile(player, new CharacterProfile(player.getUUID(), name, 30, "A traveller.", "Bard",
                List.of("Loud", "Kind"), true, ageVisible, true, true, true));
    }

    @Test
    void profileOpensTheOwnScreenWithFieldsAndFlags() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Ada join");
        give(session.player("Ada"), "Ada Quill", false);
        assertShows(session.run("Ada /profile"), "Character Profile", "Name: [Ada Quill]", "Age: [30]", "Description: [A traveller.]",
                "Class: [Bard]", "Traits: [Loud, Kind]", "<Name: Shown>", "<Age: Hidden>", "<Traits: Shown>", "<Save>", "<Cancel>");
    }

    @Test
    void saveStoresTheEditsAndARefusedSaveSendsNothing() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Ben join");
        give(session.player("Ben"), "Ben Ash", true);
        // With age "abc" the save is refused and the stored age stays 30.
        assertShows(session.run("Ben /profile", "type 2 abc", "click Save"), "Age: [abc]", "Please enter a valid number for age.");
        assertEquals(30, CharacterProfile.getProfile(session.player("Ben")).orElseThrow().getAge());

        // The traits text "Brave, , Sly " becomes [Brave, Sly]; clicking the age toggle turns it
        // to Hidden before Save.
        assertShows(session.run("type 1 Ben Oak", "type 2 31", "type 5 Brave, , Sly ", "click Age: Shown", "click Save"),
                "<Age: Hidden>", "(screen closed)", "* client profile: Ben Oak");
        CharacterProfile stored = CharacterProfile.getProfile(session.player("Ben")).orElseThrow();
        CharacterProfile client = ClientProfileData.getProfile().orElseThrow();
        // The same values must be on the server and in the client copy.
        for (CharacterProfile profile : List.of(stored, client)) {
            assertEquals(List.of("Ben Oak", 31, List.of("Brave", "Sly")), List.of(profile.getName(), profile.getAge(), profile.getTraits()));
            assertFalse(profile.isAgeVisible());
        }
        // Reopening shows the saved hidden flag; Cancel closes the screen.
        assertShows(session.run("Ben /profile", "click Cancel"), "<Age: Hidden>", "(screen closed)");
    }

    @Test
    void saveRefusesBadAgesTraitsAndBlankNames() throws Exception {
        HostSession session = new HostSession(runDir, null);
        session.run("Gwen join");
        give(session.player("Gwen"), "Gwen", true);
        // Each bad value is put right before the next is typed, so each of the four checks is
        // reached in turn: blank name, age 0, six traits, one 51-character trait.
        assertShows(session.run("Gwen /profile", "type 1   ", "click Save", "type 1 Gwen", "type 2 0", "click Save", "type 2 30",
                        "type 5 a, b, c, d, e, f", "click Save", "type 5 " + "t".repeat(51), "click Save"),
                "Name cannot be empty!", "Age must be between 1 and 10000", "Maximum 5 traits allowed!",
                "Trait too long! Maximum 50 characters per trait.");
        // No save went through, so the traits are still the ones give stored.
        assertEquals(List.of("Loud", "Kind"), CharacterProfile.getProfile(session.player("Gwen")).orElseThrow().getTraits());
    }

    @Test
    void lookupShowsWhatTheOwnerShows() throws Exception {
        // Cleo is the local player, so the lookups she runs open screens that get printed. She
        // sees her own hidden age as 30 and Dara's as "[Hidden]". A missing player and a player
        // without a profile give chat messages instead.
        HostSession session = new HostSession(runDir, "Cleo");
        session.run("Cleo join", "Dara join", "Eve join");
        give(session.player("Cleo"), "Cleo Fern", false);
        give(session.player("Dara"), "Dara Vex", false);
        assertShows(session.run("Cleo /profile lookup Cleo", "Cleo /profile lookup Dara", "Cleo /profile lookup Nobody",
                        "Cleo /profile lookup Eve"),
                "Cleo Fern's Character Profile", "Age: 30", "<Close>",
                "Dara Vex's Character Profile", "Name: Dara Vex", "Age: [Hidden]", "Class: Bard", "Traits: Loud, Kind",
                "[Cleo] No player was found", "[Cleo] Eve doesn't have a character profile.");
    }
}
