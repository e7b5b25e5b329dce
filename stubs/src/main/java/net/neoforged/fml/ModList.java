// Stand-in for NeoForge's ModList: the installed mods, each a folder holding its mod file's resources.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;

public final class ModList {
    private static ModList instance;
    private final Map<String, Path> mods;

    public ModList(Map<String, Path> mods) {
        this.mods = mods;
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = mods.get(modId);
        return root == null ? null : () -> path -> root.resolve(String.join("/", path));
    }
}
