/*
 * Serves a client resource pack whose backpack clip textures are built at runtime by recolouring
 * the diamond clips PNG from the sophisticatedbackpacks mod. A static table, built once when the
 * class initialises and based on which integration mods are loaded, maps each texture id in this
 * mod's namespace to a spec. A spec either names a material texture to sample a hue and saturation
 * from, with a fallback colour, or carries a fixed flat colour read from config. getResource and
 * listResources return suppliers that call getOrGenerate only when opened, which reads the source
 * images, recolours the cyan pixels, encodes a PNG and caches the bytes per id until close clears
 * the cache.
 */
package github.erju312.sbtc.client;

import github.erju312.sbtc.Sbtc;
import github.erju312.sbtc.config.SbtcCommonConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.ModList;

/**
 * Both image lookups happen lazily, so a pack instance is cheap to create, and no image work
 * happens until a texture stream is opened.
 */
final class GeneratedTexturePack implements PackResources {
    /**
     * Base image for every generated texture. Only its cyan pixels change, so all outputs share
     * its size, shape and shading.
     */
    private static final String DIAMOND_CLIPS = "assets/sophisticatedbackpacks/textures/block/diamond_clips.png";
    /**
     * Keys decide which resources this pack exposes. The table is computed during class
     * initialisation, so loaded-mod checks and flat colours from config are fixed at that point.
     */
    private static final Map<ResourceLocation, TextureSpec> TEXTURES = createTextureSpecs();

    private final PackLocationInfo location;
    /**
     * PNG bytes per texture id. Only getOrGenerate fills it, and close empties it so that later
     * requests generate the images again.
     */
    private final Map<ResourceLocation, byte[]> generated = new LinkedHashMap<>();

