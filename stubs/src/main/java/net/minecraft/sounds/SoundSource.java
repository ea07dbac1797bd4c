// Stand-in for the host's enum: the volume slider a sound belongs to.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL, PLAYERS }
