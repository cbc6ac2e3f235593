/*
 * Starts the host with lines written to the server config file and checks that the limits, the
 * correction of bad values, the config screen and the viewing rules follow that file.
 */
package com.tallevio.profiles;

import static com.tallevio.profiles.HostSession.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerConfigTest {
    @TempDir
    Path runDir;

    @Test
    void limitsComeFromTheConfigFile() throws Exception {
        // maxNameLength 5 refuses "Bartholomew" (11 characters), and minAge 18 raises the lower
        // bound, so 17 is refused and 18 is taken.
        HostSession session = new HostSession(runDir, null, "maxNameLength = 5", "minAge = 18");
        assertShows(session.run("Finn /profile create Bartholomew", "Finn /profile create Finn", "Finn /profile set 17",
                        "Finn /profile set 18"),
                "[Finn] Character name is too long! Maximum 5 characters.", "[Finn] (Age range: 18-10000)",
                "[Finn] Age must be between 18 and 10000", "[Finn] Age set to: 18");
    }

    @Test
    void invalidOrMissingValuesAreCorrectedAndSaved() throws Exception {
        // 5000 is outside the allowed range and "old" is not a number, so the saved file has their
        // defaults 500 and 10000 instead. The valid flag is kept, and absent entries are written
        // with their comments.
        new HostSession(runDir, null, "maxDescriptionLength = 5000", "maxAge = \"old\"", "allowNameViewing = false");
        String saved = Files.readString(runDir.resolve("serverconfig/characterprofiles-server.toml"));
        for (String line : new String[] {"maxDescriptionLength = 500", "maxAge = 10000", "allowNameViewing = false",
                "#Maximum length for character class", "maxClassLength = 32"}) {
            assertTrue(saved.lines().anyMatch(line::equals), line + " not in:\n" + saved);
        }
        // The loaded value is the corrected one.
        assertEquals(500, Config.MAX_DESCRIPTION_LENGTH.get());
    }

    @Test
    void configScreenListsEveryEntry() throws Exception {
        HostSession session = new HostSession(runDir, null, "maxNameLength = 5");
        // Every entry is listed with its current value, including the 5 read from the file.
        assertShows(session.run("config", "click Done"), "characterprofiles configuration", "SERVER (characterprofiles-server.toml)",
                "  allowNameViewing = true", "  allowAgeViewing = true", "  allowDescriptionViewing = true",
                "  allowClassViewing = true", "  allowTraitsViewing = true", "  maxNameLength = 5", "  maxDescriptionLength = 500",
                "  maxClassLength = 32", "  maxTraitsLength = 300", "  minAge = 1", "  maxAge = 10000", "<Done>", "(screen closed)");
    }

    @Test
    void lookupHidesWhatTheConfigForbidsFromOthersOnly() throws Exception {
        // With allowAgeViewing off, Ivo's age is hidden from Hana although his own flag shows it,
        // while Hana still sees her own age.
        HostSession session = new HostSession(runDir, "Hana", "allowAgeViewing = false");
        session.run("Hana join", "Ivo join");
        ProfileScreenTest.give(session.player("Hana"), "Hana Reed", true);
        ProfileScreenTest.give(session.player("Ivo"), "Ivo Stone", true);
        assertShows(session.run("Hana /profile lookup Ivo", "Hana /profile lookup Hana"),
                "Name: Ivo Stone", "Age: [Hidden]", "Name: Hana Reed", "Age: 30");
    }
}
