// Stand-in for the host's class: the serializers of synched values.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Float> FLOAT = () -> ByteBufCodecs.FLOAT;
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;

    private EntityDataSerializers() { }
}
