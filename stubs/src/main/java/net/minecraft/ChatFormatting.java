// Stand-in for Minecraft's ChatFormatting: a colour that concatenates into text as its section-sign code.
package net.minecraft;

public enum ChatFormatting {
    RED('c'), GOLD('6'), GREEN('a'), YELLOW('e'), GRAY('7'), WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
