// Stand-in for NeoForge's IModFile: finds a resource in a mod file.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... path);
}
