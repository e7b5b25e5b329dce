// Stand-in for Sophisticated Backpacks' BackpackItem: its slot counts and the stack's colours.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.util.function.IntSupplier;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

public class BackpackItem extends Item {
    private final IntSupplier numberOfSlots;
    private final IntSupplier numberOfUpgradeSlots;

    /**
     * The block supplier is ignored in this stub, unlike Sophisticated Backpacks, which keeps it
     * for the block the backpack places.
     */
    public BackpackItem(IntSupplier numberOfSlots, IntSupplier numberOfUpgradeSlots, Supplier<BackpackBlock> blockSupplier,
            UnaryOperator<Properties> updateProperties) {
        super(updateProperties.apply(new Properties()));
        this.numberOfSlots = numberOfSlots;
        this.numberOfUpgradeSlots = numberOfUpgradeSlots;
    }

    public int getNumberOfSlots() {
        return numberOfSlots.getAsInt();
    }

    public int getNumberOfUpgradeSlots() {
        return numberOfUpgradeSlots.getAsInt();
    }

    public static int getMainColor(ItemStack stack) {
        return BackpackWrapper.fromStack(stack).getMainColor();
    }

    public static int getAccentColor(ItemStack stack) {
        return BackpackWrapper.fromStack(stack).getAccentColor();
    }
}
