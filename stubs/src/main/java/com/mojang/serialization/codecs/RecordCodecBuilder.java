// Stand-in for DataFixerUpper's class: builds a map codec of a record from its fields.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.Function;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    public record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
        public MapCodec<O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> factory) {
            return new MapCodec<>() {
                @Override
                public void encode(O value, Map<String, Object> map) {
                    f1.write(value, map);
                    f2.write(value, map);
                    f3.write(value, map);
                    f4.write(value, map);
                    f5.write(value, map);
                }

                @Override
                public O decode(Map<String, Object> map) {
                    // A failing field throws out of decode here, where DataFixerUpper's record
                    // codec returns a DataResult error instead.
                    return factory.apply(f1.field.decode(map), f2.field.decode(map), f3.field.decode(map),
                            f4.field.decode(map), f5.field.decode(map));
                }
            };
        }
    }

    private void write(O value, Map<String, Object> map) { field.encode(getter.apply(value), map); }
}
