/*
 * Stores the centres and start times of radiation zones in the level's data storage under a fixed
 * name, so RadiationManager can rebuild its zones after a reload. centers and startTimes are
 * parallel lists: index i of one pairs with index i of the other, and every add or remove touches
 * both. Zones are rebuilt with the same 450-block radius and SICK_DURATION lifetime that
 * RadiationManager uses.
 */
package shockwave;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public class RadiationSavedData extends SavedData {
    private static final String NAME = "shockwave_radiation";
    private final List<Vec3> centers = new ArrayList<>();
    private final List<Long> startTimes = new ArrayList<>();

    /**
     * This reads the stored data through load on first access, or creates an empty instance, and
     * returns the same object afterwards.
     */
    public static RadiationSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                RadiationSavedData::new,
                RadiationSavedData::load,
                null
        ), NAME);
    }

    public void addZone(Vec3 center, long time) {
        centers.add(center);
        startTimes.add(time);
    }

    public void clearExpired(long currentTime) {
        long duration = RadiationManager.SICK_DURATION;
        // The loop runs backwards so that removing index i does not shift indices still to be
        // visited; with an int argument, startTimes.remove removes by index, not by value.
        for (int i = centers.size() - 1; i >= 0; i--) {
            if (currentTime - startTimes.get(i) > duration) {
                centers.remove(i);
                startTimes.remove(i);
            }
        }
    }

    public List<RadiationManager.RadiationZone> getActiveZones(long currentTime) {
        long duration = RadiationManager.SICK_DURATION;
        List<RadiationManager.RadiationZone> result = new ArrayList<>();
        for (int i = 0; i < centers.size(); i++) {
            // The inclusive bound matches RadiationManager's strict expiry test.
            if (currentTime - startTimes.get(i) <= duration) {
                result.add(new RadiationManager.RadiationZone(centers.get(i), 450.0, startTimes.get(i), duration));
            }
        }
        return result;
    }

    public static RadiationSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        RadiationSavedData d = new RadiationSavedData();
        // Zone i is stored under the keys cx, cy, cz and st with i appended, such as cx0 and st0;
        // count says how many indices to read.
        int count = tag.getInt("count");
        for (int i = 0; i < count; i++) {
            d.centers.add(new Vec3(tag.getDouble("cx" + i), tag.getDouble("cy" + i), tag.getDouble("cz" + i)));
            d.startTimes.add(tag.getLong("st" + i));
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // count is written first so load knows how many indexed entries follow.
        tag.putInt("count", centers.size());
        for (int i = 0; i < centers.size(); i++) {
            tag.putDouble("cx" + i, centers.get(i).x);
            tag.putDouble("cy" + i, centers.get(i).y);
            tag.putDouble("cz" + i, centers.get(i).z);
            tag.putLong("st" + i, startTimes.get(i));
        }
        return tag;
    }
}
