/*
 * Bootstraps a mod that adds extra backpack items and blocks to Sophisticated Backpacks, one group
 * for each optional content mod it supports. The constructor registers two configs and then, for
 * each supported mod that is loaded, asks ModContent to register that mod's content. If no
 * supported mod is loaded, it returns before ModContent.register and before any listener is
 * attached, so nothing further happens. Otherwise three mod-bus listeners work from ModContent's
 * shared backpack lists. Common setup adds the new blocks to the backpack block entity type,
 * capability registration exposes item, fluid and energy handlers on the new items, and
 * creative-tab building lists the items in Sophisticated Backpacks' main tab.
 */
package github.erju312.sbtc;

import com.mojang.logging.LogUtils;

import github.erju312.sbtc.config.SbtcCommonConfig;
import github.erju312.sbtc.config.SbtcConfig;
import github.erju312.sbtc.mixin.BlockEntityTypeAccessor;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;

import org.slf4j.Logger;

/**
 * The loader builds this class with the mod's event bus and container, which the constructor needs
 * to register configs and listeners.
 */
@Mod(Sbtc.MOD_ID)
public final class Sbtc {

    public static final String MOD_ID = "sbtc";
    /**
     * Each of these IDs is checked against ModList by a matching isXLoaded method; a mod counts
     * only if it is actually loaded.
     */
    public static final String CATACLYSM_MOD_ID = "cataclysm";
    public static final String TWILIGHT_FOREST_MOD_ID = "twilightforest";
    public static final String UNDERGARDEN_MOD_ID = "undergarden";
    public static final String AETHER_MOD_ID = "aether";
    public static final String MEKANISM_MOD_ID = "mekanism";
    public static final String MEKANISM_EXTRAS_MOD_ID = "mekanism_extras";
    public static final String BUMBLEZONE_MOD_ID = "the_bumblezone";
    public static final String CREATE_MOD_ID = "create";
    public static final String CREATE_NEW_AGE_MOD_ID = "create_new_age";
    public static final String DEEPER_DARKER_MOD_ID = "deeperdarker";
    public static final String ARS_NOUVEAU_MOD_ID = "ars_nouveau";
    public static final String IRONS_SPELLBOOKS_MOD_ID = "irons_spellbooks";
    public static final String IMMERSIVE_ENGINEERING_MOD_ID = "immersiveengineering";
    public static final String AE2_MOD_ID = "ae2";
    public static final String ETERNAL_STARLIGHT_MOD_ID = "eternal_starlight";
    public static final String AD_ASTRA_MOD_ID = "ad_astra";
    public static final String ALLTHEMODIUM_MOD_ID = "allthemodium";
    public static final String ALL_THE_ORES_MOD_ID = "alltheores";
    public static final String SILENT_GEAR_MOD_ID = "silentgear";

