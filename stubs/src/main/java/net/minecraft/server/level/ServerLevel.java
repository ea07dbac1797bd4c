// Stand-in for the host's class: a server world. Particles sent are kept as a count and the latest,
// with where the latest starts and how it moves once the client spawns it;
// its game time is saved to <world>/level<n>.time, n its place among the server's levels.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final Path timeFile;

    public int particleCount;
    public ParticleOptions lastParticle;
    public Vec3 lastParticlePos, lastParticleMotion;

    /** A level of the server's world; built again over the same world folder, it reads its saved data and game time back. */
    public ServerLevel(MinecraftServer server, int halfSize, int groundY) {
        super(false, halfSize, groundY);
        this.dataStorage = new DimensionDataStorage(server.getWorldPath().resolve("data"));
        this.timeFile = server.getWorldPath().resolve("level" + server.addLevel(this) + ".time");
        try {
            if (Files.exists(timeFile)) gameTime = Long.parseLong(Files.readString(timeFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        dataStorage.save();
        try {
            Files.writeString(timeFile, Long.toString(gameTime));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    public void tick() {
        gameTime++;
        tickEntities();
    }

    /**
     * Sent when the player is within 32 blocks, or 512 with longDistance. With a count of 0 the
     * client spawns one particle at x, y, z moving by the distances times speed; else each of count
     * particles starts spread around x, y, z by the distances and moves at random, scaled by speed.
     */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean longDistance,
            double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        if (player.level() != this) return false;
        double range = longDistance ? 512.0 : 32.0;
        if (player.distanceToSqr(x, y, z) >= range * range) return false;
        particleCount++;
        lastParticle = options;
        if (count == 0) {
            lastParticlePos = new Vec3(x, y, z);
            lastParticleMotion = new Vec3(xDist * speed, yDist * speed, zDist * speed);
        } else {
            lastParticlePos = new Vec3(x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist);
            lastParticleMotion = new Vec3(random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
        return true;
    }
}
