// Stand-in for NeoForge's ConfigurationScreen: lists each entry of a mod's registered configs with its current value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * This stub only shows the values, while NeoForge's configuration screen lets the player edit
 * them.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose()).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        int y = 20;
        for (ModConfig config : container.getConfigs()) {
            graphics.drawString(font, config.type() + " (" + config.fileName() + ")", 20, y += 12, 0xFFFF55);
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) {
                graphics.drawString(font, "  " + value.getPath() + " = " + value.get(), 20, y += 12, 0xFFFFFF);
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
