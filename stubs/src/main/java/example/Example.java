// The host's part of a run, in short: loads the mod as NeoForge does, starts a server with a flat
// stone world and one player, lights a 100-ton filler with flint and steel, ticks until the wave
// is done and prints what came of it.
package example;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        int ground = 64;
        ServerLevel level = new ServerLevel(server, 160, ground);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(120.5, ground, 0.5);
        level.addFreshEntity(player);

        Block filler = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("shockwave_explosion", "100_ton_filler"));
        BlockPos pos = new BlockPos(0, ground, 0);
        level.setBlockAndUpdate(pos, filler.defaultBlockState());
        float healthBefore = player.getHealth();
        level.getBlockState(pos).getBlock().onCaughtFire(level.getBlockState(pos), level, pos, null, player);
        Level.PlayedSound heard = null;
        for (int tick = 0; tick < 400; tick++) {
            server.tickServer();
            Level.PlayedSound sound = level.lastSound;
            if (sound != null && sound.x() == player.getX() && sound.z() == player.getZ()) heard = sound;
        }

        int broken = 0;
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                for (int y = ground - 12; y < ground; y++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.isAir()) broken++;
                }
            }
        }
        System.out.println("Blocks broken: " + broken);
        System.out.printf("Player health: %.1f before, %.1f after%n", healthBefore, player.getHealth());
        System.out.println(heard == null ? "The player heard no blast."
                : String.format("The player was sent %s at volume %.2f", heard.sound().getLocation(), heard.volume()));
    }
}
