// Stand-in for Sophisticated Backpacks' BackpackBlockEntity: a placed backpack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

public class BackpackBlockEntity extends BlockEntity {
    private final ItemStack backpack;

    public BackpackBlockEntity(ItemStack backpack) {
        this.backpack = backpack;
    }

    public IBackpackWrapper getBackpackWrapper() {
        return BackpackWrapper.fromStack(backpack);
    }
}
