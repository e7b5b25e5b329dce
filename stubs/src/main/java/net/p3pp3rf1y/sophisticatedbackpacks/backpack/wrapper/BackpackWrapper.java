// Stand-in for Sophisticated Backpacks' BackpackWrapper: reads and writes a backpack stack's data components.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public final class BackpackWrapper implements IBackpackWrapper {
    private final ItemStack stack;

    private BackpackWrapper(ItemStack stack) {
        this.stack = stack;
    }

    public static IBackpackWrapper fromStack(ItemStack stack) {
        return new BackpackWrapper(stack);
    }

    @Override
    public ItemStack getWrappedStorageStack() {
        return stack;
    }

    @Override
    public Optional<UUID> getContentsUuid() {
        return Optional.ofNullable(stack.getOrDefault("contents_uuid", null));
    }

    @Override
    public IItemHandler getInventoryForInputOutput() {
        if (getContentsUuid().isEmpty()) {
            stack.set("contents_uuid", UUID.randomUUID());
        }
        int slots = stack.getOrDefault("number_of_inventory_slots", ((BackpackItem) stack.getItem()).getNumberOfSlots());
        return () -> slots;
    }

    @Override
    public IItemHandler getUpgradeHandler() {
        int slots = stack.getOrDefault("number_of_upgrade_slots", ((BackpackItem) stack.getItem()).getNumberOfUpgradeSlots());
        return () -> slots;
    }

    @Override
    public Optional<IFluidHandlerItem> getItemFluidHandler() {
        return Optional.of(() -> stack);
    }

    @Override
    public Optional<IEnergyStorage> getEnergyStorage() {
        return Optional.of(() -> stack.getOrDefault("energy", 0));
    }

    @Override
    public int getMainColor() {
        return stack.getOrDefault("main_color", 0xFFCC613A);
    }

    @Override
    public int getAccentColor() {
        return stack.getOrDefault("accent_color", 0xFF622E1A);
    }

    @Override
    public void setColors(int mainColor, int accentColor) {
        stack.set("main_color", mainColor);
        stack.set("accent_color", accentColor);
    }
}
