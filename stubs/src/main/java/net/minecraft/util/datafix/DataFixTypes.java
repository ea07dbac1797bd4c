// Stand-in for the host's enum: the data-fixer kind of saved data (none is upgraded here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
