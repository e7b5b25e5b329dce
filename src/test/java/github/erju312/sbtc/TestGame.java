/*
 * Lays out a game folder for a test (mods folder with one subfolder per installed mod, PNG
 * textures, config files), starts the client's Main on it and returns everything printed, stderr
 * included, as one string. Tests call material and write first, then boot. boot keeps the started
 * Main in the static client field, so only the latest boot's client is reachable.
 */
package github.erju312.sbtc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;

/** Installs mods in a test's folder, starts the mod on them through the stand-in client and keeps what it printed. */
final class TestGame {
    /**
     * Pixels of the source diamond clips texture, which generated clips are checked against.
     */
    static final int CYAN = 0xFF3FD8D0;
    static final int GREY = 0xFF8A8A8A;
    static Main client;

    private TestGame() {
    }

    static String boot(Path dir, String... mods) throws Exception {
        // Every boot writes the three-pixel source clips (CYAN, GREY, transparent), so
        // Sophisticated Backpacks is always installed, even with no mods named.
        png(dir.resolve("mods/sophisticatedbackpacks/assets/sophisticatedbackpacks/textures/block/diamond_clips.png"), CYAN, GREY, 0);
        for (String mod : mods) {
            Files.createDirectories(dir.resolve("mods").resolve(mod));
        }
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final PrintStream err = System.err;
        // System.err goes to the same buffer as the play output; finally restores it even when
        // startup throws.
        System.setErr(new PrintStream(output, true));
        try {
            client = new Main("--mods", dir.resolve("mods").toString(), "--gameDir", dir.toString());
            client.play(new PrintStream(output, true));
        } finally {
            System.setErr(err);
        }
        return output.toString();
    }

    static void material(Path dir, String mod, String texture, int... pixels) throws IOException {
        png(dir.resolve("mods/" + mod + "/assets/" + mod + "/textures/item/" + texture + ".png"), pixels);
    }

    /**
     * Width equals the pixel count and height is 1; an empty array makes BufferedImage throw.
     */
    static void png(Path file, int... pixels) throws IOException {
        final BufferedImage image = new BufferedImage(pixels.length, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, pixels.length, 1, pixels, 0, pixels.length);
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "PNG", file.toFile());
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
