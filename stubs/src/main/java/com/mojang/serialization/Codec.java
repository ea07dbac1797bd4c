// Stand-in for DataFixerUpper's interface: converts a value to and from a plain tree value (here a
// number, string or map).
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Float> FLOAT = of(o -> ((Number) o).floatValue());
    Codec<Integer> INT = of(o -> {
        Number n = (Number) o;
        // Throws on a non-whole number here, unlike DataFixerUpper's Codec.INT, which truncates it
        // with Number.intValue.
        if (n.doubleValue() != n.intValue()) throw new IllegalArgumentException("Not an int: " + n);
        return n.intValue();
    });

    Object encode(A value);

    A decode(Object tree);

    private static <A> Codec<A> of(Function<Object, A> read) {
        return new Codec<>() {
            @Override public Object encode(A value) { return value; }
            @Override public A decode(Object tree) { return read.apply(tree); }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, java.util.Map<String, Object> map) { map.put(name, codec.encode(value)); }

            @Override
            public A decode(java.util.Map<String, Object> map) {
                if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
                return codec.decode(map.get(name));
            }
        };
    }
}
