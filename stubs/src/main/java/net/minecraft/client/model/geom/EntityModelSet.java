// Stand-in for Minecraft's EntityModelSet (no renderer here).
package net.minecraft.client.model.geom;

public final class EntityModelSet {
}
