// Stand-in for FML's class: keeps the registered configs and loads them from their files.
package net.neoforged.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) { configs.add(config); }

    /** Reads {@code <dir>/<modid>-<type>.toml} where it exists, else the defaults, then posts Loading. */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            Path file = dir.resolve(config.getFileName());
            if (Files.exists(file)) {
                try (FileConfig data = FileConfig.of(file, TomlFormat.instance())) {
                    data.load();
                    config.getSpec().load(data);
                }
            } else {
                config.getSpec().load(Config.inMemory());
            }
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }
}
