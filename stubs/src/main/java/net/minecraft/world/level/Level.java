// Stand-in for the host's class: a world of blocks over a flat ground, with its entities. Sounds
// and game events are kept as counts and the latest, for the scene to read.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final int MIN_Y = -64, MAX_Y = 320;

    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public record GameEventAt(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) { }

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final int halfSize, groundY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    public int soundCount;
    public PlayedSound lastSound;
    public int gameEventCount;
    public GameEventAt lastGameEvent;

    /** Stone from the bedrock floor at MIN_Y up to groundY - 1, air above, within halfSize of x = z = 0. */
    protected Level(boolean isClientSide, int halfSize, int groundY) {
        this.isClientSide = isClientSide;
        this.halfSize = halfSize;
        this.groundY = groundY;
    }

    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }

    public boolean isLoaded(BlockPos pos) {
        return Math.abs(pos.getX()) <= halfSize && Math.abs(pos.getZ()) <= halfSize && pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Plain air outside the area; the game gives void air above or below the build height.
        if (!isLoaded(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.getY() == MIN_Y ? Blocks.BEDROCK : pos.getY() < groundY ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** The new state learns it was placed; flag 1 tells the six neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (!isLoaded(pos) || old.equals(state)) return false;
        blocks.put(pos.immutable(), state);
        // Runs on client levels too; the game calls onPlace only on the server.
        state.onPlace(this, pos, old, false);
        if ((flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                getBlockState(n).handleNeighborChanged(this, n, state.getBlock(), pos, false);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Always air with flags 3 and isMoving ignored; the game leaves the block's fluid, such as
     * water, in its place.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Any neighbour that is a signal source counts; the game asks each neighbour for a
            // signal strength above zero, and also counts power passed through solid blocks.
            if (getBlockState(pos.relative(d)).isSignalSource()) return true;
        }
        return false;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    /** Ticks each entity that is not removed, then drops the removed ones. */
    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundCount++;
        lastSound = new PlayedSound(except, x, y, z, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {
        gameEventCount++;
        lastGameEvent = new GameEventAt(entity, event, pos);
    }
}
