// Stand-in for Sophisticated Core's StorageContainerMenuBase: the storage's inventory slots, then its upgrade slots.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class StorageContainerMenuBase<S extends IStorageWrapper> {
    private final S storageWrapper;
    private final List<Slot> slots = new ArrayList<>();

    public StorageContainerMenuBase(S storageWrapper) {
        this.storageWrapper = storageWrapper;
        for (int slot = 0; slot < getFirstUpgradeSlot() + getNumberOfUpgradeSlots(); slot++) {
            // Only storage and upgrade slots are made here; the real menu also holds the player's
            // inventory slots.
            slots.add(new Slot(8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
    }

    public S getStorageWrapper() {
        return storageWrapper;
    }

    public int getFirstUpgradeSlot() {
        return storageWrapper.getInventoryForInputOutput().getSlots();
    }

    public int getNumberOfUpgradeSlots() {
        return storageWrapper.getUpgradeHandler().getSlots();
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    // The stack's "upgrades" component maps each upgrade slot holding a switchable upgrade to whether it is enabled
    public boolean canDisableUpgrade(int upgradeSlot) {
        return upgrades().containsKey(upgradeSlot);
    }

    public boolean getUpgradeEnabled(int upgradeSlot) {
        return upgrades().getOrDefault(upgradeSlot, false);
    }

    private Map<Integer, Boolean> upgrades() {
        return storageWrapper.getWrappedStorageStack().getOrDefault("upgrades", Map.of());
    }
}
