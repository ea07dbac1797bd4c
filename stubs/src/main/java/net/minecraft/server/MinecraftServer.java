// Stand-in for the host's class: the integrated server. Starting it loads the server configs of the
// world; each tick ticks the levels, then posts ServerTickEvent.Post. Saving saves each level.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldPath.resolve("serverconfig"));
    }

    public Path getWorldPath() { return worldPath; }

    /** Returns the level's place among the server's levels. */
    public int addLevel(ServerLevel level) {
        levels.add(level);
        return levels.size() - 1;
    }

    public Iterable<ServerLevel> getAllLevels() { return levels; }

    public void tickServer() {
        for (ServerLevel level : levels) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAllChunks() {
        for (ServerLevel level : levels) level.save();
    }
}
