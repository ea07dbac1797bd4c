// Stand-in for the host's class: a screen; here only its Shift-key query.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public abstract class Screen {
    public static boolean hasShiftDown() { return Minecraft.getInstance().shiftKeyDown; }
}
