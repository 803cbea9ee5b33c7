package galaxy;

// The game's debug log
public final class Log
{
    public static void sout(String message)
    {
        System.out.println(message);
    }
}
