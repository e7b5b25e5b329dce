/*
 * Boots one game with Allthemodium and a server config giving allthemodium backpacks 11 upgrade
 * slots, then checks where upgrade slots, switches and background land on backpack screens, using
 * layout lines the boot prints. The second test builds menus and screens directly and replaces the
 * Minecraft instance with a short window, which any later screen code in the same JVM also sees.
 */
package github.erju312.sbtc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9 with Allthemodium installed: unobtainium has 12 upgrade slots, allthemodium 11 from the server config. */
class UpgradePanelTest {
    @TempDir
    static Path dir;
    static String out;

    @BeforeAll
    static void boot() throws Exception {
        TestGame.write(dir.resolve("config/sbtc-server.toml"), "[backpacks.allthemodium_backpack]\nupgradeSlots = 11\n");
        out = TestGame.boot(dir, "allthemodium");
    }

    @Test
    void twelveUpgradeSlotsAreShownInTwoColumnsAndSophisticatedBackpacksOwnInOne() {
        // Slots are x,y pairs: first column x -15, second x -40, six rows each from y 6 in steps
        // of 16. Background entries read x,y widthxheight uv u,v as GuiGraphics records each blit;
        // with no trailing newline only the start of that line is checked.
        assertTrue(out.contains("""
                screen of sbtc:unobtainium_backpack, 12 upgrade slots, GUI height 240
                  upgrade slots at -15,6 -15,22 -15,38 -15,54 -15,70 -15,86 -40,6 -40,22 -40,38 -40,54 -40,70 -40,86
                  switches at 103,45 on 103,61 off 103,93 off 103,109 on 78,45 on 78,61 off 78,93 off 78,109 on
                  background 104,37 26x4 uv 0,0 | 104,41 25x98 uv 0,4 | 104,139 25x6 uv 0,198 | 79,37 26x4 uv 0,0 |"""));
        assertTrue(out.contains("exclusion rectangle Rect2i[x=75, y=37, width=50, height=109]"));
        // The trailing newline makes Sophisticated Backpacks' twelve slots end the line: one
        // column, y 6 to 182.
        assertTrue(out.contains("""
                screen of sophisticatedbackpacks:backpack, 12 upgrade slots, GUI height 240
                  upgrade slots at -15,6 -15,22 -15,38 -15,54 -15,70 -15,86 -15,102 -15,118 -15,134 -15,150 -15,166 -15,182
                """));
    }

    @Test
    void columnsStartAtElevenSlotsOrWhenTheWindowIsTooShort() {
        // Indexes are zero-based: index 6 is the seventh slot, in the second column once there are
        // eleven.
        assertEquals(-40, upgradeSlot("allthemodium_backpack", 6).x);
        assertEquals(-15, upgradeSlot("vibranium_backpack", 9).x);
        // This becomes the instance: 854 by 150 keeps GUI scale 1 because 150 / 2 is under 240, so
        // scaled height is 150, and vibranium's sixth slot then moves to the second column.
        new Minecraft(new Window(854, 150));
        final Slot sixth = upgradeSlot("vibranium_backpack", 5);
        assertEquals(-40, sixth.x);
        assertEquals(6, sixth.y);
    }

    /**
     * Builds a menu for a fresh backpack stack, reads it back through a screen over that menu, and
     * counts the index from the first upgrade slot.
     */
    private static Slot upgradeSlot(String backpack, int upgradeSlot) {
        final ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("sbtc", backpack)));
        final StorageContainerMenuBase<?> menu = new StorageScreenBase<>(new StorageContainerMenuBase<>(BackpackWrapper.fromStack(stack))).getMenu();
        return menu.getSlot(menu.getFirstUpgradeSlot() + upgradeSlot);
    }
}
