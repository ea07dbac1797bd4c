// Stand-in for the host's interface: access to the registries while (de)serialising.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() { };
    }
}
