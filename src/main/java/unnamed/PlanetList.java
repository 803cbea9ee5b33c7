package unnamed;

import javax.microedition.lcdui.Image;

// The badges of the card stages
public final class PlanetList
{
    // Badge of the stage, null for stage 0
    public static Image getBadgeImage(int stage)
    {
        return (stage == 0) ? null : ImageCache.getImage(ImageCache.badgeBase + stage);
    }

    // Side of the square badge
    public static int getBadgeSize()
    {
        return ImageCache.getImage(ImageCache.badgeBase + 1).getWidth();
    }
}
