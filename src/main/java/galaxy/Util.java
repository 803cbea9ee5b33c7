package galaxy;

import java.util.Random;

// Numbers and random values of the game
public final class Util
{
    private static final Random random = new Random();

    public static int parseInt(String s)
    {
        return StrUtil.parseId(s);
    }

    public static String[] split(String s)
    {
        return Strings.split(s);
    }

    // 0 up to n - 1
    public static int randomBelow(int n)
    {
        return (n <= 0) ? 0 : Math.abs(random.nextInt() % n);
    }

    // low up to high - 1, or low when the range is empty
    public static int randomBetween(int low, int high)
    {
        return low + randomBelow(high - low);
    }

    public static boolean stringsEqual(String a, String b)
    {
        return Strings.sameText(a, b);
    }
}
