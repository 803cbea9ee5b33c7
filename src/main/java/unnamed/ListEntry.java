package unnamed;

import galaxy.GameCanvas;

// A row item of a list on the game's screen: an icon, the scrolling title and an arrow
public class ListEntry extends ScrollingTextItem
{
    public static int iconWidth = 16;
    public static int iconGap = 4;

    public ListEntry(GameCanvas screen)
    {
        super(screen);
    }

    public static int getArrowWidth()
    {
        return FontRenderer.charWidth('>', 4);
    }

    public static int getMargin()
    {
        return 2;
    }

    public static int getLeftInset()
    {
        return iconWidth + iconGap;
    }

    public static int getRightInset()
    {
        return getArrowWidth() + getMargin();
    }
}
