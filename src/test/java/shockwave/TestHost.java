/*
 * Shared setup for the tests: mod loading once per JVM, a server over a world folder with an
 * optional server config, and players and blocks placed at the GROUND height. Tests call load in
 * their @BeforeAll, build a server, a level and a scene, then advance it with tick.
 */
package shockwave;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Loads the mod once per JVM, as the host does, and sets up small scenes. */
final class TestHost {
    static final int GROUND = 64;
    private static boolean loaded;

    static synchronized void load() throws Exception {
        // If loadMods throws, loaded stays false and the next call tries again; synchronized keeps
        // two test classes from loading at once.
        if (!loaded) ModLoader.loadMods(Dist.CLIENT);
        loaded = true;
    }

    /** A server over a new world folder; the server config, when given, is written there first. */
    static MinecraftServer server(Path world, String serverConfig) throws Exception {
        if (serverConfig != null) {
            Files.createDirectories(world.resolve("serverconfig"));
            // The file is written before the server is constructed, which is when the tests expect
            // it to be read.
            Files.writeString(world.resolve("serverconfig/shockwave_explosion-server.toml"), serverConfig);
        }
        return new MinecraftServer(world);
    }

    static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, GROUND, z);
        level.addFreshEntity(player);
        return player;
    }

    static BlockPos place(ServerLevel level, Block block, int x, int z) {
        BlockPos pos = new BlockPos(x, GROUND, z);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    private TestHost() { }
}
