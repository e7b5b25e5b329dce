// Stand-in for Minecraft's MetadataSectionSerializer: names a section of pack.mcmeta.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
    String getMetadataSectionName();
}
