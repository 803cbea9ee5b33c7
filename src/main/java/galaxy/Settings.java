package galaxy;

// The player's settings
public final class Settings
{
    // Whether cards draw the custom sprites the server sends
    public static boolean spritesEnabled = true;
}
