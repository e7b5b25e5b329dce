// Stand-in for Minecraft's ItemStack: an item with its data components, named by string here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    private final Item item;
    private final Map<String, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
    }

    public Item getItem() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(String component, T defaultValue) {
        return (T) components.getOrDefault(component, defaultValue);
    }

    public void set(String component, Object value) {
        components.put(component, value);
    }
}
