// Stand-in for Sophisticated Backpacks' BackpackLinkedStorageResolver: no server runs here, so no stack has a
// server-side canonical host and every wrapper comes from the stack itself.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public final class BackpackLinkedStorageResolver {
    public static Optional<IBackpackWrapper> resolveServerCanonicalHost(ItemStack stack) {
        return Optional.empty();
    }
}
