/*
 * Builds one NeoForge config spec in a static initializer: a "textures" section holds a
 * colour-depth multiplier and a logging switch, and a nested "flatColors" section holds five hex
 * colour strings. Callers read values through the public fields once the spec is registered and
 * loaded, and use rgb to turn a colour entry into a packed integer.
 */
package github.erju312.sbtc.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common settings for client-side backpack appearance.
 */
public final class SbtcCommonConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue SAMPLED_COLOR_DEPTH_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue LOG_GENERATED_COLORS;
    public static final ModConfigSpec.ConfigValue<String> IGNITIUM_COLOR;
    public static final ModConfigSpec.ConfigValue<String> CURSIUM_COLOR;
    public static final ModConfigSpec.ConfigValue<String> FORGOTTEN_COLOR;
    public static final ModConfigSpec.ConfigValue<String> HONEY_CRYSTAL_COLOR;
    public static final ModConfigSpec.ConfigValue<String> ANTIMATTER_COLOR;

    static {
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("客户端动态背包贴图的通用设置。",
                        "这些设置只影响外观，不会改变背包容量或游戏平衡。",
                        "Common settings for client-side dynamic backpack textures.",
                        "These options affect appearance only, not capacity or game balance.")
                .push("textures");
        // The accepted range is 0.25 to 4.0, and the default is 2.0.
        SAMPLED_COLOR_DEPTH_MULTIPLIER = builder
                .comment("从材料贴图取色后的颜色深度倍数；越大颜色越鲜艳。",
                        "Colour-depth multiplier applied after sampling material textures; higher values are more vivid.")
                .defineInRange("sampledColorDepthMultiplier", 2.0D, 0.25D, 4.0D);
        LOG_GENERATED_COLORS = builder
                .comment("是否在日志中记录每张动态贴图使用的颜色。",
                        "Whether to log the colour used for every generated texture.")
                .define("logGeneratedColors", true);

        builder.comment("固定色背包的 RGB 十六进制颜色。格式为 #RRGGBB。",
                        "RGB hex colours for flat-colour backpacks. Format: #RRGGBB.")
                .push("flatColors");
        IGNITIUM_COLOR = defineColor(builder, "ignitium", "#F39A10");
        CURSIUM_COLOR = defineColor(builder, "cursium", "#25C9AC");
        FORGOTTEN_COLOR = defineColor(builder, "forgotten", "#B8A77A");
        HONEY_CRYSTAL_COLOR = defineColor(builder, "honeyCrystal", "#E5AA5C");
        ANTIMATTER_COLOR = defineColor(builder, "antimatter", "#BC75C0");
        // Popping two levels closes both "flatColors" and "textures", so the builder is back at
        // the root before build is called.
        builder.pop(2);
        SPEC = builder.build();
    }

    private SbtcCommonConfig() {
    }

    /**
     * Skips an optional leading '#' and parses the rest as base 16, giving 0xRRGGBB with no alpha
     * byte; for example "#F39A10" becomes "F39A10", which is 243*65536 + 154*256 + 16 = 15964688.
     */
    public static int rgb(final ModConfigSpec.ConfigValue<String> value) {
        final String hex = value.get();
        final int digitsStart = hex.charAt(0) == '#' ? 1 : 0;
        return Integer.parseInt(hex.substring(digitsStart), 16);
    }

    private static ModConfigSpec.ConfigValue<String> defineColor(
            final ModConfigSpec.Builder builder,
            final String path,
            final String defaultValue) {
        // Attaches isRgbHex as the validator, so the spec accepts this entry only if it passes
        // that check.
        return builder.define(path, defaultValue, SbtcCommonConfig::isRgbHex);
    }

    private static boolean isRgbHex(final Object value) {
        // Accepts only a String made of an optional '#' followed by exactly six hex digits in
        // either case; "F39A10" and "#f39a10" pass, while "#FFF" or a non-String value fails.
        return value instanceof final String text && text.matches("#?[0-9A-Fa-f]{6}");
    }
}
