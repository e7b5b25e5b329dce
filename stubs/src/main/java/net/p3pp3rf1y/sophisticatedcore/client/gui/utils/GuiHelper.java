// Stand-in for Sophisticated Core's GuiHelper.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import java.util.Optional;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;

public final class GuiHelper {
    public static final ResourceLocation GUI_CONTROLS = ResourceLocation.fromNamespaceAndPath("sophisticatedcore", "textures/gui/gui_controls.png");

    public static Optional<Rect2i> getPositiveRectangle(int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int visibleWidth = width - (left - x);
        int visibleHeight = height - (top - y);
        return visibleWidth > 0 && visibleHeight > 0 ? Optional.of(new Rect2i(left, top, visibleWidth, visibleHeight)) : Optional.empty();
    }
}
