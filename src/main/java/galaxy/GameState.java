package galaxy;

// The game's state as the server last sent it
public final class GameState
{
    public static int currentBoardId;

    private static long lastPoll = System.currentTimeMillis();

    // The game checks its state between drawing steps: time since the last check, in ms
    public static long poll()
    {
        long now = System.currentTimeMillis();
        long elapsed = now - lastPoll;

        lastPoll = now;
        return elapsed;
    }

    public static int getCurrentBoardId()
    {
        return currentBoardId;
    }
}