    GeneratedTexturePack(PackLocationInfo location) {
        this.location = location;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // The pack exposes no root files. Its pack metadata comes from getMetadataSection instead.
        return null;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location) {
        // Server data requests and ids outside the table both get null, so the resource manager
        // falls through to other packs.
        if (packType != PackType.CLIENT_RESOURCES || !TEXTURES.containsKey(location)) {
            return null;
        }

        // Generation is deferred until the supplier is opened. An IOException from reading or
        // encoding surfaces at that point.
        return () -> new ByteArrayInputStream(getOrGenerate(location));
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, PackResources.ResourceOutput output) {
        // Ids are matched by prefix on their path. For example, a path of textures/block matches
        // textures/block/ironwood_clips.png.
        if (packType != PackType.CLIENT_RESOURCES || !Sbtc.MOD_ID.equals(namespace)) {
            return;
        }

        TEXTURES.keySet().stream()
                .filter(id -> id.getPath().startsWith(path))
                .forEach(id -> output.accept(id, () -> new ByteArrayInputStream(getOrGenerate(id))));
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        // The namespace is reported for client resources even when no integration mod is loaded
        // and the table is empty.
        return type == PackType.CLIENT_RESOURCES ? Set.of(Sbtc.MOD_ID) : Set.of();
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        // Only the pack section is answered, by comparing section names. The unchecked cast relies
        // on a serializer with that name expecting a PackMetadataSection.
        if (PackMetadataSection.TYPE.getMetadataSectionName().equals(serializer.getMetadataSectionName())) {
            // The format comes from the running game version, so the pack's format matches the
            // client it runs in.
            int format = SharedConstants.getCurrentVersion().getPackVersion(PackType.CLIENT_RESOURCES);
            return (T) new PackMetadataSection(Component.literal("Runtime-generated integration backpack textures"), format);
        }
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public void close() {
        // Only the cached bytes are dropped. The static table stays, so the pack can still serve
        // every texture afterwards.
        generated.clear();
    }

    /**
     * Synchronized so that two suppliers opened at once do not generate the same id twice or write
     * the map concurrently. Callers only pass ids taken from TEXTURES: getResource checks for the
     * key, and listResources iterates the keys.
     */
    private synchronized byte[] getOrGenerate(ResourceLocation id) throws IOException {
        byte[] cached = generated.get(id);
        if (cached != null) {
            return cached;
        }

        TextureSpec spec = TEXTURES.get(id);
        // The clips image is read again for each id that is not yet cached, so each output starts
        // from an unmodified copy.
        BufferedImage clips = readModImage("sophisticatedbackpacks", DIAMOND_CLIPS);

        BufferedImage recoloured;
        int preview;

        // For a flat spec, the logged preview is exactly the configured colour.
        if (spec.fixedRgb() != null) {
            preview = spec.fixedRgb();
            recoloured = replaceDiamondPixelsWithFlatColor(clips, preview);
        } else {
            BufferedImage ingot = readModImage(spec.materialModId(), spec.materialTexture());
            PaletteColor target = analyzeMaterial(ingot, spec.fallbackRgb());
            recoloured = recolourDiamondPixels(clips, target);
            // The preview is used only for logging. It takes the sampled hue and saturation at a
            // fixed brightness of 0.72 through HSB, not HSL, and the mask removes the opaque alpha
            // byte that HSBtoRGB sets.
            preview = Color.HSBtoRGB(target.hue(), target.saturation(), 0.72F) & 0x00FFFFFF;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // ImageIO.write returns false rather than throwing when no writer handles the format.
        if (!ImageIO.write(recoloured, "PNG", output)) {
            throw new IOException("No PNG writer is available");
        }

        byte[] png = output.toByteArray();
        // The bytes are cached before logging, so the message appears once per id for each
        // lifetime of the cache.
        generated.put(id, png);

        if (SbtcCommonConfig.LOG_GENERATED_COLORS.get()) {
            Sbtc.LOGGER.info(
                    "Generated {} using integration material colour #{}{}",
                    id,
                    String.format("%06X", preview),
                    spec.fixedRgb() == null ? ", sampled at runtime" : ", fixed flat colour");
        }

        return png;
    }

    private static BufferedImage readModImage(String modId, String resourcePath) throws IOException {
        // The resource path is split into its segments because findResource takes path elements,
        // not one slash-separated string.
        Path path = ModList.get().getModFileById(modId).getFile().findResource(resourcePath.split("/"));
        try (InputStream input = Files.newInputStream(path)) {
            BufferedImage image = ImageIO.read(input);
            // ImageIO.read returns null when no installed reader recognises the stream.
            if (image == null) {
                throw new IOException("Unsupported or missing PNG: " + resourcePath);
            }
            return image;
        }
    }

    private static BufferedImage recolourDiamondPixels(BufferedImage source, PaletteColor target) {
        // The output is always ARGB with the source's dimensions, whatever the source image type.
        BufferedImage output = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                int alpha = argb >>> 24;
                // Fully transparent pixels are copied unchanged and skip the colour test.
                if (alpha == 0) {
                    output.setRGB(x, y, argb);
                    continue;
                }

                // Only the saturated cyan pixels of the diamond clips are recoloured
                float[] hsl = rgbToHsl(argb);
                // A pixel is cyan here when its hue lies in 0.42 to 0.60 of the wheel and its
                // saturation is at least 0.18. Pure cyan 0x00FFFF has hue 0.5 and saturation 1, so
                // it matches, while grey has saturation 0 and is kept.
                boolean diamondCyan = hsl[1] >= 0.18F && hsl[0] >= 0.42F && hsl[0] <= 0.60F;
                if (!diamondCyan) {
                    output.setRGB(x, y, argb);
                    continue;
                }

                // The source saturation scales the target saturation by a factor of 0.72 to 1.0.
                // With a target of 0.6, a source saturation of 1.0 gives 0.6, while 0.18 gives
                // about 0.462, clamped to 0.16 to 0.98. The source lightness is kept, so the
                // shading survives.
                float saturation = clamp(target.saturation() * (0.72F + hsl[1] * 0.28F), 0.16F, 0.98F);
                int rgb = hslToRgb(target.hue(), saturation, hsl[2]);
                // hslToRgb returns only 24 bits, so the source alpha is shifted back on.
                output.setRGB(x, y, (alpha << 24) | rgb);
            }
        }
        return output;
    }

