/*
 * Registers backpack blocks and matching items under the mod's namespace through one block and one
 * item deferred register, creating one block-item pair for each material name. Each public
 * integration method is guarded by its own boolean flag, so calling it again does nothing. Several
 * integrations share private single-material helpers that also have their own flags, so a material
 * used by more than one integration is registered once. Each pair reads its slot settings from the
 * config and binds the item to its block holder. Both holders are recorded in lists that callers
 * see only as read-only views.
 */
package github.erju312.sbtc;

import github.erju312.sbtc.config.SbtcConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

/**
 * Static-only holder: the private constructor prevents instances, and all registration state lives
 * in the static fields below.
 */
public final class ModContent {
    /**
     * A deferred register stores a name with a supplier; the BackpackBlock and BackpackItem
     * objects are built later, when the supplier is invoked, not when register is called.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, Sbtc.MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, Sbtc.MOD_ID);
    /**
     * Both lists are filled only in registerBackpack, one entry each per call, so index i in this
     * list and in BACKPACK_ITEMS always refer to the same material name.
     */
    private static final List<DeferredHolder<Block, BackpackBlock>> BACKPACK_BLOCKS = new ArrayList<>();
    private static final List<DeferredHolder<Item, BackpackItem>> BACKPACK_ITEMS = new ArrayList<>();

    /**
     * One flag per public integration method and one per shared material helper. Each is set
     * before any registration in its method, so a repeated call returns at once and never
     * registers a name twice from this class.
     */
    private static boolean cataclysmContentRegistered;
    private static boolean twilightForestContentRegistered;
    private static boolean undergardenContentRegistered;
    private static boolean aetherContentRegistered;
    private static boolean mekanismContentRegistered;
    private static boolean mekanismExtrasContentRegistered;
    private static boolean bumblezoneContentRegistered;
    private static boolean createContentRegistered;
    private static boolean createNewAgeContentRegistered;
    private static boolean deeperDarkerContentRegistered;
    private static boolean arsNouveauContentRegistered;
    private static boolean ironsSpellbooksContentRegistered;
    private static boolean immersiveEngineeringContentRegistered;
    private static boolean ae2ContentRegistered;
    private static boolean eternalStarlightContentRegistered;
    private static boolean adAstraContentRegistered;
    private static boolean allthemodiumContentRegistered;
    private static boolean allTheOresContentRegistered;
    private static boolean silentGearContentRegistered;
    private static boolean aluminumContentRegistered;
    private static boolean brassContentRegistered;
    private static boolean bronzeContentRegistered;
    private static boolean constantanContentRegistered;
    private static boolean electrumContentRegistered;
    private static boolean osmiumContentRegistered;
    private static boolean steelContentRegistered;

    private ModContent() {
    }

    /**
     * Attaches both deferred registers to the mod event bus so their stored suppliers are
     * processed by the registry events; nothing else here touches the bus.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }

    /**
     * First flag is blast resistance on the block, second is fire resistance on the item. For
     * example, ignitium gets both, while black steel gets neither.
     */
    public static void registerCataclysmContent() {
        if (cataclysmContentRegistered) {
            return;
        }
        cataclysmContentRegistered = true;

        registerBackpack("black_steel_backpack", false, false);
        registerBackpack("ignitium_backpack", true, true);
        registerBackpack("cursium_backpack", true, true);
    }

    public static void registerTwilightForestContent() {
        if (twilightForestContentRegistered) {
            return;
        }
        twilightForestContentRegistered = true;

        registerBackpack("ironwood_backpack", false, false);
        registerBackpack("steeleaf_backpack", false, false);
        registerBackpack("knightmetal_backpack", true, false);
        registerBackpack("fiery_backpack", true, true);
        registerBackpack("carminite_backpack", true, false);
    }

