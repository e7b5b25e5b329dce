// Stand-in for Minecraft 1.21.1's SharedConstants: the current version's pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {
    public static WorldVersion getCurrentVersion() {
        return type -> type == PackType.CLIENT_RESOURCES ? 34 : 48;
    }
}
