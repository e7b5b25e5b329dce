/*
 * Declares inventory and upgrade-slot counts for each integration backpack in one NeoForge spec
 * under a "backpacks" section, with one subsection per backpack. The static initializer registers
 * every entry through define, which also stores a pair of suppliers in a map keyed by the same
 * name. backpack(name) returns that pair. Each supplier reads the config value when it is called,
 * so callers get whatever the loaded config holds at that moment, not the defaults passed to
 * define. The map is filled only while the class is being initialized.
 */
package github.erju312.sbtc.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Capacities for every integration-provided backpack. */
public final class SbtcConfig {
    public static final ModConfigSpec SPEC;

    /**
     * The keys are the same strings used as subsection paths. A LinkedHashMap keeps them in
     * declaration order. The map is written only by define during static initialization and is
     * only read afterwards.
     */
    private static final Map<String, BackpackSettings> BACKPACKS = new LinkedHashMap<>();

    static {
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("所有兼容背包的容量与升级槽数量。",
                        "修改后请重启服务器或退出并重新进入世界。",
                        "Inventory and upgrade-slot sizes for every integration backpack.",
                        "Changes take effect after the server or world is restarted.")
                .push("backpacks");

        // Each call creates backpacks.<name>.inventorySlots and backpacks.<name>.upgradeSlots with
        // the given defaults; here black_steel_backpack gets 63 inventory slots and 3 upgrade
        // slots. A repeated name would replace the earlier map entry, because define uses put.
        define(builder, "black_steel_backpack", 63, 3);
        define(builder, "ignitium_backpack", 264, 10);
        define(builder, "cursium_backpack", 240, 10);
        define(builder, "ironwood_backpack", 63, 3);
        define(builder, "steeleaf_backpack", 90, 5);
        define(builder, "knightmetal_backpack", 140, 7);
        define(builder, "fiery_backpack", 116, 6);
        define(builder, "carminite_backpack", 116, 6);
        define(builder, "cloggrum_backpack", 63, 3);
        define(builder, "froststeel_backpack", 90, 4);
        define(builder, "utherium_backpack", 116, 6);
        define(builder, "forgotten_backpack", 126, 7);
        define(builder, "ambrosium_backpack", 45, 3);
        define(builder, "zanite_backpack", 72, 3);
        define(builder, "golden_amber_backpack", 90, 5);
        define(builder, "gravitite_backpack", 116, 6);
        define(builder, "bronze_backpack", 63, 3);
        define(builder, "lapis_lazuli_backpack", 54, 5);
        define(builder, "steel_backpack", 90, 5);
        define(builder, "osmium_backpack", 108, 5);
        define(builder, "refined_glowstone_backpack", 99, 6);
        define(builder, "refined_obsidian_backpack", 140, 8);
        define(builder, "antimatter_backpack", 1200, 10);
        define(builder, "naquadah_backpack", 180, 8);
        define(builder, "radiance_alloy_backpack", 360, 10);
        define(builder, "thermonuclear_alloy_backpack", 720, 12);
        define(builder, "shining_alloy_backpack", 1400, 14);
        define(builder, "spectrum_alloy_backpack", 2400, 16);
        define(builder, "honey_crystal_backpack", 90, 4);
        define(builder, "andesite_alloy_backpack", 63, 4);
        define(builder, "brass_backpack", 81, 8);
        define(builder, "overcharged_iron_backpack", 72, 6);
        define(builder, "overcharged_gold_backpack", 90, 8);
        define(builder, "overcharged_diamond_backpack", 126, 10);
        define(builder, "resonarium_backpack", 116, 6);
        define(builder, "warden_backpack", 144, 8);
        define(builder, "source_gem_backpack", 72, 6);
        define(builder, "magebloom_backpack", 90, 8);
        define(builder, "arcane_ingot_backpack", 108, 8);
        define(builder, "mithril_backpack", 126, 9);
        define(builder, "aluminum_backpack", 63, 4);
        define(builder, "constantan_backpack", 81, 6);
        define(builder, "electrum_backpack", 81, 8);
        define(builder, "hop_graphite_backpack", 116, 8);
        define(builder, "certus_quartz_backpack", 72, 5);
        define(builder, "fluix_backpack", 108, 10);
        define(builder, "amaramber_backpack", 54, 4);
        define(builder, "thermal_springstone_backpack", 63, 4);
        define(builder, "glacite_backpack", 72, 5);
        define(builder, "deepsilver_backpack", 90, 6);
        define(builder, "aethersent_backpack", 116, 7);
        define(builder, "starlit_diamond_backpack", 126, 8);
        define(builder, "unrealium_backpack", 140, 9);
        define(builder, "desh_backpack", 108, 6);
        define(builder, "ostrum_backpack", 126, 7);
        define(builder, "calorite_backpack", 144, 8);
        define(builder, "allthemodium_backpack", 180, 8);
        define(builder, "vibranium_backpack", 270, 10);
        define(builder, "unobtainium_backpack", 360, 12);
        define(builder, "lead_backpack", 63, 3);
        define(builder, "tin_backpack", 63, 3);
        define(builder, "zinc_backpack", 63, 4);
        define(builder, "nickel_backpack", 72, 4);
        define(builder, "silver_backpack", 72, 5);
        define(builder, "invar_backpack", 90, 5);
        define(builder, "uranium_backpack", 99, 5);
        define(builder, "platinum_backpack", 108, 6);
        define(builder, "iridium_backpack", 126, 7);
        define(builder, "lumium_backpack", 99, 7);
        define(builder, "signalum_backpack", 108, 8);
        define(builder, "enderium_backpack", 140, 8);
        define(builder, "cinnabar_backpack", 63, 4);
        define(builder, "fluorite_backpack", 72, 5);
        define(builder, "peridot_backpack", 90, 5);
        define(builder, "ruby_backpack", 108, 6);
        define(builder, "sapphire_backpack", 108, 6);
        define(builder, "crimson_iron_backpack", 90, 5);
        define(builder, "azure_silver_backpack", 90, 7);
        define(builder, "blaze_gold_backpack", 81, 7);
        define(builder, "crimson_steel_backpack", 126, 8);
        define(builder, "azure_electrum_backpack", 126, 10);
        define(builder, "tyrian_steel_backpack", 162, 10);

        // define leaves its own push and pop balanced, so this single pop closes "backpacks" and
        // the builder is at the root before build.
        builder.pop();
        SPEC = builder.build();
    }