    public static void registerUndergardenContent() {
        if (undergardenContentRegistered) {
            return;
        }
        undergardenContentRegistered = true;

        registerBackpack("cloggrum_backpack", false, false);
        registerBackpack("froststeel_backpack", false, false);
        registerBackpack("utherium_backpack", false, false);
        registerBackpack("forgotten_backpack", true, false);
    }

    public static void registerAetherContent() {
        if (aetherContentRegistered) {
            return;
        }
        aetherContentRegistered = true;

        registerBackpack("ambrosium_backpack", false, false);
        registerBackpack("zanite_backpack", false, false);
        registerBackpack("golden_amber_backpack", false, false);
        registerBackpack("gravitite_backpack", false, false);
    }

    /**
     * Bronze, steel and osmium go through shared helpers. If All the Ores has already registered
     * them, only lapis lazuli and the three refined or antimatter backpacks are added here.
     * Otherwise the list order is bronze, lapis, steel, osmium, then the rest.
     */
    public static void registerMekanismContent() {
        if (mekanismContentRegistered) {
            return;
        }
        mekanismContentRegistered = true;

        registerBronzeContent();
        registerBackpack("lapis_lazuli_backpack", false, false);
        registerSteelContent();
        registerOsmiumContent();

        registerBackpack("refined_glowstone_backpack", false, false);
        registerBackpack("refined_obsidian_backpack", true, true);
        registerBackpack("antimatter_backpack", true, true);
    }

    /**
     * All five are blast resistant; only the last three are also fire resistant.
     */
    public static void registerMekanismExtrasContent() {
        if (mekanismExtrasContentRegistered) {
            return;
        }
        mekanismExtrasContentRegistered = true;

        registerBackpack("naquadah_backpack", true, false);
        registerBackpack("radiance_alloy_backpack", true, false);
        registerBackpack("thermonuclear_alloy_backpack", true, true);
        registerBackpack("shining_alloy_backpack", true, true);
        registerBackpack("spectrum_alloy_backpack", true, true);
    }

    public static void registerBumblezoneContent() {
        if (bumblezoneContentRegistered) {
            return;
        }
        bumblezoneContentRegistered = true;

        registerBackpack("honey_crystal_backpack", false, false);
    }

    /**
     * Brass comes from the shared helper, so it is registered once even when All the Ores also
     * runs.
     */
    public static void registerCreateContent() {
        if (createContentRegistered) {
            return;
        }
        createContentRegistered = true;

        registerBackpack("andesite_alloy_backpack", false, false);
        registerBrassContent();
    }

    public static void registerCreateNewAgeContent() {
        if (createNewAgeContentRegistered) {
            return;
        }
        createNewAgeContentRegistered = true;

        registerBackpack("overcharged_iron_backpack", false, false);
        registerBackpack("overcharged_gold_backpack", false, false);
        registerBackpack("overcharged_diamond_backpack", false, false);
    }

    public static void registerDeeperDarkerContent() {
        if (deeperDarkerContentRegistered) {
            return;
        }
        deeperDarkerContentRegistered = true;

        registerBackpack("resonarium_backpack", false, false);
        registerBackpack("warden_backpack", true, true);
    }

    public static void registerArsNouveauContent() {
        if (arsNouveauContentRegistered) {
            return;
        }
        arsNouveauContentRegistered = true;

        registerBackpack("source_gem_backpack", false, false);
        registerBackpack("magebloom_backpack", false, false);
    }

    public static void registerIronsSpellbooksContent() {
        if (ironsSpellbooksContentRegistered) {
            return;
        }
        ironsSpellbooksContentRegistered = true;

        registerBackpack("arcane_ingot_backpack", false, false);
        registerBackpack("mithril_backpack", true, false);
    }

    /**
     * Aluminum, constantan and electrum are shared with All the Ores, and steel is shared with
     * Mekanism, Ad Astra and All the Ores. Only hop graphite always comes from this method.
     */
    public static void registerImmersiveEngineeringContent() {
        if (immersiveEngineeringContentRegistered) {
            return;
        }
        immersiveEngineeringContentRegistered = true;

        registerAluminumContent();
        registerConstantanContent();
        registerElectrumContent();
        registerSteelContent();
        registerBackpack("hop_graphite_backpack", true, false);
    }

