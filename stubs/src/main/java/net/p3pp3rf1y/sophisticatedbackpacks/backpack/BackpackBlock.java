// Stand-in for Sophisticated Backpacks' BackpackBlock.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.level.block.Block;

public class BackpackBlock extends Block {
    public BackpackBlock() {
        this(0.8F);
    }

    public BackpackBlock(float explosionResistance) {
        super(explosionResistance);
    }
}
