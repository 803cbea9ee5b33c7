package unnamed;

import galaxy.GameCanvas;

// The running game's screen facts, set by the game's canvas when it is made
public final class Engine
{
    public static boolean touchEnabled;
    public static int screenWidth;
    public static int randomSeed;

    public static GameCanvas getInstance()
    {
        return GameCanvas.instance;
    }

    // Vertical centre of the screen, where an item is centred
    public static int centerY(ScrollingTextItem item)
    {
        return getInstance().getHeight() / 2;
    }
}
