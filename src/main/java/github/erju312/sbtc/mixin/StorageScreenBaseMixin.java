/*
 * Rearranges the upgrade panel of the storage screen into several columns, but only when the
 * opened storage item's registry namespace is this mod's ID; other storages keep the original
 * behaviour. Every injection derives the same column count from the upgrade slot count and the
 * GUI-scaled window height, then maps slot index i to column i / rows and row i % rows. Columns
 * grow leftward from the screen edge. Slot positions, switch positions, panel height, background
 * drawing and the panel rectangle all use that mapping, so changing one formula without the others
 * misaligns slots, switches and background.
 */
package github.erju312.sbtc.mixin;

import github.erju312.sbtc.Sbtc;

import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StorageScreenBase.class, remap = false)
public abstract class StorageScreenBaseMixin {
    /**
     * With this many upgrade slots or more, at least two columns are used even when the screen is
     * tall enough for one.
     */
    private static final int SBTC_MULTI_COLUMN_THRESHOLD = 11;
    /**
     * Horizontal step between columns; each further column sits this many pixels further left.
     */
    private static final int SBTC_UPGRADE_COLUMN_WIDTH = 25;
    private static final int SBTC_UPGRADE_SLOT_HEIGHT = 16;
    /**
     * Panel height that does not depend on the row count, used both when limiting rows to the
     * screen and in the panel rectangle.
     */
    private static final int SBTC_UPGRADE_PANEL_FIXED_HEIGHT = 13;

    @Shadow
    @Final
    private int numberOfUpgradeSlots;

    @Shadow
    @Final
    private Set<ToggleButton<Boolean>> upgradeSwitches;

    /**
     * Fills columns top to bottom; with 6 rows, slot 7 lands in column 1, row 1, at x = -15 - 25 =
     * -40 and y = 6 + 16 = 22.
     */
    @Inject(method = "updateUpgradeSlotsPositions", at = @At("HEAD"), cancellable = true)
    private void sbtc$positionUpgradeSlots(CallbackInfo ci) {
        if (!sbtc$isSbtcBackpack()) {
            return;
        }

        StorageContainerMenuBase<?> menu = sbtc$getMenu();
        int rows = sbtc$getRowsPerColumn();
        int firstUpgradeSlot = menu.getFirstUpgradeSlot();
        for (int upgradeSlot = 0; upgradeSlot < numberOfUpgradeSlots; upgradeSlot++) {
            int column = upgradeSlot / rows;
            int row = upgradeSlot % rows;
            SlotPositionAccessor slotPosition = (SlotPositionAccessor) menu.getSlot(firstUpgradeSlot + upgradeSlot);
            slotPosition.sbtc$setX(-15 - SBTC_UPGRADE_COLUMN_WIDTH * column);
            slotPosition.sbtc$setY(6 + SBTC_UPGRADE_SLOT_HEIGHT * row);
        }
        // Cancelling stops the original method from overwriting the positions just set.
        ci.cancel();
    }

    @Inject(method = "getUpgradeHeightWithoutBottom", at = @At("RETURN"), cancellable = true)
    private void sbtc$limitUpgradePanelHeight(CallbackInfoReturnable<Integer> cir) {
        if (sbtc$isSbtcBackpack()) {
            // Replaces the original result with the height of one column, e.g. 6 + 10 * 16 = 166
            // for 10 rows.
            cir.setReturnValue(6 + sbtc$getRowsPerColumn() * SBTC_UPGRADE_SLOT_HEIGHT);
        }
    }

    @Inject(method = "addUpgradeSwitches", at = @At("TAIL"))
    private void sbtc$positionUpgradeSwitches(CallbackInfo ci) {
        if (!sbtc$isSbtcBackpack()) {
            return;
        }

        StorageScreenBase<?> screen = sbtc$getScreen();
        int rows = sbtc$getRowsPerColumn();
        for (ToggleButton<Boolean> upgradeSwitch : upgradeSwitches) {
            // The index captured by the anonymous switch class ties each switch to its slot, so it
            // gets the same column and row.
            int upgradeSlot = ((UpgradeSwitchAccessor) upgradeSwitch).sbtc$getUpgradeSlotIndex();
            int column = upgradeSlot / rows;
            int row = upgradeSlot % rows;
            upgradeSwitch.setPosition(new Position(
                    screen.getLeftX() - 22 - SBTC_UPGRADE_COLUMN_WIDTH * column,
                    screen.getTopY() + 8 + SBTC_UPGRADE_SLOT_HEIGHT * row
            ));
        }
    }

