// Stand-in for Sophisticated Core's StorageScreenBase: its single-column upgrade panel beside the storage window.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

public class StorageScreenBase<S extends StorageContainerMenuBase<?>> {
    private static final int UPGRADE_SLOT_HEIGHT = 16;
    private final S menu;
    private final int numberOfUpgradeSlots;
    private final Set<ToggleButton<Boolean>> upgradeSwitches = new LinkedHashSet<>();
    private final int leftX;
    private final int topY;

    public StorageScreenBase(S menu) {
        this.menu = menu;
        this.numberOfUpgradeSlots = menu.getNumberOfUpgradeSlots();
        Window window = Minecraft.getInstance().getWindow();
        // The window is taken as a fixed 176 by 166 here, unlike the real screen, whose position
        // follows its own image size.
        this.leftX = (window.getGuiScaledWidth() - 176) / 2;
        this.topY = (window.getGuiScaledHeight() - 166) / 2;
        updateUpgradeSlotsPositions();
        addUpgradeSwitches();
    }

    public S getMenu() {
        return menu;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getTopY() {
        return topY;
    }

    public Set<ToggleButton<Boolean>> getUpgradeSwitches() {
        return upgradeSwitches;
    }

    /**
     * Only the upgrade panel background is drawn here, unlike the real container screen, which
     * also draws its slots, widgets and tooltips.
     */
    public void render(GuiGraphics guiGraphics) {
        drawUpgradeBackground(guiGraphics);
    }

    protected void updateUpgradeSlotsPositions() {
        for (int upgradeSlot = 0; upgradeSlot < numberOfUpgradeSlots; upgradeSlot++) {
            Slot slot = menu.getSlot(menu.getFirstUpgradeSlot() + upgradeSlot);
            slot.x = -15;
            slot.y = 6 + UPGRADE_SLOT_HEIGHT * upgradeSlot;
        }
    }

    protected int getUpgradeHeightWithoutBottom() {
        return 6 + numberOfUpgradeSlots * UPGRADE_SLOT_HEIGHT;
    }

    protected void addUpgradeSwitches() {
        for (int slot = 0; slot < numberOfUpgradeSlots; slot++) {
            if (menu.canDisableUpgrade(slot)) {
                final int finalSlot = slot;
                upgradeSwitches.add(new ToggleButton<>(new Position(leftX - 22, topY + 8 + UPGRADE_SLOT_HEIGHT * slot)) {
                    @Override
                    public Boolean getState() {
                        return menu.getUpgradeEnabled(finalSlot);
                    }
                });
            }
        }
    }

    protected void drawUpgradeBackground(GuiGraphics guiGraphics) {
        int height = getUpgradeHeightWithoutBottom();
        guiGraphics.blit(GuiHelper.GUI_CONTROLS, leftX - 21, topY, 0F, 0F, 26, 4, 256, 256);
        guiGraphics.blit(GuiHelper.GUI_CONTROLS, leftX - 21, topY + 4, 0F, 4F, 25, height - 4, 256, 256);
        guiGraphics.blit(GuiHelper.GUI_CONTROLS, leftX - 21, topY + height, 0F, 198F, 25, 6, 256, 256);
        for (int slot = 0; slot < numberOfUpgradeSlots; slot++) {
            if (menu.canDisableUpgrade(slot)) {
                guiGraphics.blit(GuiHelper.GUI_CONTROLS, leftX - 25, topY + 5 + UPGRADE_SLOT_HEIGHT * slot, 0F, 204F, 7, 18, 256, 256);
            }
        }
    }

    public Optional<Rect2i> getUpgradeSlotsRectangle() {
        int switchWidth = upgradeSwitches.isEmpty() ? 0 : 4;
        return GuiHelper.getPositiveRectangle(leftX - 21 - switchWidth, topY, 25, getUpgradeHeightWithoutBottom() + 7);
    }
}
