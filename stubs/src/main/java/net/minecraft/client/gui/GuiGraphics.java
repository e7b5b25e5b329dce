// Stand-in for Minecraft's GuiGraphics: records the blits instead of drawing them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class GuiGraphics {
    public final List<String> blits = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blits.add(x + "," + y + " " + width + "x" + height + " uv " + (int) u + "," + (int) v);
    }
}
