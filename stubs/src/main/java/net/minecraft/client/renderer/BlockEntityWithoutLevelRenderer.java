// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer (no renderer here).
package net.minecraft.client.renderer;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;

public class BlockEntityWithoutLevelRenderer {
    /**
     * Both arguments are dropped; Minecraft's constructor keeps them for rendering items.
     */
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
    }
}
