// Stand-in for Minecraft's client and NeoForge's mod loading: starts the mod on the class path as NeoForge would,
// with the mods installed in a folder (one sub-folder a mod, holding its mod file's resources), then acts as the
// game would and prints what it sees.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Minecraft's Main starts the game; here the constructor builds what a client holds once NeoForge
 * has loaded the mod on the class path, and play prints it. Mod classes are constructed and
 * subscribers registered before configs load and before the registry, capability, setup, client
 * and pack events are posted, and play later reads the packs and tab entries those events collect.
 */
public final class Main {
    public final List<Pack> packs = new ArrayList<>();
    private final RegisterClientExtensionsEvent extensions = new RegisterClientExtensionsEvent();
    private final RegisterColorHandlersEvent.Item itemColors = new RegisterColorHandlersEvent.Item();
    private final RegisterColorHandlersEvent.Block blockColors = new RegisterColorHandlersEvent.Block();
    private final Map<ResourceLocation, List<ItemStack>> tabs = new LinkedHashMap<>();
    private final List<ModContainer> containers = new ArrayList<>();
    private final Path gameDir;
    private final String modId;
    private int serverPacks;

    public Main(String... args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].substring(2), args[i + 1]);
        }
        new Minecraft(new Window(Integer.parseInt(options.getOrDefault("width", "854")), Integer.parseInt(options.getOrDefault("height", "480"))));
        gameDir = Path.of(options.getOrDefault("gameDir", "."));
        try (Stream<Path> folders = Files.list(Path.of(options.getOrDefault("mods", "mods")))) {
            new ModList(folders.filter(Files::isDirectory).collect(Collectors.toMap(folder -> folder.getFileName().toString(), folder -> folder)));
        }
        URL modsToml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        // Only the first [[mods]] entry of the first neoforge.mods.toml found is used, while
        // NeoForge loads every entry of every mod file.
        modId = new TomlParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId");
        JsonObject lang = json("assets/" + modId + "/lang/en_us.json");
        Language.add(lang.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getAsString())));

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer backpacks = new ModContainer("sophisticatedbackpacks");
        backpacks.registerConfig(ModConfig.Type.SERVER, net.p3pp3rf1y.sophisticatedbackpacks.Config.SERVER.spec);
        ModBlocks.registerHandlers(modBus);
        ModContainer mod = new ModContainer(modId);
        containers.addAll(List.of(backpacks, mod));
        Map<String, List<String>> annotated = scan(Path.of(modsToml.toURI()).getParent().getParent());
        for (String modClass : annotated.getOrDefault(Mod.class.descriptorString(), List.of())) {
            // Each @Mod class gets this one container whatever mod id its annotation names, and
            // must have an (IEventBus, ModContainer) constructor; NeoForge picks the container by
            // mod id and also accepts other constructors, such as one taking a Dist.
            Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
        }
        for (String name : annotated.getOrDefault(EventBusSubscriber.class.descriptorString(), List.of())) {
            EventBusSubscriber subscriber = Class.forName(name).getAnnotation(EventBusSubscriber.class);
            // Only mod-bus subscribers of this mod whose dists include CLIENT are registered;
            // NeoForge also registers game-bus subscribers, on NeoForge.EVENT_BUS.
            if (subscriber.modid().equals(modId) && subscriber.bus() == EventBusSubscriber.Bus.MOD && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                modBus.register(Class.forName(name));
            }
        }
        loadConfigs();

        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(extensions);
        modBus.post(itemColors);
        modBus.post(blockColors);
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).sources.forEach(source -> source.loadPacks(packs::add));
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA)).sources.forEach(source -> source.loadPacks(pack -> serverPacks++));
        for (String tab : List.of("sophisticatedbackpacks:main", "minecraft:tools_and_utilities")) {
            ResourceLocation id = ResourceLocation.parse(tab);
            tabs.put(id, modBus.post(new BuildCreativeModeTabContentsEvent(new ResourceKey<>(id))).entries);
        }
    }

    public static void main(String[] args) throws Exception {
        new Main(args).play(System.out);
    }

    // Reads each registered config from <gameDir>/config/<modid>-<type>.toml, as at start and when a file changes
    public void loadConfigs() throws IOException {
        for (ModContainer container : containers) {
            for (Map.Entry<ModConfig.Type, ModConfigSpec> config : container.configs.entrySet()) {
                // Every config type, SERVER included, is read from the config folder under
                // gameDir, for example sophisticatedbackpacks-server.toml; NeoForge reads server
                // configs from each world's serverconfig folder when that world's server starts.
                String file = container.modId + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
                config.getValue().load(gameDir.resolve("config").resolve(file));
            }
        }
    }

    public void play(PrintStream out) throws IOException {
        List<ResourceLocation> items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
        out.println(items.size() + " " + modId + " backpacks registered");
        for (ResourceLocation id : items) {
            BackpackItem item = (BackpackItem) BuiltInRegistries.ITEM.get(id);
            ItemStack stack = new ItemStack(item);
            IItemHandler empty = Capabilities.ItemHandler.ITEM.getCapability(stack, null);
            BackpackWrapper.fromStack(stack).getInventoryForInputOutput();
            out.printf("%s: %d slots, %d upgrade slots, fire resistant %s, blast resistance %.1f; item handler %s, then %d slots;"
                            + " fluid handler %s, energy %s%n", id, item.getNumberOfSlots(), item.getNumberOfUpgradeSlots(), item.isFireResistant(),
                    BuiltInRegistries.BLOCK.get(id).getExplosionResistance(), empty.getClass().getSimpleName(),
                    Capabilities.ItemHandler.ITEM.getCapability(stack, null).getSlots(), Capabilities.FluidHandler.ITEM.getCapability(stack, null) != null,
                    Capabilities.EnergyStorage.ITEM.getCapability(stack, null) != null);
        }
        out.println("backpack block entity type valid for " + BuiltInRegistries.BLOCK.keySet().stream()
                .filter(id -> ModBlocks.BACKPACK_TILE_TYPE.get().isValid(BuiltInRegistries.BLOCK.get(id).defaultBlockState())).toList());
        tabs.forEach((tab, entries) -> out.println("creative tab " + tab + ": " + entries.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList()));
        out.println(serverPacks + " server data packs");
        for (Pack pack : packs) {
            out.printf("client pack %s \"%s\" position %s required %s%n", pack.location().id(), pack.location().title().getString(),
                    pack.selectionConfig().defaultPosition(), pack.selectionConfig().required());
        }
        writeTextures(out, items);
        out.println("item renderers " + items.stream().map(id -> extensions.items.get(BuiltInRegistries.ITEM.get(id)).getCustomRenderer())
                .distinct().map(renderer -> renderer.getClass().getSimpleName() + "@" + System.identityHashCode(renderer)).toList());
        if (items.isEmpty()) {
            return;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(items.get(0)));
        BackpackWrapper.fromStack(stack).setColors(0xFF2E7D32, 0xFFFBC02D);
        Block block = BuiltInRegistries.BLOCK.get(items.get(0));
        BlockColor blockColor = blockColors.colors.get(block);
        BackpackBlockEntity placed = new BackpackBlockEntity(stack);
        BlockPos pos = new BlockPos(0, 64, 0);
        for (int tint = -1; tint <= 2; tint++) {
            out.printf("tint %d of %s: stack %08X, placed %08X, no backpack there %08X%n", tint, items.get(0), itemColors.colors.get(stack.getItem()).getColor(stack, tint),
                    blockColor.getColor(block.defaultBlockState(), at -> placed, pos, tint), blockColor.getColor(block.defaultBlockState(), at -> null, pos, tint));
        }
        BackpackItem most = items.stream().map(id -> (BackpackItem) BuiltInRegistries.ITEM.get(id))
                .max(Comparator.comparingInt(BackpackItem::getNumberOfUpgradeSlots)).orElseThrow();
        ItemStack own = new ItemStack(ModBlocks.BACKPACK_ITEM.get());
        own.set("number_of_upgrade_slots", most.getNumberOfUpgradeSlots());
        showScreen(out, new ItemStack(most));
        showScreen(out, own);
    }

    private static void showScreen(PrintStream out, ItemStack backpack) {
        int upgradeSlots = BackpackWrapper.fromStack(backpack).getUpgradeHandler().getSlots();
        // Switchable upgrades in two of every three upgrade slots, every other one enabled
        backpack.set("upgrades", IntStream.range(0, upgradeSlots).filter(slot -> slot % 3 != 2).boxed().collect(Collectors.toMap(slot -> slot, slot -> slot % 2 == 0)));
        StorageScreenBase<?> screen = new StorageScreenBase<>(new StorageContainerMenuBase<>(BackpackWrapper.fromStack(backpack)));
        StorageContainerMenuBase<?> menu = screen.getMenu();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics);
        out.printf("screen of %s, %d upgrade slots, GUI height %d%n  upgrade slots at", BuiltInRegistries.ITEM.getKey(backpack.getItem()), upgradeSlots,
                Minecraft.getInstance().getWindow().getGuiScaledHeight());
        IntStream.range(0, upgradeSlots).mapToObj(slot -> menu.getSlot(menu.getFirstUpgradeSlot() + slot)).forEach(slot -> out.print(" " + slot.x + "," + slot.y));
        out.print("\n  switches at");
        screen.getUpgradeSwitches().forEach(button -> out.print(" " + button.getPosition().x() + "," + button.getPosition().y() + (button.getState() ? " on" : " off")));
        out.println("\n  background " + String.join(" | ", graphics.blits) + "\n  exclusion rectangle " + screen.getUpgradeSlotsRectangle().orElse(null));
    }

    // Reads the blockstates and models of the items' blocks, asks the client packs for the clips textures that
    // the models name and writes each under <gameDir>/<namespace>/textures/
    private void writeTextures(PrintStream out, List<ResourceLocation> items) throws IOException {
        Set<ResourceLocation> textures = new LinkedHashSet<>();
        for (ResourceLocation id : items) {
            JsonObject blockstate = json("assets/" + id.getNamespace() + "/blockstates/" + id.getPath() + ".json");
            for (Map.Entry<String, JsonElement> variant : blockstate.getAsJsonObject("variants").entrySet()) {
                clipsTexture(out, ResourceLocation.parse(variant.getValue().getAsJsonObject().get("model").getAsString()), textures);
            }
            clipsTexture(out, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()), textures);
        }
        List<PackResources> opened = packs.stream().map(Pack::open).toList();
        for (ResourceLocation texture : textures) {
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), "textures/" + texture.getPath() + ".png");
            Optional<IoSupplier<InputStream>> resource = opened.stream().map(pack -> pack.getResource(PackType.CLIENT_RESOURCES, file)).filter(Objects::nonNull).findFirst();
            Path target = gameDir.resolve(file.getNamespace()).resolve(file.getPath());
            Files.createDirectories(target.getParent());
            try (InputStream input = resource.orElseThrow(() -> new FileNotFoundException("no pack serves it")).get()) {
                Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
                out.println("texture " + file + " written to " + target);
            } catch (IOException error) {
                out.println("missing texture " + file + ": " + error);
            }
        }
        opened.forEach(PackResources::close);
    }

    private static void clipsTexture(PrintStream out, ResourceLocation model, Set<ResourceLocation> textures) throws IOException {
        JsonObject json = json("assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json");
        if (json.has("clipsTexture")) {
            textures.add(ResourceLocation.parse(json.get("clipsTexture").getAsString()));
        } else {
            clipsTexture(out, ResourceLocation.parse(json.get("parent").getAsString()), textures);
        }
    }

    private static JsonObject json(String path) throws IOException {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(ClassLoader.getSystemResourceAsStream(path), path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    // Finds the classes carrying each annotation by reading the class files, as NeoForge's scan does
    private static Map<String, List<String>> scan(Path classes) throws IOException {
        Map<String, List<String>> annotated = new HashMap<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        // Only annotations on the classes themselves are recorded, visible or not,
                        // keyed by descriptor such as Lnet/neoforged/fml/common/Mod;, while
                        // NeoForge's scan also records annotations on fields and methods.
                        annotated.computeIfAbsent(descriptor, key -> new ArrayList<>()).add(reader.getClassName().replace('/', '.'));
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        return annotated;
    }
}
