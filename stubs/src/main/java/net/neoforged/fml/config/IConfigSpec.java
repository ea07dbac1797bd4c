// Stand-in for FML's interface: a config's layout, filled from a config file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Takes each value from the file where it is present and valid, else its default. */
    void load(UnmodifiableConfig config);
}
