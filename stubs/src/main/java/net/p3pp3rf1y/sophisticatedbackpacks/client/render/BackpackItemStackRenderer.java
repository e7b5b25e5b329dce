// Stand-in for Sophisticated Backpacks' BackpackItemStackRenderer (no renderer here).
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;

/**
 * Draws nothing here; the real renderer draws the backpack model.
 */
public class BackpackItemStackRenderer extends BlockEntityWithoutLevelRenderer {
    public BackpackItemStackRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
    }
}
