// Stand-in for Minecraft's Font: the text renderer; the stand-in client prints text instead.
package net.minecraft.client.gui;

public class Font {
}
