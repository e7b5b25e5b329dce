/*
 * Registers client-side hooks for the mod's backpack items and blocks, and each hook does nothing
 * unless Sbtc.hasLoadedIntegration() returns true. On the mod event bus it adds a built-in
 * resource pack backed by GeneratedTexturePack and attaches one shared BackpackItemStackRenderer
 * to every backpack item. It also installs color handlers for those items and blocks. Both color
 * handlers treat tint index 0 as the main color and 1 as the accent, and return -1 for any other
 * index.
 */
package github.erju312.sbtc.client;

import github.erju312.sbtc.ModContent;
import github.erju312.sbtc.Sbtc;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackItemStackRenderer;

@EventBusSubscriber(modid = Sbtc.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
	/**
	 * Fallback ARGB colors with full alpha, used by the block handler when no backpack block
	 * entity can be read.
	 */
	private static final int DEFAULT_MAIN_COLOR = 0xFFCC613A;
	private static final int DEFAULT_ACCENT_COLOR = 0xFF622E1A;

	private ClientEvents() {
	}

	@SubscribeEvent
	public static void addGeneratedTexturePack(AddPackFindersEvent event) {
		// Only client resource packs get the generated textures, so the server data pack pass of
		// this event is skipped.
		if (!Sbtc.hasLoadedIntegration() || event.getPackType() != PackType.CLIENT_RESOURCES) {
			return;
		}

		PackLocationInfo location = new PackLocationInfo(
				"sbtc:generated_textures",
				Component.translatable("pack.sbtc.generated_textures"),
				PackSource.BUILT_IN,
				Optional.empty());
		// Both openers ignore the location and metadata passed in and build a new
		// GeneratedTexturePack over the captured location.
		Pack.ResourcesSupplier resources = new Pack.ResourcesSupplier() {
			@Override
			public GeneratedTexturePack openPrimary(PackLocationInfo ignored) {
				return new GeneratedTexturePack(location);
			}

			@Override
			public GeneratedTexturePack openFull(PackLocationInfo ignored, Pack.Metadata metadata) {
				return new GeneratedTexturePack(location);
			}
		};
		// The selection config marks the pack as required, placed on top and fixed in position, so
		// its textures override lower packs and it cannot be disabled or moved.
		Pack pack = Pack.readMetaAndCreate(
				location,
				resources,
				PackType.CLIENT_RESOURCES,
				new PackSelectionConfig(true, Pack.Position.TOP, true));
		// A null result is treated as failure, so the error is logged and no repository source is
		// added.
		if (pack == null) {
			Sbtc.LOGGER.error("Could not create the generated material backpack texture pack");
			return;
		}

		event.addRepositorySource(consumer -> consumer.accept(pack));
	}

	@SubscribeEvent
	public static void registerBackpackItemRenderer(RegisterClientExtensionsEvent event) {
		if (!Sbtc.hasLoadedIntegration()) {
			return;
		}

		IClientItemExtensions extensions = new IClientItemExtensions() {
			// Lazy defers building the renderer until the first getCustomRenderer call, then
			// reuses that one instance for all registered items.
			private final Lazy<BlockEntityWithoutLevelRenderer> renderer = Lazy.of(() -> new BackpackItemStackRenderer(
					Minecraft.getInstance().getBlockEntityRenderDispatcher(),
					Minecraft.getInstance().getEntityModels()));

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return renderer.get();
			}
		};
		// Holders are resolved here, so their registry entries must already exist when this event
		// fires.
		Item[] items = ModContent.backpackItems().stream()
				.map(holder -> holder.get())
				.toArray(Item[]::new);
		event.registerItem(extensions, items);
	}

	@SubscribeEvent
	public static void registerBackpackItemColors(RegisterColorHandlersEvent.Item event) {
		if (!Sbtc.hasLoadedIntegration()) {
			return;
		}

		Item[] items = ModContent.backpackItems().stream()
				.map(holder -> holder.get())
				.toArray(Item[]::new);
		// Tint 0 is the main color, tint 1 the accent color
		event.register((stack, tintIndex) -> switch (tintIndex) {
			case 0 -> BackpackItem.getMainColor(stack);
			case 1 -> BackpackItem.getAccentColor(stack);
			default -> -1;
		}, items);
	}

	@SubscribeEvent
	public static void registerBackpackBlockColors(RegisterColorHandlersEvent.Block event) {
		if (!Sbtc.hasLoadedIntegration()) {
			return;
		}

		Block[] blocks = ModContent.backpackBlocks().stream()
				.map(holder -> holder.get())
				.toArray(Block[]::new);
		event.register((state, level, pos, tintIndex) -> {
			// Indices outside 0..1 return -1 before any block entity lookup.
			if (tintIndex < 0 || tintIndex > 1) {
				return -1;
			}

			// If level or pos is null, or the entity at pos is not a backpack, the defaults below
			// apply instead of the stored colors.
			if (level != null && pos != null && level.getBlockEntity(pos) instanceof BackpackBlockEntity backpack) {
				return tintIndex == 0 ? backpack.getBackpackWrapper().getMainColor() : backpack.getBackpackWrapper().getAccentColor();
			}

			return tintIndex == 0 ? DEFAULT_MAIN_COLOR : DEFAULT_ACCENT_COLOR;
		}, blocks);
	}
}
