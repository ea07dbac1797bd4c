// Stand-in for the host's class: the key of a registry.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(location);
    }

    public ResourceLocation location() { return location; }
    /**
     * The game's toString also names the registry before the location.
     */
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
