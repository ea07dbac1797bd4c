// Stand-in for the host's interface: a reference to a value, registered or direct.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return () -> value; }
}
