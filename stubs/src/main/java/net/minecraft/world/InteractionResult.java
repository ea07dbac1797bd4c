// Stand-in for the host's enum: the result of using something.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, PASS, FAIL }
