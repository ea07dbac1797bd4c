// Stand-in for the host's enum: a hand.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
