// Stand-in for the host's class: writes a CompoundTag to a file and reads it back (own simple
// binary layout: a type letter, the key, the value).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Files written here are not in the game's NBT format, so neither side can read the other's files.
 */
public final class NbtIo {
    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            write(tag, out);
        }
    }

    /**
     * A missing file throws here, where the game's read returns null.
     */
    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return read(in);
        }
    }

    private static void write(CompoundTag tag, DataOutputStream out) throws IOException {
        out.writeInt(tag.values.size());
        for (Map.Entry<String, Object> e : tag.values.entrySet()) {
            Object v = e.getValue();
            out.writeChar(v instanceof Integer ? 'I' : v instanceof Long ? 'L' : v instanceof Double ? 'D' : 'B');
            out.writeUTF(e.getKey());
            if (v instanceof Integer i) out.writeInt(i);
            else if (v instanceof Long l) out.writeLong(l);
            else if (v instanceof Double d) out.writeDouble(d);
            else out.writeByte((Byte) v);
        }
    }

    private static CompoundTag read(DataInputStream in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            char type = in.readChar();
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 'I' -> in.readInt();
                case 'L' -> in.readLong();
                case 'D' -> in.readDouble();
                default -> in.readByte();
            });
        }
        return tag;
    }

    private NbtIo() { }
}
