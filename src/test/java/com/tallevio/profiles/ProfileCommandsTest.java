/*
 * Runs /profile commands through the host console and checks the chat lines sent back and the
 * stored profile. Guided creation has five steps: name, age, description, class and traits. Each
 * set command fills the current step, and a refused value keeps that step. confirm stores the
 * profile and sends it to the client, and cancel ends the creation. The limits seen here are the
 * defaults: names and classes 32 characters, descriptions 500, traits 50 each and at most five,
 * ages 1 to 10000.
 */
package com.tallevio.profiles;

import static com.tallevio.profiles.HostSession.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.profile.CharacterProfile;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileCommandsTest {
    @TempDir
    Path runDir;

    @Test
    void startRegistersTheModAndProfileTellsHowToCreateOne() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // Startup prints the loaded config file and, in one line, every registered attachment
        // type, payload and command.
        assertShows(session.started, "Loaded config characterprofiles-server.toml",
                "Loaded [characterprofiles]; attachment types [characterprofiles:character_profile]; payloads "
                        + "[characterprofiles:open_profile_gui, characterprofiles:update_profile, characterprofiles:sync_profile]; commands [/profile]");
        // A command from a player not yet on the server joins that player first, so the join line
        // comes before the replies.
        assertShows(session.run("Olli /profile"), "* Olli joined the game",
                "[Olli] You don't have a character profile yet!",
                "[Olli] Use /profile create for a guided setup or /profile create <name> for quick creation.");
    }

    @Test
    void readmeSessionCreatesTheProfileAndSendsItToTheClient() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // "twenty" is refused and the age step stays, so 27 becomes the age. The second create is
        // refused because a profile now exists, and cancel finds nothing because confirm ended the
        // creation.
        String output = session.run("Alex /profile create", "Alex /profile set Aria Stormwind", "Alex /profile set twenty",
                "Alex /profile set 27", "Alex /profile set A ranger of the north.", "Alex /profile set Ranger",
                "Alex /profile set Brave", "Alex /profile confirm", "Alex /profile create", "Alex /profile cancel");
        assertShows(output, "[Alex] Step 1/5: Enter your character's name", "[Alex] Name set to: Aria Stormwind",
                "[Alex] Please enter a valid number for age.", "[Alex] Age set to: 27", "[Alex] Description set.",
                "[Alex] Class set to: Ranger", "[Alex] Added trait: Brave", "[Alex] Character profile created successfully!",
                "* client profile: Aria Stormwind",
                "[Alex] You already have a character profile! Use /profile to view it.",
                "[Alex] No active profile creation to cancel.");
        CharacterProfile stored = CharacterProfile.getProfile(session.player("Alex")).orElseThrow();
        assertEquals(List.of(27, "A ranger of the north.", "Ranger", List.of("Brave")),
                List.of(stored.getAge(), stored.getDescription(), stored.getCharacterClass(), stored.getTraits()));
        assertEquals("Ranger", ClientProfileData.getProfile().orElseThrow().getCharacterClass());
    }

    @Test
    void quickCreateChecksTheNameAndStartsAtTheAge() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // 33 characters is one over the limit. "create   " leaves only spaces as the name, which
        // are refused as empty. A good quick create goes straight to step 2, so 40 becomes the
        // age.
        assertShows(session.run("Quinn /profile create " + "x".repeat(33), "Quinn /profile create   ", "Quinn /profile create Mira Vale",
                        "Quinn /profile set 40"),
                "[Quinn] Character name is too long! Maximum 32 characters.", "[Quinn] Character name cannot be empty!",
                "[Quinn] Name set to: Mira Vale", "[Quinn] Step 2/5: Enter your character's age", "[Quinn] Age set to: 40");
    }

    @Test
    void setRefusesEachBadValueAndKeepsItsStep() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // Each refused value is followed by a good one for the same step: 0 and 10001 fall just
        // outside 1 to 10000, and 501, 33 and 51 characters are one over their limits; spaces
        // alone are refused for the name and for a trait.
        String output = session.run("Sam /profile set Early", "Sam /profile create", "Sam /profile set " + "n".repeat(33),
                "Sam /profile set    ", "Sam /profile set Tor", "Sam /profile set 0", "Sam /profile set 10001", "Sam /profile set 35",
                "Sam /profile set " + "d".repeat(501), "Sam /profile set Quiet.", "Sam /profile set " + "c".repeat(33),
                "Sam /profile set Smith", "Sam /profile set    ", "Sam /profile set " + "t".repeat(51),
                "Sam /profile set Calm", "Sam /profile set Kind", "Sam /profile set Bold", "Sam /profile set Wry",
                "Sam /profile set Sly", "Sam /profile set Extra", "Sam /profile set");
        // The fifth trait prints the count and the summary, and a sixth is refused. set with no
        // value matches no runnable command, since its argument takes at least one character.
        assertShows(output, "[Sam] No active profile creation. Use /profile create to start.",
                "[Sam] Name too long! Maximum 32 characters.", "[Sam] Name cannot be empty!", "[Sam] Name set to: Tor",
                "[Sam] Age must be between 1 and 10000", "[Sam] Age must be between 1 and 10000", "[Sam] Age set to: 35",
                "[Sam] Description too long! Maximum 500 characters.", "[Sam] Description set.",
                "[Sam] Class too long! Maximum 32 characters.", "[Sam] Class set to: Smith",
                "[Sam] Trait cannot be empty!", "[Sam] Trait too long! Maximum 50 characters per trait.",
                "[Sam] Current traits (5/5): Calm, Kind, Bold, Wry, Sly", "[Sam] === Profile Summary ===", "[Sam] Name: Tor",
                "[Sam]   * Sly", "[Sam] Maximum 5 traits allowed! Use /profile confirm to finish.",
                "[Sam] Unknown or incomplete command");
    }

    @Test
    void confirmIsRefusedWithoutACompleteCreation() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // Confirm is refused before any creation and again when only the name is set.
        assertShows(session.run("Cole /profile confirm", "Cole /profile create Cole Ash", "Cole /profile confirm"),
                "[Cole] No active profile creation. Use /profile create to start.",
                "[Cole] Profile creation is not complete. Continue with /profile set <value>");
        assertTrue(CharacterProfile.getProfile(session.player("Cole")).isEmpty());
    }

    @Test
    void cancelEndsTheCreationOnce() throws Exception {
        HostSession session = new HostSession(runDir, null);
        // After one cancel, a second cancel and a set both find no creation.
        assertShows(session.run("Nia /profile create", "Nia /profile cancel", "Nia /profile cancel", "Nia /profile set Nia"),
                "[Nia] Profile creation cancelled.", "[Nia] No active profile creation to cancel.",
                "[Nia] No active profile creation. Use /profile create to start.");
    }
}
