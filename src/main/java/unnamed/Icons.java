/*
 * Loads the game's own icons by resource id, neither dithered nor smoothed.
 */
package unnamed;

// The game's own icons
public final class Icons
{
    public static final int pendingId = 300;
    public static final int doneId = 301;

    public static Picture get(int id)
    {
        return ImageCache.loadPicture(id, false, false);
    }
}
