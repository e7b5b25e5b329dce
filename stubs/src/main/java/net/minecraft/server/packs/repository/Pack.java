// Stand-in for Minecraft's Pack: a resource pack known to the pack repository.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public final class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        // An error while opening or reading the pack propagates here, while Minecraft's version
        // logs it and returns null, as for a pack with no metadata.
        try (PackResources primary = resources.openPrimary(location)) {
            PackMetadataSection section = primary.getMetadataSection(PackMetadataSection.TYPE);
            if (section == null) {
                return null;
            }
            return new Pack(location, resources, new Metadata(section.description(), section.packFormat()), selectionConfig);
        }
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public PackLocationInfo location() {
        return location;
    }

    public PackSelectionConfig selectionConfig() {
        return selectionConfig;
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description, int packFormat) {
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
