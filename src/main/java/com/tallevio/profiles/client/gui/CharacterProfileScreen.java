/*
 * Fills five text boxes and five show/hide toggles from one CharacterProfile when init runs. The
 * rows are 25 pixels apart, with each toggle beside its box. save is the only reader of the boxes
 * and the visible array. It trims and splits the input and runs check; on a pass it sends one
 * UpdateProfilePacket, gives ClientProfileData the same values and closes. A refused save keeps
 * its message in error, which render draws under the buttons until the next Save. save relies on
 * init having created the boxes.
 */
package com.tallevio.profiles.client.gui;

import com.tallevio.profiles.Config;
import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.network.ProfileNetworkHandler;
import com.tallevio.profiles.profile.CharacterProfile;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The player's own profile, editable. Save runs the checks of /profile set, then sends the fields and
 * visibility flags to the server and updates the client's copy; a failed check is shown and nothing is sent.
 */
public class CharacterProfileScreen extends Screen {
    /**
     * Index order shared by the visible array, the field argument of addBox and the toggle rows;
     * the labels of boxes and toggles also come from here.
     */
    private static final String[] FIELDS = {"Name", "Age", "Description", "Class", "Traits"};

    private final CharacterProfile profile;
    // Whether others see each field, in the order of FIELDS
    private final boolean[] visible;
    private EditBox nameBox;
    private EditBox ageBox;
    private EditBox descriptionBox;
    private EditBox classBox;
    private EditBox traitsBox;
    private String error = "";

    /**
     * visible is filled only here, so toggle changes are kept if init runs again, while the boxes
     * are refilled from profile each time.
     */
    public CharacterProfileScreen(CharacterProfile profile, boolean isOwnProfile) {
        super(Component.literal("Character Profile"));
        this.profile = profile;
        this.visible = new boolean[] {profile.isNameVisible(), profile.isAgeVisible(), profile.isDescriptionVisible(),
                profile.isClassVisible(), profile.isTraitsVisible()};
    }

    @Override
    protected void init() {
        // Left edge of a 300-pixel-wide block: a 200-wide box, a 10-pixel gap and a 90-wide toggle
        // at x + 210; with width 400, x is 50.
        int x = width / 2 - 150;
        nameBox = addBox(x, 30, 0, profile.getName(), Config.MAX_NAME_LENGTH.get());
        // The age box has a fixed limit of 32 characters; only check decides whether the text is a
        // number in range.
        ageBox = addBox(x, 55, 1, String.valueOf(profile.getAge()), 32);
        descriptionBox = addBox(x, 80, 2, profile.getDescription(), Config.MAX_DESCRIPTION_LENGTH.get());
        classBox = addBox(x, 105, 3, profile.getCharacterClass(), Config.MAX_CLASS_LENGTH.get());
        // Joined with ", " so that save's split and trim give the same list back: [Loud, Kind]
        // becomes "Loud, Kind" and back again.
        traitsBox = addBox(x, 130, 4, String.join(", ", profile.getTraits()), Config.MAX_TRAITS_LENGTH.get());

        for (int i = 0; i < FIELDS.length; i++) {
            // The lambda needs an effectively final copy of i; toggle i sits at y = 30 + 25 * i,
            // level with the box of the same field.
            int field = i;
            addRenderableWidget(Button.builder(visibilityLabel(field), button -> {
                // Only the local array changes; the flags reach the server only through a passing
                // Save, and Cancel drops them.
                visible[field] = !visible[field];
                button.setMessage(visibilityLabel(field));
            }).bounds(x + 210, 30 + 25 * i, 90, 20).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> save()).bounds(x, 160, 145, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose()).bounds(x + 155, 160, 145, 20).build());
    }

    private EditBox addBox(int x, int y, int field, String value, int maxLength) {
        EditBox box = new EditBox(font, x, y, 200, 20, Component.literal(FIELDS[field]));
        // The limit is set before the value, so EditBox cuts a stored value that is longer than
        // the limit.
        box.setMaxLength(maxLength);
        box.setValue(value);
        return addRenderableWidget(box);
    }

    private Component visibilityLabel(int field) {
        return Component.literal(FIELDS[field] + ": " + (visible[field] ? "Shown" : "Hidden"));
    }

    private void save() {
        // Trimmed before check, so a name of only spaces is refused as empty, and the trimmed form
        // is what gets sent.
        String name = nameBox.getValue().trim();
        // Traits are comma-separated; surrounding spaces are trimmed and empty ones dropped.
        List<String> traits = Arrays.stream(traitsBox.getValue().split(","))
                .map(String::trim)
                .filter(trait -> !trait.isEmpty())
                .toList();
        // A passing check returns "", which also clears the message of an earlier refused save.
        error = check(name, traits);
        if (!error.isEmpty()) {
            return;
        }
        // Cannot throw here: check has just parsed the same box text without error.
        int age = Integer.parseInt(ageBox.getValue());
        // Description and class go out untrimmed, unlike the name; the five flags follow FIELDS
        // order: name, age, description, class, traits.
        PacketDistributor.sendToServer(new ProfileNetworkHandler.UpdateProfilePacket(
                name, age, descriptionBox.getValue(), classBox.getValue(), traits,
                visible[0], visible[1], visible[2], visible[3], visible[4]));
        // The client's copy is set from the same values right after sending, without waiting for
        // any reply.
        ClientProfileData.updateProfile(name, age, descriptionBox.getValue(), classBox.getValue(), traits);
        onClose();
    }

    /** The reason the values cannot be saved, or "" when they pass. */
    private String check(String name, List<String> traits) {
        // Checks run in order and only the first failure is reported; description, class and the
        // traits text get no length check here because their boxes already cap them.
        if (name.isEmpty()) {
            return "Name cannot be empty!";
        }
        try {
            int age = Integer.parseInt(ageBox.getValue());
            // Both bounds are inclusive: with 1 and 10000, "0" and "10001" fail and "1" passes.
            if (age < Config.MIN_AGE.get() || age > Config.MAX_AGE.get()) {
                return "Age must be between " + Config.MIN_AGE.get() + " and " + Config.MAX_AGE.get();
            }
        } catch (NumberFormatException e) {
            return "Please enter a valid number for age.";
        }
        // Counted after empty entries are dropped, so "a, b, , c" is three traits, while "a, b, c,
        // d, e, f" is six and is refused.
        if (traits.size() > 5) {
            return "Maximum 5 traits allowed!";
        }
        if (traits.stream().anyMatch(trait -> trait.length() > 50)) {
            return "Trait too long! Maximum 50 characters per trait.";
        }
        return "";
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The title is drawn first and the error after super.render, so the error sits over any
        // widget; y 190 is below the Save row, which spans 160 to 180.
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
        if (!error.isEmpty()) {
            graphics.drawCenteredString(font, Component.literal(error), width / 2, 190, 0xFF5555);
        }
    }
}
