// Stand-in for Sophisticated Core's IStorageWrapper: a storage stack's contents, upgrades and colours.
package net.p3pp3rf1y.sophisticatedcore.api;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public interface IStorageWrapper {
    ItemStack getWrappedStorageStack();

    Optional<UUID> getContentsUuid();

    IItemHandler getInventoryForInputOutput();

    IItemHandler getUpgradeHandler();

    int getMainColor();

    int getAccentColor();

    void setColors(int mainColor, int accentColor);
}
