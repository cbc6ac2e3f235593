package com.tallevio.profiles.client;

import com.tallevio.profiles.profile.CharacterProfile;

import java.util.List;
import java.util.Optional;

/**
 * Holds the client's single copy of its profile in a static field. Here null means no profile.
 */
public class ClientProfileData {
    private static CharacterProfile clientProfile = null;

    public static void setProfile(CharacterProfile profile) {
        clientProfile = profile;
    }

    public static Optional<CharacterProfile> getProfile() {
        return Optional.ofNullable(clientProfile);
    }

    public static boolean hasProfile() {
        return clientProfile != null;
    }

    public static void clearProfile() {
        clientProfile = null;
    }

    /**
     * Edits the existing object in place, and does nothing if no profile is set, so setProfile
     * must have been called first.
     */
    public static void updateProfile(String name, int age, String description, String characterClass, List<String> traits) {
        if (clientProfile != null) {
            clientProfile.setName(name);
            clientProfile.setAge(age);
            clientProfile.setDescription(description);
            clientProfile.setCharacterClass(characterClass);
            clientProfile.setTraits(traits);
        }
    }
}
