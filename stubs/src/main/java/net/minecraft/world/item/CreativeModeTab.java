// Stand-in for Minecraft's CreativeModeTab.
package net.minecraft.world.item;

/**
 * Holds only the visibility enum; Minecraft's tab also has title, icon and items.
 */
public final class CreativeModeTab {
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }
}