    public static void registerAe2Content() {
        if (ae2ContentRegistered) {
            return;
        }
        ae2ContentRegistered = true;

        registerBackpack("certus_quartz_backpack", false, false);
        registerBackpack("fluix_backpack", false, false);
    }

    public static void registerEternalStarlightContent() {
        if (eternalStarlightContentRegistered) {
            return;
        }
        eternalStarlightContentRegistered = true;

        registerBackpack("amaramber_backpack", false, false);
        registerBackpack("thermal_springstone_backpack", false, false);
        registerBackpack("glacite_backpack", false, false);
        registerBackpack("deepsilver_backpack", false, false);
        registerBackpack("aethersent_backpack", false, false);
        registerBackpack("starlit_diamond_backpack", false, false);
        registerBackpack("unrealium_backpack", false, false);
    }

    /**
     * Steel is registered first through the shared helper, so its list position depends on
     * whichever integration ran first.
     */
    public static void registerAdAstraContent() {
        if (adAstraContentRegistered) {
            return;
        }
        adAstraContentRegistered = true;

        registerSteelContent();
        registerBackpack("desh_backpack", false, false);
        registerBackpack("ostrum_backpack", false, false);
        registerBackpack("calorite_backpack", true, true);
    }

    public static void registerAllthemodiumContent() {
        if (allthemodiumContentRegistered) {
            return;
        }
        allthemodiumContentRegistered = true;

        registerBackpack("allthemodium_backpack", true, true);
        registerBackpack("vibranium_backpack", true, true);
        registerBackpack("unobtainium_backpack", true, true);
    }

    /**
     * Registers all seven shared materials before its own names; any already registered by another
     * integration are skipped by their flags. Iridium is blast resistant only, and enderium is
     * both blast and fire resistant.
     */
    public static void registerAllTheOresContent() {
        if (allTheOresContentRegistered) {
            return;
        }
        allTheOresContentRegistered = true;

        registerAluminumContent();
        registerBrassContent();
        registerBronzeContent();
        registerConstantanContent();
        registerElectrumContent();
        registerOsmiumContent();
        registerSteelContent();

        registerBackpack("lead_backpack", false, false);
        registerBackpack("tin_backpack", false, false);
        registerBackpack("zinc_backpack", false, false);
        registerBackpack("nickel_backpack", false, false);
        registerBackpack("silver_backpack", false, false);
        registerBackpack("invar_backpack", false, false);
        registerBackpack("uranium_backpack", false, false);
        registerBackpack("platinum_backpack", false, false);
        registerBackpack("iridium_backpack", true, false);
        registerBackpack("lumium_backpack", false, false);
        registerBackpack("signalum_backpack", false, false);
        registerBackpack("enderium_backpack", true, true);
        registerBackpack("cinnabar_backpack", false, false);
        registerBackpack("fluorite_backpack", false, false);
        registerBackpack("peridot_backpack", false, false);
        registerBackpack("ruby_backpack", false, false);
        registerBackpack("sapphire_backpack", false, false);
    }

    /**
     * Bronze is shared with Mekanism and All the Ores; the two steels are the only fire-resistant
     * entries here.
     */
    public static void registerSilentGearContent() {
        if (silentGearContentRegistered) {
            return;
        }
        silentGearContentRegistered = true;

        registerBronzeContent();
        registerBackpack("crimson_iron_backpack", false, false);
        registerBackpack("azure_silver_backpack", false, false);
        registerBackpack("blaze_gold_backpack", false, false);
        registerBackpack("crimson_steel_backpack", true, true);
        registerBackpack("azure_electrum_backpack", false, false);
        registerBackpack("tyrian_steel_backpack", true, true);
    }

