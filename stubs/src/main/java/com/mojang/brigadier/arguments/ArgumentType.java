// Stand-in for Brigadier's ArgumentType: how much of the typed line an argument takes.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** The number of characters this argument takes from the start of the input: one word unless a type says otherwise. */
    default int length(String input) {
        int space = input.indexOf(' ');
        return space < 0 ? input.length() : space;
    }
}
