// Stand-in for Minecraft's Item, with the one property sbtc sets.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final boolean fireResistant;

    public Item(Properties properties) {
        this.fireResistant = properties.fireResistant;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    /**
     * Only fire resistance is kept; Minecraft's Properties also set stack size, durability and
     * more.
     */
    public static class Properties {
        private boolean fireResistant;

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }
    }
}
