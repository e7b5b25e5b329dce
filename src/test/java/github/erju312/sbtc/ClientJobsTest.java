/*
 * Boots one game with three content mods and a common config, then checks what the mod produced:
 * the recoloured clips PNGs it wrote under the game folder, the client pack it serves, and lines
 * in the captured log. All tests share the single boot done in @BeforeAll through the static dir
 * and out fields, and they only read that state. Colour checks compare hues within 0.02 rather
 * than exact pixels, except where a flat colour is configured and the pixel must match exactly.
 */
package github.erju312.sbtc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 8 with Cataclysm, Mekanism and All The Ores installed, and flat colours set in the common config. */
class ClientJobsTest {
    /**
     * Single-pixel material colours whose hue the clips must keep; for PURPLE, r 128, g 64, b 192
     * gives hue (4 + 1 - 0.5) / 6 = 0.75.
     */
    private static final int PURPLE = 0xFF8040C0;
    private static final int GREEN = 0xFF40C040;
    @TempDir
    static Path dir;
    static String out;

    @BeforeAll
    static void boot() throws Exception {
        // Writing this texture creates mods/cataclysm, which is why boot is not handed cataclysm
        // and the Cataclysm materials still appear.
        TestGame.material(dir, "cataclysm", "black_steel_ingot", PURPLE);
        TestGame.material(dir, "mekanism", "ingot_steel", GREEN);
        // All The Ores also ships a steel texture, in another colour; the steel check expects
        // Mekanism's green hue to win.
        TestGame.material(dir, "alltheores", "steel_ingot", 0xFF4040C0);
        // Lead's only pixels are transparent, pure black and pure white; the lead check expects
        // the hue of 0xFF59677A instead.
        TestGame.material(dir, "alltheores", "lead_ingot", 0, 0xFF000000, 0xFFFFFFFF);
        // ignitium gets a valid hex colour and cursium an unparseable one; the first must come out
        // exactly, the second must not stop the boot.
        TestGame.write(dir.resolve("config/sbtc-common.toml"), "[textures.flatColors]\nignitium = \"#123456\"\ncursium = \"zz\"\n");
        out = TestGame.boot(dir, "mekanism", "alltheores");
    }

    @Test
    void generatedPackRecoloursTheDiamondClipsPixels() throws IOException {
        // The generated pack is client-only and placed at the top; no server data pack is added.
        assertTrue(out.contains("0 server data packs"));
        assertTrue(out.contains("client pack sbtc:generated_textures \"SBTC Generated Backpack Textures\" position TOP required true"));
        // The source clips are CYAN, GREY, transparent: only the cyan pixel takes the material
        // hue, while the grey and empty pixels pass through unchanged.
        final int[] blackSteel = clips("black_steel");
        assertEquals(hue(PURPLE), hue(blackSteel[0]), 0.02);
        assertEquals(TestGame.GREY, blackSteel[1]);
        assertEquals(0, blackSteel[2]);
        assertEquals(0xFF123456, clips("ignitium")[0]);
        // cursium's "zz" is not applied; the test pins the exact colour cursium gets instead.
        assertEquals(0xFF25C9AC, clips("cursium")[0]);
        assertTrue(out.contains("Generated sbtc:textures/block/ignitium_clips.png using integration material colour #123456, fixed flat colour"));
    }

    @Test
    void sharedMetalsAndUnusableTexturesTakeTheirColourFromTheRightSource() throws IOException {
        assertTrue(out.contains("31 sbtc backpacks registered"));
        assertEquals(hue(GREEN), hue(clips("steel")[0]), 0.02);
        assertEquals(hue(0xFF59677A), hue(clips("lead")[0]), 0.02);
        // No mod folder holds an osmium texture; the failure is logged with its exception and boot
        // still completes.
        assertTrue(out.contains("missing texture sbtc:textures/block/osmium_clips.png: java.nio.file.NoSuchFileException"));
    }

    @Test
    void packServesOnlyClientTexturesOfItsMaterials() {
        // Only sbtc client textures of generated materials are served, not the source diamond
        // clips, and not the same path under the minecraft namespace.
        final ResourceLocation steel = ResourceLocation.fromNamespaceAndPath("sbtc", "textures/block/steel_clips.png");
        try (PackResources pack = TestGame.client.packs.get(0).open()) {
            assertNotNull(pack.getResource(PackType.CLIENT_RESOURCES, steel));
            assertNull(pack.getResource(PackType.SERVER_DATA, steel));
            assertNull(pack.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.fromNamespaceAndPath("sbtc", "textures/block/diamond_clips.png")));
            assertNull(pack.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.fromNamespaceAndPath("minecraft", steel.getPath())));
            final List<ResourceLocation> listed = new ArrayList<>();
            // Both namespaces are listed into one list; together they must give 31 ids, the count
            // the log reports for registered backpacks.
            pack.listResources(PackType.CLIENT_RESOURCES, "sbtc", "textures/block/", (id, resource) -> listed.add(id));
            pack.listResources(PackType.CLIENT_RESOURCES, "minecraft", "textures/block/", (id, resource) -> listed.add(id));
            assertEquals(31, listed.size());
            assertTrue(listed.contains(steel));
        }
    }

    @Test
    void everyBackpackSharesOneBackpackItemStackRenderer() {
        // (?s) lets .* cross lines; the line must hold exactly one renderer instance, so all
        // backpacks share it.
        assertTrue(out.matches("(?s).*\nitem renderers \\[BackpackItemStackRenderer@\\d+]\n.*"));
    }

    @Test
    void tintsComeFromTheStackOrThePlacedBackpack() {
        // Tint indexes -1 and 2 stay white everywhere; 0 and 1 agree between stack and placed
        // backpack and turn to other fixed colours where no backpack is at the position.
        assertTrue(out.contains("tint -1 of sbtc:black_steel_backpack: stack FFFFFFFF, placed FFFFFFFF, no backpack there FFFFFFFF"));
        assertTrue(out.contains("tint 0 of sbtc:black_steel_backpack: stack FF2E7D32, placed FF2E7D32, no backpack there FFCC613A"));
        assertTrue(out.contains("tint 1 of sbtc:black_steel_backpack: stack FFFBC02D, placed FFFBC02D, no backpack there FF622E1A"));
        assertTrue(out.contains("tint 2 of sbtc:black_steel_backpack: stack FFFFFFFF, placed FFFFFFFF, no backpack there FFFFFFFF"));
    }

    /**
     * Reads the first three pixels of the top row of the generated file, matching the three-pixel
     * source that TestGame.boot writes.
     */
    private static int[] clips(String material) throws IOException {
        final BufferedImage image = ImageIO.read(dir.resolve("sbtc/textures/block/" + material + "_clips.png").toFile());
        return image.getRGB(0, 0, 3, 1, null, 0, 3);
    }

    /**
     * Alpha is dropped; the HSB hue runs 0 to 1, so a 0.02 tolerance is about 7 degrees.
     */
    private static float hue(int argb) {
        return Color.RGBtoHSB(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, null)[0];
    }
}
