// Stand-in for the host's class: draws the HUD of one frame; fills are kept as a count and the latest.
package net.minecraft.client.gui;

public class GuiGraphics {
    public record Fill(int minX, int minY, int maxX, int maxY, int color) { }

    private final int width, height;
    public int fillCount;
    public Fill lastFill;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fillCount++;
        lastFill = new Fill(minX, minY, maxX, maxY, color);
    }
}
