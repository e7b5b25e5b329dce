/*
 * Boots one game with Cataclysm alone and a server config giving black steel 99 slots, ignitium 0
 * and cursium 5000, then checks registration, the config lookup, the backpack block entity type,
 * item capabilities and creative tabs. The tests share that boot's log through out.
 * capabilitiesComeFromTheWrapper also rewrites Sophisticated Backpacks' server config and reloads
 * configs, which stays in effect for any test in this class that runs after it.
 */
package github.erju312.sbtc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.erju312.sbtc.config.SbtcConfig;
import github.erju312.sbtc.mixin.BlockEntityTypeAccessor;

import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 5 with Cataclysm installed and a server config that sets one capacity and two out of range. */
class ServerJobsTest {
    @TempDir
    static Path dir;
    static String out;

    @BeforeAll
    static void boot() throws Exception {
        TestGame.write(dir.resolve("config/sbtc-server.toml"), """
                [backpacks.black_steel_backpack]
                inventorySlots = 99
                [backpacks.ignitium_backpack]
                inventorySlots = 0
                [backpacks.cursium_backpack]
                inventorySlots = 5000
                """);
        out = TestGame.boot(dir, "cataclysm");
    }

    @Test
    void registersExactlyTheThreeCataclysmBackpacks() {
        // Only black steel's 99 applies; ignitium and cursium are expected at 264 and 240, so the
        // out-of-range 0 and 5000 are not taken.
        assertTrue(out.contains("3 sbtc backpacks registered"));
        assertTrue(out.contains("sbtc:black_steel_backpack: 99 slots, 3 upgrade slots, fire resistant false, blast resistance 0.8;"));
        assertTrue(out.contains("sbtc:ignitium_backpack: 264 slots, 10 upgrade slots, fire resistant true, blast resistance 1200.0;"));
        assertTrue(out.contains("sbtc:cursium_backpack: 240 slots, 10 upgrade slots, fire resistant true, blast resistance 1200.0;"));
    }

    @Test
    void capacityConfigNamesOnlyKnownBackpacks() {
        assertEquals(99, SbtcConfig.backpack("black_steel_backpack").inventorySlots().getAsInt());
        // A name that is not one of the mod's backpacks throws rather than yielding an entry.
        assertThrows(IllegalArgumentException.class, () -> SbtcConfig.backpack("diamond_backpack"));
    }

    @Test
    void commonSetupAddsTheBlocksToTheBackpackBlockEntityType() {
        // The mixin must be on the type, and the valid-block list printed at setup must add the
        // three sbtc blocks after Sophisticated Backpacks' own.
        assertInstanceOf(BlockEntityTypeAccessor.class, ModBlocks.BACKPACK_TILE_TYPE.get());
        assertTrue(out.contains("valid for [sophisticatedbackpacks:backpack, sbtc:black_steel_backpack, sbtc:ignitium_backpack, sbtc:cursium_backpack]"));
    }

    @Test
    void capabilitiesComeFromTheWrapper() throws Exception {
        // Index 0 is black steel, as the 99-slot check below confirms.
        final ItemStack stack = new ItemStack(ModContent.backpackItems().get(0).get());
        // Before the wrapper's inventory exists the item handler is the shared empty handler;
        // getInventoryForInputOutput sets it up, after which the handler reports the configured 99
        // slots.
        assertSame(EmptyItemHandler.INSTANCE, Capabilities.ItemHandler.ITEM.getCapability(stack, null));
        BackpackWrapper.fromStack(stack).getInventoryForInputOutput();
        assertEquals(99, Capabilities.ItemHandler.ITEM.getCapability(stack, null).getSlots());
        // The fluid handler wraps this same stack; energy starts at 0.
        assertSame(stack, Capabilities.FluidHandler.ITEM.getCapability(stack, null).getContainer());
        assertEquals(0, Capabilities.EnergyStorage.ITEM.getCapability(stack, null).getEnergyStored());

        // Disabling Sophisticated Backpacks' item fluid handler and reloading configs must remove
        // the fluid capability, so the setting is honoured after boot, not only at registration.
        TestGame.write(dir.resolve("config/sophisticatedbackpacks-server.toml"), "itemFluidHandlerEnabled = false\n");
        TestGame.client.loadConfigs();
        assertNull(Capabilities.FluidHandler.ITEM.getCapability(stack, null));
    }

    @Test
    void backpacksGoToSophisticatedBackpacksTabOnly() {
        // Backpacks go to Sophisticated Backpacks' main tab only; tools and utilities stays empty.
        assertTrue(out.contains("creative tab sophisticatedbackpacks:main: [sbtc:black_steel_backpack, sbtc:ignitium_backpack, sbtc:cursium_backpack]"));
        assertTrue(out.contains("creative tab minecraft:tools_and_utilities: []"));
    }
}
