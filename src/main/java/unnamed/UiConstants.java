package unnamed;

import javax.microedition.lcdui.Image;

// Images and text metrics of the game's frames
public final class UiConstants
{
    public static final int BLANK_IMAGE = 310;
    public static final int ICON_LEFT = 311;
    public static final int ICON_RIGHT = 312;
    public static final int BAR_IMAGE = 313;
    public static final int BORDER_IMAGE = 314;

    public static Image loadImage(int id)
    {
        return ImageCache.getImage(id);
    }

    public static Picture loadPicture(int id)
    {
        return ImageCache.loadPicture(id, false, false);
    }

    // Height of a line of the small font
    public static int getLineHeight()
    {
        return FontRenderer.getFont(4).getHeight();
    }

    // A line with the gap below it
    public static int getLineSpacing()
    {
        return getLineHeight() + 2;
    }
}
