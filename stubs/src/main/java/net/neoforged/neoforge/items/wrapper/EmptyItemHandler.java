// Stand-in for NeoForge's EmptyItemHandler: an inventory with no slots.
package net.neoforged.neoforge.items.wrapper;

import net.neoforged.neoforge.items.IItemHandler;

public final class EmptyItemHandler implements IItemHandler {
    public static final IItemHandler INSTANCE = new EmptyItemHandler();

    @Override
    public int getSlots() {
        return 0;
    }
}