    /**
     * Uses the same cyan test as recolourDiamondPixels, but every matching pixel gets the exact
     * same colour with its own alpha, so shading in those pixels is lost.
     */
    private static BufferedImage replaceDiamondPixelsWithFlatColor(BufferedImage source, int rgb) {
        BufferedImage output = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                int alpha = argb >>> 24;
                if (alpha == 0) {
                    output.setRGB(x, y, argb);
                    continue;
                }

                float[] hsl = rgbToHsl(argb);
                boolean diamondCyan = hsl[1] >= 0.18F && hsl[0] >= 0.42F && hsl[0] <= 0.60F;
                output.setRGB(x, y, diamondCyan ? (alpha << 24) | rgb : argb);
            }
        }
        return output;
    }

    /**
     * Computes a circular weighted mean of hue and a weighted mean of saturation over the visible
     * pixels of the material texture.
     */
    private static PaletteColor analyzeMaterial(BufferedImage image, int fallbackRgb) {
        double hueX = 0;
        double hueY = 0;
        double saturationSum = 0;
        double weightSum = 0;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                float alpha = ((argb >>> 24) & 0xFF) / 255.0F;
                if (alpha == 0.0F) {
                    continue;
                }

                float[] hsl = rgbToHsl(argb);
                // Near-black and near-white pixels carry little hue information, so they are
                // skipped.
                if (hsl[2] < 0.06F || hsl[2] > 0.96F) {
                    continue;
                }

                // Hue is averaged as a weighted vector on the colour wheel so it wraps correctly
                double weight = alpha * (0.03D + hsl[1] * hsl[1]) * (0.35D + hsl[2]);
                double angle = hsl[0] * Math.PI * 2.0D;
                hueX += Math.cos(angle) * weight;
                hueY += Math.sin(angle) * weight;
                saturationSum += hsl[1] * weight;
                weightSum += weight;
            }
        }

        // This branch is taken when no pixel counted, for example when the image is fully
        // transparent or every pixel falls outside the lightness limits.
        if (weightSum < 0.0001D) {
            float[] fallback = rgbToHsl(0xFF000000 | fallbackRgb);
            // The fallback hue is used as is, and only its saturation goes through the config
            // multiplier and the clamp.
            return new PaletteColor(fallback[0], clamp(fallback[1] * colorDepthMultiplier(), 0.16F, 0.98F));
        }

        // atan2 yields an angle from −π to π, so dividing by 2π gives −0.5 to 0.5. For two
        // equal-weight pixels at hues 0.95 and 0.05, the vectors sum toward angle 0 and give hue
        // 0, where a plain average would give 0.5.
        float hue = (float) (Math.atan2(hueY, hueX) / (Math.PI * 2.0D));
        if (hue < 0.0F) {
            hue += 1.0F;
        }

        // The weighted mean saturation is scaled by the config multiplier and clamped to 0.16 to
        // 0.98.
        float saturation = clamp((float) (saturationSum / weightSum) * colorDepthMultiplier(), 0.16F, 0.98F);
        return new PaletteColor(hue, saturation);
    }

    private static float colorDepthMultiplier() {
        // Read on each call, so sampled saturation uses the config value current at generation
        // time.
        return SbtcCommonConfig.SAMPLED_COLOR_DEPTH_MULTIPLIER.get().floatValue();
    }

    /**
     * Converts to HSL with all three components in 0 to 1. The alpha byte is ignored.
     */
    private static float[] rgbToHsl(int argb) {
        float red = ((argb >>> 16) & 0xFF) / 255.0F;
        float green = ((argb >>> 8) & 0xFF) / 255.0F;
        float blue = (argb & 0xFF) / 255.0F;
        float max = Math.max(red, Math.max(green, blue));
        float min = Math.min(red, Math.min(green, blue));
        float lightness = (max + min) * 0.5F;
        float delta = max - min;
        // Greys have no hue, so hue and saturation are both reported as 0.
        if (delta == 0.0F) {
            return new float[] {0.0F, 0.0F, lightness};
        }

        // For red 1, green 0 and blue 0, lightness is 0.5 and delta is 1, so saturation is 1 ÷ (1
        // − 0) = 1.
        float saturation = delta / (1.0F - Math.abs(2.0F * lightness - 1.0F));
        float hue;
        if (max == red) {
            // Java's % keeps the sign of the dividend. For red 1, green 0 and blue 0.5, this gives
            // −0.5, then −0.083 after dividing by 6, and 0.917 after the wrap below.
            hue = ((green - blue) / delta) % 6.0F;
        } else if (max == green) {
            hue = ((blue - red) / delta) + 2.0F;
        } else {
            hue = ((red - green) / delta) + 4.0F;
        }

        hue /= 6.0F;
        if (hue < 0.0F) {
            hue += 1.0F;
        }
        return new float[] {hue, saturation, lightness};
    }

    private static int hslToRgb(float hue, float saturation, float lightness) {
        // Chroma is the spread between the largest and smallest channel for this lightness and
        // saturation.
        float chroma = (1.0F - Math.abs(2.0F * lightness - 1.0F)) * saturation;
        // Multiplying by 6 picks one of six hue sectors. The intermediate value is the middle
        // channel, which rises or falls across its sector.
        float segment = hue * 6.0F;
        float intermediate = chroma * (1.0F - Math.abs((segment % 2.0F) - 1.0F));

        float red;
        float green;
        float blue;
        if (segment < 1.0F) {
            red = chroma;
            green = intermediate;
            blue = 0.0F;
        } else if (segment < 2.0F) {
            red = intermediate;
            green = chroma;
            blue = 0.0F;
        } else if (segment < 3.0F) {
            red = 0.0F;
            green = chroma;
            blue = intermediate;
        } else if (segment < 4.0F) {
            red = 0.0F;
            green = intermediate;
            blue = chroma;
        } else if (segment < 5.0F) {
            red = intermediate;
            green = 0.0F;
            blue = chroma;
        } else {
            red = chroma;
            green = 0.0F;
            blue = intermediate;
        }

        // The offset lifts all channels to the requested lightness. For hue 0.5, saturation 1 and
        // lightness 0.5, chroma is 1, the sector is 3, red is 0 and green and blue are 1, and with
        // an offset of 0 the result is 0x00FFFF.
        float match = lightness - chroma * 0.5F;
        int r = Math.round((red + match) * 255.0F);
        int g = Math.round((green + match) * 255.0F);
        int b = Math.round((blue + match) * 255.0F);
        // Returns no alpha byte, so callers OR one in.
        return (r << 16) | (g << 8) | b;
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * Only materials from loaded mods get a texture. When several mods supply the same name, the
     * guards pick one source. For steel, Mekanism wins over Immersive Engineering, then Ad Astra,
     * then AllTheOres. For bronze, the order is Mekanism, then AllTheOres, then Silent Gear. Brass
     * goes to Create, and aluminum, constantan and electrum go to Immersive Engineering, before
     * AllTheOres.
     */
    private static Map<ResourceLocation, TextureSpec> createTextureSpecs() {
        Map<ResourceLocation, TextureSpec> specs = new LinkedHashMap<>();

        if (Sbtc.isCataclysmLoaded()) {
            add(specs, "black_steel", "cataclysm", "black_steel_ingot", 0x566176);
            addFlat(specs, "ignitium", SbtcCommonConfig.rgb(SbtcCommonConfig.IGNITIUM_COLOR));
            addFlat(specs, "cursium", SbtcCommonConfig.rgb(SbtcCommonConfig.CURSIUM_COLOR));
        }

        if (Sbtc.isTwilightForestLoaded()) {
            add(specs, "ironwood", "twilightforest", "ironwood_ingot", 0x9C8F63);
            add(specs, "steeleaf", "twilightforest", "steeleaf_ingot", 0x4FAE55);
            add(specs, "knightmetal", "twilightforest", "knightmetal_ingot", 0x7B8796);
            add(specs, "fiery", "twilightforest", "fiery_ingot", 0xF27A19);
            add(specs, "carminite", "twilightforest", "carminite", 0xB8294F);
        }

        if (Sbtc.isUndergardenLoaded()) {
            add(specs, "cloggrum", "undergarden", "cloggrum_ingot", 0x587A63);
            add(specs, "froststeel", "undergarden", "froststeel_ingot", 0x91BCD0);
            add(specs, "utherium", "undergarden", "utherium_crystal", 0x7EDC70);
            addFlat(specs, "forgotten", SbtcCommonConfig.rgb(SbtcCommonConfig.FORGOTTEN_COLOR));
        }

        if (Sbtc.isAetherLoaded()) {
            addTexture(specs, "ambrosium", "aether", "assets/aether/textures/item/materials/ambrosium_shard.png", 0xE4C85D);
            addTexture(specs, "zanite", "aether", "assets/aether/textures/item/materials/zanite_gemstone.png", 0xA65BCB);
            addTexture(specs, "golden_amber", "aether", "assets/aether/textures/item/materials/golden_amber.png", 0xDB9E35);
            addTexture(specs, "gravitite", "aether", "assets/aether/textures/block/construction/enchanted_gravitite.png", 0xD77BDA);
        }

        if (Sbtc.isMekanismLoaded()) {
            addTexture(specs, "bronze", "mekanism", "assets/mekanism/textures/item/ingot_bronze.png", 0xCA976A);
            addTexture(specs, "lapis_lazuli", "mekanism", "assets/mekanism/textures/item/dust_lapis_lazuli.png", 0x2A54A7);
            addTexture(specs, "steel", "mekanism", "assets/mekanism/textures/item/ingot_steel.png", 0x706F6E);
            addTexture(specs, "osmium", "mekanism", "assets/mekanism/textures/item/ingot_osmium.png", 0x9AA8B5);
            addTexture(specs, "refined_glowstone", "mekanism", "assets/mekanism/textures/item/ingot_refined_glowstone.png", 0xDCC37F);
            addTexture(specs, "refined_obsidian", "mekanism", "assets/mekanism/textures/item/ingot_refined_obsidian.png", 0x6D5887);
            addFlat(specs, "antimatter", SbtcCommonConfig.rgb(SbtcCommonConfig.ANTIMATTER_COLOR));
        }

        if (Sbtc.isMekanismExtrasLoaded()) {
            addTexture(specs, "naquadah", "mekanism_extras", "assets/mekanism_extras/textures/item/ingot_naquadah.png", 0x546D45);
            addTexture(specs, "radiance_alloy", "mekanism_extras", "assets/mekanism_extras/textures/item/alloy_radiance.png", 0x62D8C5);
            addTexture(specs, "thermonuclear_alloy", "mekanism_extras", "assets/mekanism_extras/textures/item/alloy_thermonuclear.png", 0xE06545);
            addTexture(specs, "shining_alloy", "mekanism_extras", "assets/mekanism_extras/textures/item/alloy_shining.png", 0xF4D75A);
            addTexture(specs, "spectrum_alloy", "mekanism_extras", "assets/mekanism_extras/textures/item/alloy_spectrum.png", 0xA66BE8);
        }

        if (Sbtc.isBumblezoneLoaded()) {
            addFlat(specs, "honey_crystal", SbtcCommonConfig.rgb(SbtcCommonConfig.HONEY_CRYSTAL_COLOR));
        }

        if (Sbtc.isCreateLoaded()) {
            add(specs, "andesite_alloy", "create", "andesite_alloy", 0x87928A);
            add(specs, "brass", "create", "brass_ingot", 0xC89248);
        }

        if (Sbtc.isCreateNewAgeLoaded()) {
            add(specs, "overcharged_iron", "create_new_age", "overcharged_iron", 0xA65B58);
            add(specs, "overcharged_gold", "create_new_age", "overcharged_gold", 0xE29B3A);
            add(specs, "overcharged_diamond", "create_new_age", "overcharged_diamond", 0x68C7D8);
        }

        if (Sbtc.isDeeperDarkerLoaded()) {
            add(specs, "resonarium", "deeperdarker", "resonarium_plate", 0x2D99D5);
            add(specs, "warden", "deeperdarker", "reinforced_echo_shard", 0x225459);
        }

        if (Sbtc.isArsNouveauLoaded()) {
            add(specs, "source_gem", "ars_nouveau", "source_gem", 0xA05AE8);
            add(specs, "magebloom", "ars_nouveau", "magebloom_fiber", 0xB66AE1);
        }

        if (Sbtc.isIronsSpellbooksLoaded()) {
            add(specs, "arcane_ingot", "irons_spellbooks", "arcane_ingot", 0x8E75D7);
            add(specs, "mithril", "irons_spellbooks", "mithril_ingot", 0xA8DCE2);
        }

        if (Sbtc.isImmersiveEngineeringLoaded()) {
            addTexture(specs, "aluminum", "immersiveengineering", "assets/immersiveengineering/textures/item/metal_ingot_aluminum.png", 0xB7BDC0);
            addTexture(specs, "constantan", "immersiveengineering", "assets/immersiveengineering/textures/item/metal_ingot_constantan.png", 0xC98259);
            addTexture(specs, "electrum", "immersiveengineering", "assets/immersiveengineering/textures/item/metal_ingot_electrum.png", 0xE5C65A);
            // Skipped when Mekanism already registered steel, so the Mekanism ingot stays the
            // sampled source.
            if (!Sbtc.isMekanismLoaded()) {
                addTexture(specs, "steel", "immersiveengineering", "assets/immersiveengineering/textures/item/metal_ingot_steel.png", 0x6F7880);
            }
            addTexture(specs, "hop_graphite", "immersiveengineering", "assets/immersiveengineering/textures/item/material_ingot_hop_graphite.png", 0x4B4B50);
        }

        if (Sbtc.isAe2Loaded()) {
            addTexture(specs, "certus_quartz", "ae2", "assets/ae2/textures/item/certus_quartz_crystal.png", 0xB7DDEC);
            addTexture(specs, "fluix", "ae2", "assets/ae2/textures/item/fluix_crystal.png", 0x8D5AC7);
        }

        if (Sbtc.isEternalStarlightLoaded()) {
            add(specs, "amaramber", "eternal_starlight", "amaramber_ingot", 0xB35A43);
            add(specs, "thermal_springstone", "eternal_starlight", "thermal_springstone_ingot", 0xB87545);
            add(specs, "glacite", "eternal_starlight", "glacite_shard", 0x8BCBE3);
            add(specs, "deepsilver", "eternal_starlight", "deepsilver_ingot", 0x92A2B1);
            add(specs, "aethersent", "eternal_starlight", "aethersent_ingot", 0xD9C674);
            add(specs, "starlit_diamond", "eternal_starlight", "starlit_diamond", 0x738BD9);
            add(specs, "unrealium", "eternal_starlight", "unrealium_ingot", 0x7B5D91);
        }

        if (Sbtc.isAdAstraLoaded()) {
            if (!Sbtc.isMekanismLoaded() && !Sbtc.isImmersiveEngineeringLoaded()) {
                add(specs, "steel", "ad_astra", "steel_ingot", 0x737C84);
            }
            add(specs, "desh", "ad_astra", "desh_ingot", 0xC98555);
            add(specs, "ostrum", "ad_astra", "ostrum_ingot", 0x8D68A4);
            add(specs, "calorite", "ad_astra", "calorite_ingot", 0xD9574E);
        }

        if (Sbtc.isAllthemodiumLoaded()) {
            add(specs, "allthemodium", "allthemodium", "allthemodium_ingot", 0xD89A36);
            add(specs, "vibranium", "allthemodium", "vibranium_ingot", 0x55C88C);
            add(specs, "unobtainium", "allthemodium", "unobtainium_ingot", 0x8B55C7);
        }

        if (Sbtc.isAllTheOresLoaded()) {
            if (!Sbtc.isImmersiveEngineeringLoaded()) {
                add(specs, "aluminum", "alltheores", "aluminum_ingot", 0xB7BDC0);
                add(specs, "constantan", "alltheores", "constantan_ingot", 0xC98259);
                add(specs, "electrum", "alltheores", "electrum_ingot", 0xE5C65A);
            }
            if (!Sbtc.isCreateLoaded()) {
                add(specs, "brass", "alltheores", "brass_ingot", 0xC89248);
            }
            if (!Sbtc.isMekanismLoaded()) {
                add(specs, "bronze", "alltheores", "bronze_ingot", 0xCA976A);
                add(specs, "osmium", "alltheores", "osmium_ingot", 0x9AA8B5);
            }
            if (!Sbtc.isMekanismLoaded() && !Sbtc.isImmersiveEngineeringLoaded() && !Sbtc.isAdAstraLoaded()) {
                add(specs, "steel", "alltheores", "steel_ingot", 0x706F6E);
            }

            add(specs, "lead", "alltheores", "lead_ingot", 0x59677A);
            add(specs, "tin", "alltheores", "tin_ingot", 0xB7C6CB);
            add(specs, "zinc", "alltheores", "zinc_ingot", 0xB8C4A9);
            add(specs, "nickel", "alltheores", "nickel_ingot", 0xB2A878);
            add(specs, "silver", "alltheores", "silver_ingot", 0xD3DDE3);
            add(specs, "invar", "alltheores", "invar_ingot", 0xB8A87C);
            add(specs, "uranium", "alltheores", "uranium_ingot", 0x68A83F);
            add(specs, "platinum", "alltheores", "platinum_ingot", 0xA7D5D5);
            add(specs, "iridium", "alltheores", "iridium_ingot", 0xD5DCE4);
            add(specs, "lumium", "alltheores", "lumium_ingot", 0xF6E35D);
            add(specs, "signalum", "alltheores", "signalum_ingot", 0xD95B3D);
            add(specs, "enderium", "alltheores", "enderium_ingot", 0x1F7B75);
            add(specs, "cinnabar", "alltheores", "cinnabar", 0xC94B3D);
            add(specs, "fluorite", "alltheores", "fluorite", 0xDDA8E8);
            add(specs, "peridot", "alltheores", "peridot", 0x8ECF4F);
            add(specs, "ruby", "alltheores", "ruby", 0xD54555);
            add(specs, "sapphire", "alltheores", "sapphire", 0x3E73D8);
        }

        if (Sbtc.isSilentGearLoaded()) {
            if (!Sbtc.isMekanismLoaded() && !Sbtc.isAllTheOresLoaded()) {
                add(specs, "bronze", "silentgear", "bronze_ingot", 0xCA976A);
            }
            add(specs, "crimson_iron", "silentgear", "crimson_iron_ingot", 0xFF6189);
            add(specs, "azure_silver", "silentgear", "azure_silver_ingot", 0xCBBAFF);
            add(specs, "blaze_gold", "silentgear", "blaze_gold_ingot", 0xDD8500);
            add(specs, "crimson_steel", "silentgear", "crimson_steel_ingot", 0xDC143C);
            add(specs, "azure_electrum", "silentgear", "azure_electrum_ingot", 0x4575E3);
            add(specs, "tyrian_steel", "silentgear", "tyrian_steel_ingot", 0xB01080);
        }

        // Map.copyOf returns an unmodifiable map and does not keep the insertion order, so
        // listResources reports ids in no fixed order.
        return Map.copyOf(specs);
    }

    private static void addFlat(Map<ResourceLocation, TextureSpec> specs, String name, int rgb) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Sbtc.MOD_ID, "textures/block/" + name + "_clips.png");
        // Fallback and fixed colour are the same value, and with no material source getOrGenerate
        // takes the flat branch.
        specs.put(id, new TextureSpec(null, null, rgb, rgb));
    }

    private static void add(Map<ResourceLocation, TextureSpec> specs, String name, String materialModId, String material, int fallbackRgb) {
        // Builds the usual item path. For example, cataclysm and black_steel_ingot become
        // assets/cataclysm/textures/item/black_steel_ingot.png.
        addTexture(specs, name, materialModId, "assets/" + materialModId + "/textures/item/" + material + ".png", fallbackRgb);
    }

    private static void addTexture(Map<ResourceLocation, TextureSpec> specs, String name, String materialModId, String materialTexture, int fallbackRgb) {
        // The id path takes the form textures/block/<name>_clips.png in this mod's namespace. A
        // repeated name replaces the earlier entry.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Sbtc.MOD_ID, "textures/block/" + name + "_clips.png");
        specs.put(id, new TextureSpec(materialModId, materialTexture, fallbackRgb, null));
    }

    /**
     * A null fixedRgb means the colour is sampled from materialTexture in materialModId. A
     * non-null value means a flat colour with no material source.
     */
    private record TextureSpec(String materialModId, String materialTexture, int fallbackRgb, @Nullable Integer fixedRgb) {}

    /**
     * Hue is a fraction of the colour wheel from 0 to 1, and saturation comes out of
     * analyzeMaterial already clamped to 0.16 to 0.98.
     */
    private record PaletteColor(float hue, float saturation) {}
}
