// Stand-in for the host's class: an entity's values that are sent to clients. Packed values travel
// through their serializer's codec.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final Object[] values;
    private final EntityDataSerializer<?>[] serializers;

    private SynchedEntityData(Object[] values, EntityDataSerializer<?>[] serializers) {
        this.values = values;
        this.serializers = serializers;
    }

    /** Ids count up per class, after those of its superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // Ids have no upper bound here; the game's defineId throws once an id passes 254.
        int id = ID_COUNTS.computeIfAbsent(owner, c -> {
            for (Class<?> s = c.getSuperclass(); s != null; s = s.getSuperclass()) {
                if (ID_COUNTS.containsKey(s)) return ID_COUNTS.get(s);
            }
            return 0;
        });
        ID_COUNTS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values[accessor.id()]; }

    /**
     * Stores the value without comparing it to the old one, marking it dirty or telling the
     * entity; the game's set does all three when the value changes.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) { values[accessor.id()] = value; }

    /** Every value, written with its codec. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<DataValue> packAll() {
        List<DataValue> packed = new ArrayList<>();
        for (int id = 0; id < values.length; id++) {
            if (values[id] == null) continue;
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            ((StreamCodec) serializers[id].codec()).encode(buf, values[id]);
            packed.add(new DataValue(id, serializers[id], buf));
        }
        return packed;
    }

    public void assignValues(List<DataValue> packed) {
        for (DataValue v : packed) values[v.id()] = v.serializer().codec().decode(new RegistryFriendlyByteBuf(v.buf()));
    }

    public record DataValue(int id, EntityDataSerializer<?> serializer, io.netty.buffer.ByteBuf buf) { }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataSerializer<?>> serializers = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            values.put(accessor.id(), value);
            serializers.put(accessor.id(), accessor.serializer());
            return this;
        }

        public SynchedEntityData build() {
            // Undefined ids below the largest stay null here; the game's builder throws for each
            // id it leaves undefined.
            int size = values.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] array = new Object[size];
            EntityDataSerializer<?>[] ser = new EntityDataSerializer<?>[size];
            values.forEach((id, v) -> array[id] = v);
            serializers.forEach((id, s) -> ser[id] = s);
            return new SynchedEntityData(array, ser);
        }
    }
}
