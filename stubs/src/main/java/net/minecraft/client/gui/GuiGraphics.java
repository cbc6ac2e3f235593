// Stand-in for Minecraft's GuiGraphics: draws a screen's text, one line of the console per string.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.io.PrintStream;

public class GuiGraphics {
    private final PrintStream console;

    public GuiGraphics(PrintStream console) {
        this.console = console;
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        console.println(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        console.println(text.getString());
    }
}
