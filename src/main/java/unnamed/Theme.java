package unnamed;

import javax.microedition.lcdui.Graphics;

// Colours and frames of the game's panels
public final class Theme
{
    public static int panelColor = 0x202840;
    public static int frameColor = 0x8090c0;

    public static int getHeaderHeight()
    {
        return UiConstants.getLineSpacing() + 4;
    }

    // A frame round the panel; with a header, a line under the header strip. Style 1 is doubled.
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int style, boolean withHeader)
    {
        Bounds.drawRect(g, x, y, w - 1, h - 1, frameColor);
        if (style == 1)
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        if (withHeader)
            g.drawLine(x, y + getHeaderHeight(), x + w - 1, y + getHeaderHeight());
    }
}