    /**
     * Only the creative-tab build event whose key location equals this value gets the integration
     * backpacks; every other tab returns early.
     */
    private static final ResourceLocation SOPHISTICATED_BACKPACKS_CREATIVE_TAB =
            ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "main");

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both configs are registered before the early return, so they exist even when no integration
     * content is loaded. The conditional register calls all run ahead of
     * ModContent.register(modBus) in this constructor.
     */
    public Sbtc(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, SbtcCommonConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.SERVER, SbtcConfig.SPEC);
        if (isCataclysmLoaded()) ModContent.registerCataclysmContent();
        if (isTwilightForestLoaded()) ModContent.registerTwilightForestContent();
        if (isUndergardenLoaded()) ModContent.registerUndergardenContent();
        if (isAetherLoaded()) ModContent.registerAetherContent();
        if (isMekanismLoaded()) ModContent.registerMekanismContent();
        if (isMekanismExtrasLoaded()) ModContent.registerMekanismExtrasContent();
        if (isBumblezoneLoaded()) ModContent.registerBumblezoneContent();
        if (isCreateLoaded()) ModContent.registerCreateContent();
        if (isCreateNewAgeLoaded()) ModContent.registerCreateNewAgeContent();
        if (isDeeperDarkerLoaded()) ModContent.registerDeeperDarkerContent();
        if (isArsNouveauLoaded()) ModContent.registerArsNouveauContent();
        if (isIronsSpellbooksLoaded()) ModContent.registerIronsSpellbooksContent();
        if (isImmersiveEngineeringLoaded()) ModContent.registerImmersiveEngineeringContent();
        if (isAe2Loaded()) ModContent.registerAe2Content();
        if (isEternalStarlightLoaded()) ModContent.registerEternalStarlightContent();
        if (isAdAstraLoaded()) ModContent.registerAdAstraContent();
        if (isAllthemodiumLoaded()) ModContent.registerAllthemodiumContent();
        if (isAllTheOresLoaded()) ModContent.registerAllTheOresContent();
        if (isSilentGearLoaded()) ModContent.registerSilentGearContent();
        // hasLoadedIntegration repeats the same checks as the if statements above. It is true
        // exactly when at least one of those register calls ran, so the bus hookups below are
        // skipped only when ModContent got nothing.
        if (!hasLoadedIntegration()) {
            LOGGER.info("No supported content mod is installed; no integration backpacks will be registered");
            return;
        }
        // The three listeners are attached only on this path, so setup, capability and tab
        // handlers never run in an install with no supported mod.
        ModContent.register(modBus);
        modBus.addListener(this::onCommonSetup);
        modBus.addListener(this::registerCapabilities);
        modBus.addListener(this::addCreativeTabEntries);
    }

    /**
     * Each check queries ModList at call time and caches nothing, so calling it repeatedly gives
     * the same answer once loading is settled.
     */
    public static boolean isCataclysmLoaded() {
        return ModList.get().isLoaded(CATACLYSM_MOD_ID);
    }

    public static boolean isTwilightForestLoaded() {
        return ModList.get().isLoaded(TWILIGHT_FOREST_MOD_ID);
    }

    public static boolean isUndergardenLoaded() {
        return ModList.get().isLoaded(UNDERGARDEN_MOD_ID);
    }

    public static boolean isAetherLoaded() {
        return ModList.get().isLoaded(AETHER_MOD_ID);
    }

    public static boolean isMekanismLoaded() {
        return ModList.get().isLoaded(MEKANISM_MOD_ID);
    }

    public static boolean isMekanismExtrasLoaded() { return ModList.get().isLoaded(MEKANISM_EXTRAS_MOD_ID); }

    public static boolean isBumblezoneLoaded() {
        return ModList.get().isLoaded(BUMBLEZONE_MOD_ID);
    }

    public static boolean isCreateLoaded() {
        return ModList.get().isLoaded(CREATE_MOD_ID);
    }

    public static boolean isCreateNewAgeLoaded() {
        return ModList.get().isLoaded(CREATE_NEW_AGE_MOD_ID);
    }

    public static boolean isDeeperDarkerLoaded() {
        return ModList.get().isLoaded(DEEPER_DARKER_MOD_ID);
    }

    public static boolean isArsNouveauLoaded() {
        return ModList.get().isLoaded(ARS_NOUVEAU_MOD_ID);
    }

    public static boolean isIronsSpellbooksLoaded() {
        return ModList.get().isLoaded(IRONS_SPELLBOOKS_MOD_ID);
    }

    public static boolean isImmersiveEngineeringLoaded() {
        return ModList.get().isLoaded(IMMERSIVE_ENGINEERING_MOD_ID);
    }

    public static boolean isAe2Loaded() {
        return ModList.get().isLoaded(AE2_MOD_ID);
    }

    public static boolean isEternalStarlightLoaded() { return ModList.get().isLoaded(ETERNAL_STARLIGHT_MOD_ID); }

    public static boolean isAdAstraLoaded() {
        return ModList.get().isLoaded(AD_ASTRA_MOD_ID);
    }

    public static boolean isAllthemodiumLoaded() { return ModList.get().isLoaded(ALLTHEMODIUM_MOD_ID); }

    public static boolean isAllTheOresLoaded() {
        return ModList.get().isLoaded(ALL_THE_ORES_MOD_ID);
    }

    public static boolean isSilentGearLoaded() {
        return ModList.get().isLoaded(SILENT_GEAR_MOD_ID);
    }

    /**
     * Stops at the first loaded mod. It must name the same mods as the constructor's if chain, or
     * content could be registered while the listeners are skipped, or the other way round.
     */
    public static boolean hasLoadedIntegration() {
        return isCataclysmLoaded()
                || isTwilightForestLoaded()
                || isUndergardenLoaded()
                || isAetherLoaded()
                || isMekanismLoaded()
                || isMekanismExtrasLoaded()
                || isBumblezoneLoaded()
                || isCreateLoaded()
                || isCreateNewAgeLoaded()
                || isDeeperDarkerLoaded()
                || isArsNouveauLoaded()
                || isIronsSpellbooksLoaded()
                || isImmersiveEngineeringLoaded()
                || isAe2Loaded()
                || isEternalStarlightLoaded()
                || isAdAstraLoaded()
                || isAllthemodiumLoaded()
                || isAllTheOresLoaded()
                || isSilentGearLoaded();
    }

    /**
     * enqueueWork defers the change to the main thread after parallel setup, so the block entity
     * type is not edited concurrently.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            BlockEntityType<?> backpackType = ModBlocks.BACKPACK_TILE_TYPE.get();
            // The existing valid-block set is copied into a mutable HashSet, which also drops
            // duplicates. If the type held 5 blocks and ModContent supplies 3 new ones, the result
            // has 8. The merged set is frozen with Set.copyOf and written back through the
            // accessor mixin.
            Set<Block> validBlocks = new HashSet<>(((BlockEntityTypeAccessor) backpackType).sbtc$getValidBlocks());
            ModContent.backpackBlocks().forEach(block -> validBlocks.add(block.get()));
            ((BlockEntityTypeAccessor) backpackType).sbtc$setValidBlocks(Set.copyOf(validBlocks));
            // The logged number is the size of ModContent's block list, not the number of blocks
            // that were newly added to the set.
            LOGGER.info("Added {} integration backpack blocks to Sophisticated Backpacks' block entity type", ModContent.backpackBlocks().size());
        });
    }

    /**
     * The item array is built once and shared by all three capability registrations, so each
     * capability covers exactly the integration backpack items.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        ItemLike[] items = ModContent.backpackItems().stream().map(DeferredHolder::get).toArray(ItemLike[]::new);
        event.registerItem(Capabilities.ItemHandler.ITEM, (stack, ignored) -> {
            IBackpackWrapper wrapper = capabilityWrapper(stack);
            // A stack whose wrapper reports an empty contents UUID gets EmptyItemHandler instead
            // of the wrapper's input/output inventory.
            return wrapper.getContentsUuid().isEmpty() ? EmptyItemHandler.INSTANCE : wrapper.getInventoryForInputOutput();
        }, items);

        event.registerItem(Capabilities.FluidHandler.ITEM, (stack, ignored) -> {
            // When Sophisticated Backpacks' server setting disables item fluid handlers, null is
            // returned, so the stack exposes no fluid capability at all.
            if (!Config.SERVER.itemFluidHandlerEnabled.get()) {
                return null;
            }
            return capabilityWrapper(stack).getItemFluidHandler().orElse(null);
        }, items);

        // An empty energy Optional becomes null, which means the stack exposes no energy
        // capability.
        event.registerItem(Capabilities.EnergyStorage.ITEM,
                (stack, ignored) -> capabilityWrapper(stack).getEnergyStorage().orElse(null), items);
    }

    /**
     * Prefers the server-side canonical host that BackpackLinkedStorageResolver finds for the
     * stack. Only when it finds none does it build a wrapper straight from the stack.
     */
    private static IBackpackWrapper capabilityWrapper(ItemStack stack) {
        return BackpackLinkedStorageResolver.resolveServerCanonicalHost(stack)
                .orElseGet(() -> BackpackWrapper.fromStack(stack));
    }

    /**
     * Every integration backpack is added to the main backpacks tab rather than to a tab of its
     * own.
     */
    private void addCreativeTabEntries(BuildCreativeModeTabContentsEvent event) {
        if (!event.getTabKey().location().equals(SOPHISTICATED_BACKPACKS_CREATIVE_TAB)) {
            return;
        }
        for (DeferredHolder<Item, BackpackItem> item : ModContent.backpackItems()) {
            // PARENT_AND_SEARCH_TABS makes each stack show both in the tab itself and in creative
            // search.
            event.accept(new ItemStack(item.get()), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
        // Logged at debug level, because this runs each time the tab's contents are built.
        LOGGER.debug("Added {} integration backpacks to Sophisticated Backpacks' creative tab", ModContent.backpackItems().size());
    }
}
