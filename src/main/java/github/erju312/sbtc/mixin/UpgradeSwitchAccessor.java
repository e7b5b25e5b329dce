package github.erju312.sbtc.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase$1", remap = false)
public interface UpgradeSwitchAccessor {
    // Slot index captured by the anonymous upgrade switch class
    @Accessor(value = "val$finalSlot", remap = false)
    int sbtc$getUpgradeSlotIndex();
}