    private SbtcConfig() {
    }

    /**
     * The lookup needs an exact match with a name passed to define, such as "ignitium_backpack".
     * An unknown name throws IllegalArgumentException rather than returning null, so callers never
     * receive a null settings object.
     */
    public static BackpackSettings backpack(final String name) {
        final BackpackSettings settings = BACKPACKS.get(name);
        if (settings == null) {
            throw new IllegalArgumentException("No backpack config is defined for " + name);
        }
        return settings;
    }

    private static void define(
            final ModConfigSpec.Builder builder,
            final String path,
            final int inventorySlots,
            final int upgradeSlots) {
        // Pushing the name before both values and popping after them nests the two values under
        // this backpack's own subsection.
        builder.push(path);
        final ModConfigSpec.IntValue inventory = builder
                .comment("背包物品栏格数。 / Number of inventory slots.")
                .defineInRange("inventorySlots", inventorySlots, 1, 4096);
        final ModConfigSpec.IntValue upgrades = builder
                .comment("背包升级槽数量。 / Number of upgrade slots.")
                .defineInRange("upgradeSlots", upgradeSlots, 0, 64);
        builder.pop();
        // The method references are stored instead of the values, so each getAsInt call reads the
        // config's current value rather than the default known at definition time.
        BACKPACKS.put(path, new BackpackSettings(inventory::get, upgrades::get));
    }

    /**
     * Holds two suppliers rather than plain ints; callers invoke getAsInt each time they need a
     * count, which delegates to the matching config entry.
     */
    public record BackpackSettings(IntSupplier inventorySlots, IntSupplier upgradeSlots) {
    }
}
