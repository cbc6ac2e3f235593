// Stand-in for NeoForge's NeoForge class: the game's event bus, which the host builds at start.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS;
}
