/*
 * Draws five text lines from the given profile and one Close button; nothing can be edited or
 * sent, and the lines are rebuilt from the profile on every frame.
 */
package com.tallevio.profiles.client.gui;

import com.tallevio.profiles.profile.CharacterProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A read-only profile, as /profile lookup received it. Hidden text fields arrive as "[Hidden]" and a hidden
 * age arrives as 0.
 */
public class CharacterProfileViewScreen extends Screen {
    private final CharacterProfile profile;

    public CharacterProfileViewScreen(CharacterProfile profile, boolean isOwnProfile, String name) {
        // The title uses the name passed in, not the profile's name field.
        super(Component.literal(name + "'s Character Profile"));
        this.profile = profile;
    }

    @Override
    protected void init() {
        // Close is 100 pixels wide, centred, 30 pixels above the bottom edge.
        addRenderableWidget(Button.builder(Component.literal("Close"), button -> onClose()).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        String[] lines = {
                "Name: " + profile.getName(),
                "Age: " + (profile.getAge() == 0 ? "[Hidden]" : String.valueOf(profile.getAge())),
                "Class: " + profile.getCharacterClass(),
                "Description: " + profile.getDescription(),
                "Traits: " + String.join(", ", profile.getTraits())
        };
        for (int i = 0; i < lines.length; i++) {
            // Rows start at y 35 and step 15 pixels, so the traits line lands at y 95.
            graphics.drawString(font, lines[i], 20, 35 + 15 * i, 0xFFFFFF);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