    @Inject(method = "drawUpgradeBackground", at = @At("HEAD"), cancellable = true)
    private void sbtc$drawMultiColumnUpgradeBackground(GuiGraphics guiGraphics, CallbackInfo ci) {
        int columns = sbtc$getColumnCount();
        // With a single column the original background is drawn unchanged.
        if (!sbtc$isSbtcBackpack() || columns <= 1) {
            return;
        }

        StorageScreenBase<?> screen = sbtc$getScreen();
        StorageContainerMenuBase<?> menu = sbtc$getMenu();
        int rows = sbtc$getRowsPerColumn();
        int heightWithoutBottom = 6 + rows * SBTC_UPGRADE_SLOT_HEIGHT;
        for (int column = 0; column < columns; column++) {
            int x = screen.getLeftX() - 21 - SBTC_UPGRADE_COLUMN_WIDTH * column;
            // Each column is drawn as three strips copied from the controls texture: a 4-pixel
            // top, a body reaching heightWithoutBottom, and a 6-pixel bottom taken from v = 198.
            guiGraphics.blit(GuiHelper.GUI_CONTROLS, x, screen.getTopY(), 0F, 0F, 26, 4, 256, 256);
            guiGraphics.blit(
                    GuiHelper.GUI_CONTROLS,
                    x,
                    screen.getTopY() + 4,
                    0F,
                    4F,
                    SBTC_UPGRADE_COLUMN_WIDTH,
                    heightWithoutBottom - 4,
                    256,
                    256
            );
            guiGraphics.blit(
                    GuiHelper.GUI_CONTROLS,
                    x,
                    screen.getTopY() + heightWithoutBottom,
                    0F,
                    198F,
                    SBTC_UPGRADE_COLUMN_WIDTH,
                    6,
                    256,
                    256
            );
        }

        // A switch background directly below another one in the same column starts one pixel
        // lower, is one pixel shorter and is taken from one texture row further down; the flag
        // resets at row 0 because each column starts fresh.
        boolean previousSlotHadSwitch = false;
        for (int upgradeSlot = 0; upgradeSlot < numberOfUpgradeSlots; upgradeSlot++) {
            int column = upgradeSlot / rows;
            int row = upgradeSlot % rows;
            if (row == 0) {
                previousSlotHadSwitch = false;
            }
            if (menu.canDisableUpgrade(upgradeSlot)) {
                int switchOffset = previousSlotHadSwitch ? 1 : 0;
                guiGraphics.blit(
                        GuiHelper.GUI_CONTROLS,
                        screen.getLeftX() - 25 - SBTC_UPGRADE_COLUMN_WIDTH * column,
                        screen.getTopY() + 5 + row * SBTC_UPGRADE_SLOT_HEIGHT + switchOffset,
                        0F,
                        204 + switchOffset,
                        7,
                        18 - switchOffset,
                        256,
                        256
                );
                previousSlotHadSwitch = true;
            } else {
                previousSlotHadSwitch = false;
            }
        }
        // Cancelling skips the original single-column background.
        ci.cancel();
    }

    @Inject(method = "getUpgradeSlotsRectangle", at = @At("HEAD"), cancellable = true)
    private void sbtc$getMultiColumnUpgradeRectangle(CallbackInfoReturnable<Optional<Rect2i>> cir) {
        int columns = sbtc$getColumnCount();
        if (!sbtc$isSbtcBackpack() || columns <= 1) {
            return;
        }

        StorageScreenBase<?> screen = sbtc$getScreen();
        int switchWidth = this.upgradeSwitches.isEmpty() ? 0 : 4;
        // Left edge of the leftmost column, widened by 4 pixels when switches exist; with 2
        // columns and switches, x = left - 21 - 25 - 4 = left - 50.
        int x = screen.getLeftX() - 21 - SBTC_UPGRADE_COLUMN_WIDTH * (columns - 1) - switchWidth;
        int height = SBTC_UPGRADE_PANEL_FIXED_HEIGHT + sbtc$getRowsPerColumn() * SBTC_UPGRADE_SLOT_HEIGHT;
        cir.setReturnValue(GuiHelper.getPositiveRectangle(
                x,
                screen.getTopY(),
                SBTC_UPGRADE_COLUMN_WIDTH * columns,
                height
        ));
    }

    /**
     * Rows allowed by the screen are (scaled height - 13 - 10) / 16, at least 1; for a height of
     * 240 that is 13, so 20 slots need (20 + 12) / 13 = 2 columns. Zero or fewer slots give one
     * column.
     */
    private int sbtc$getColumnCount() {
        if (this.numberOfUpgradeSlots <= 0) {
            return 1;
        }

        int maximumRows = Math.max(1, (Minecraft.getInstance().getWindow().getGuiScaledHeight()
                - SBTC_UPGRADE_PANEL_FIXED_HEIGHT - 10) / SBTC_UPGRADE_SLOT_HEIGHT);
        int columnsRequiredByScreenHeight = Math.max(1, (this.numberOfUpgradeSlots + maximumRows - 1) / maximumRows);
        int minimumColumns = this.numberOfUpgradeSlots >= SBTC_MULTI_COLUMN_THRESHOLD ? 2 : 1;
        return Math.max(minimumColumns, columnsRequiredByScreenHeight);
    }

    /**
     * Ceiling division spreads slots evenly, e.g. 20 slots over 2 columns give 10 rows and 11
     * slots over 2 give 6; never below 1, which keeps the callers' division and modulo by rows
     * from dividing by zero.
     */
    private int sbtc$getRowsPerColumn() {
        int columns = sbtc$getColumnCount();
        return Math.max(1, (this.numberOfUpgradeSlots + columns - 1) / columns);
    }

    /**
     * Compares the namespace of the wrapped storage stack's item registry key with this mod's ID.
     */
    private boolean sbtc$isSbtcBackpack() {
        return Sbtc.MOD_ID.equals(BuiltInRegistries.ITEM.getKey(sbtc$getMenu().getStorageWrapper().getWrappedStorageStack().getItem()).getNamespace());
    }

    private StorageScreenBase<?> sbtc$getScreen() {
        // The cast goes through Object because this class is only a StorageScreenBase once the
        // mixin is applied at runtime.
        return (StorageScreenBase<?>) (Object) this;
    }

    private StorageContainerMenuBase<?> sbtc$getMenu() {
        return sbtc$getScreen().getMenu();
    }
}
