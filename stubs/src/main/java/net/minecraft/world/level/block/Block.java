// Stand-in for Minecraft's Block, with its explosion resistance.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final float explosionResistance;
    private final BlockState defaultState = new BlockState(this);

    /**
     * Takes the resistance directly; Minecraft's Block reads it from its Properties.
     */
    public Block(float explosionResistance) {
        this.explosionResistance = explosionResistance;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
