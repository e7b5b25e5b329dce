// Stand-in for Minecraft's BlockEntityRenderDispatcher (no renderer here).
package net.minecraft.client.renderer.blockentity;

public final class BlockEntityRenderDispatcher {
}