    /**
     * The shared helpers are private and reached only from the integration methods above. Their
     * flags are separate from the integration flags, so a helper stays done even when a second
     * integration calls it.
     */
    private static void registerAluminumContent() {
        if (aluminumContentRegistered) {
            return;
        }
        aluminumContentRegistered = true;
        registerBackpack("aluminum_backpack", false, false);
    }

    private static void registerBrassContent() {
        if (brassContentRegistered) {
            return;
        }
        brassContentRegistered = true;
        registerBackpack("brass_backpack", false, false);
    }

    private static void registerBronzeContent() {
        if (bronzeContentRegistered) {
            return;
        }
        bronzeContentRegistered = true;
        registerBackpack("bronze_backpack", false, false);
    }

    private static void registerConstantanContent() {
        if (constantanContentRegistered) {
            return;
        }
        constantanContentRegistered = true;
        registerBackpack("constantan_backpack", false, false);
    }

    private static void registerElectrumContent() {
        if (electrumContentRegistered) {
            return;
        }
        electrumContentRegistered = true;
        registerBackpack("electrum_backpack", false, false);
    }

    private static void registerOsmiumContent() {
        if (osmiumContentRegistered) {
            return;
        }
        osmiumContentRegistered = true;
        registerBackpack("osmium_backpack", false, false);
    }

    private static void registerSteelContent() {
        if (steelContentRegistered) {
            return;
        }
        steelContentRegistered = true;
        registerBackpack("steel_backpack", false, false);
    }

    /**
     * The view wraps the live list, so it reflects pairs added after this call, while any add or
     * remove through it throws UnsupportedOperationException.
     */
    public static List<DeferredHolder<Block, BackpackBlock>> backpackBlocks() {
        return Collections.unmodifiableList(BACKPACK_BLOCKS);
    }

    public static List<DeferredHolder<Item, BackpackItem>> backpackItems() {
        return Collections.unmodifiableList(BACKPACK_ITEMS);
    }

    /**
     * Reads the config entry for this name, registers the block, then registers the item with that
     * block holder. The holder is the block's supplier, so the item can resolve the block lazily
     * once it exists.
     */
    private static void registerBackpack(String name, boolean blastResistant, boolean fireResistant) {
        SbtcConfig.BackpackSettings settings = SbtcConfig.backpack(name);
        DeferredHolder<Block, BackpackBlock> block = backpackBlock(name, blastResistant);
        // The slot values are passed as IntSuppliers and are not read here, so the counts the item
        // sees come from the config whenever it queries them, not from a value fixed at
        // registration.
        DeferredHolder<Item, BackpackItem> item = backpackItem(
                name,
                settings.inventorySlots(),
                settings.upgradeSlots(),
                block,
                fireResistant
        );

        // The block and item are appended together after both registrations succeed, which keeps
        // the two lists index-aligned.
        BACKPACK_BLOCKS.add(block);
        BACKPACK_ITEMS.add(item);
    }

    /**
     * blastResistant is captured by the lambda. true selects the float constructor with 1200.0f,
     * and false selects the no-argument constructor.
     */
    private static DeferredHolder<Block, BackpackBlock> backpackBlock(String name, boolean blastResistant) {
        return BLOCKS.register(name, () -> blastResistant
                ? new BackpackBlock(1200.0f)
                : new BackpackBlock()
        );
    }

    private static DeferredHolder<Item, BackpackItem> backpackItem(
            String name,
            IntSupplier slots,
            IntSupplier upgradeSlots,
            Supplier<BackpackBlock> block,
            boolean fireResistant
    ) {
        // The last argument is a function over the item's properties. For fire-resistant backpacks
        // it returns the result of properties.fireResistant(); otherwise it returns the properties
        // unchanged.
        return ITEMS.register(name, () -> new BackpackItem(
                slots,
                upgradeSlots,
                block,
                properties -> fireResistant ? properties.fireResistant() : properties
        ));
    }
}
