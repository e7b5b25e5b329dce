// Stand-in for Minecraft's Slot: its position in a screen (x and y mutable, as NeoForge's access transformer leaves them).
package net.minecraft.world.inventory;

public class Slot {
    public int x;
    public int y;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
