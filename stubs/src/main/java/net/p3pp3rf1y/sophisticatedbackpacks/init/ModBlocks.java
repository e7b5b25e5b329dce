// Stand-in for Sophisticated Backpacks' ModBlocks: its own backpack block and item, and the backpack block entity type.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

/**
 * Registers only the basic backpack here; the real class also registers the other backpack tiers.
 */
public final class ModBlocks {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "sophisticatedbackpacks");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "sophisticatedbackpacks");
    public static final DeferredHolder<Block, BackpackBlock> BACKPACK = BLOCKS.register("backpack", BackpackBlock::new);
    public static final DeferredHolder<Item, BackpackItem> BACKPACK_ITEM =
            ITEMS.register("backpack", () -> new BackpackItem(() -> 27, () -> 1, BACKPACK, properties -> properties));
    public static final Supplier<BlockEntityType<BackpackBlockEntity>> BACKPACK_TILE_TYPE =
            Lazy.of(() -> new BlockEntityType<>(Set.of(BACKPACK.get())));

    public static void registerHandlers(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }
}
