// Stand-in for Minecraft's client: this client's own player and its open screen, which it draws as text.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

import java.io.PrintStream;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** This client's own player; with the integrated server of the stand-in host, its server entity. */
    public Player player;
    public Screen screen;
    public PrintStream console = System.out;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen at a fixed size and draws it, or closes the open one when given null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) {
            console.println("(screen closed)");
            return;
        }
        screen.init(this, 400, 240);
        render();
    }

    public void render() {
        screen.render(new GuiGraphics(console), 0, 0, 0);
    }
}
