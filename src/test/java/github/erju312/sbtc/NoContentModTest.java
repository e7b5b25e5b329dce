/*
 * Boots with no content mod folder, only the Sophisticated Backpacks one that TestGame.boot always
 * writes, and expects no backpacks, no extra valid blocks, an empty tab and no client pack.
 */
package github.erju312.sbtc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoContentModTest {
    @Test
    void withNoContentModInstalledNothingIsRegisteredOrAdded(@TempDir Path dir) throws Exception {
        final String out = TestGame.boot(dir);
        assertTrue(out.contains("No supported content mod is installed"));
        assertTrue(out.contains("0 sbtc backpacks registered"));
        assertTrue(out.contains("valid for [sophisticatedbackpacks:backpack]\n"));
        assertTrue(out.contains("creative tab sophisticatedbackpacks:main: []"));
        assertTrue(TestGame.client.packs.isEmpty());
    }
}
