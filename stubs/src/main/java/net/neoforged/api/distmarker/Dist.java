// Stand-in for NeoForge's Dist: the kind of game a mod runs in.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
