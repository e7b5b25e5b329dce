/*
 * Lets an inventory Slot's x and y position be rewritten after construction, which the storage
 * screen mixin uses to relocate upgrade slots.
 */
package github.erju312.sbtc.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Slot.class)
public interface SlotPositionAccessor {
    @Mutable
    @Accessor("x")
    void sbtc$setX(int x);

    @Mutable
    @Accessor("y")
    void sbtc$setY(int y);
}
