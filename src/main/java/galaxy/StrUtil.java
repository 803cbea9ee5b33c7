/*
 * Parses numeric fields, cuts strings at a separator, and draws dotted lines and rectangles pixel
 * by pixel.
 */
package galaxy;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Link and image specs: ids, lists cut at a separator, and dotted focus marks
public final class StrUtil
{
    // A number, or 0 for a spec that is not one (such as "a.png")
    public static int parseId(String s)
    {
        // Any exception, including the one trim throws on null, gives 0.
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception notNumber)
        {
            return 0;
        }
    }

    public static String[] split(String s, char separator)
    {
        if (s == null)
            return null;

        Vector parts = new Vector();
        int start = 0;

        // Each separator ends a part, so empty parts are kept: "a,,b" on ',' gives "a", "", "b",
        // and "" gives one empty part.
        for (int end; (end = s.indexOf(separator, start)) >= 0; start = end + 1)
            parts.addElement(s.substring(start, end));

        parts.addElement(s.substring(start));
        String[] array = new String[parts.size()];
        parts.copyInto(array);
        return array;
    }

    public static int[] splitInts(String s, char separator)
    {
        // Each part goes through parseId, so "3,x" gives 3 and 0.
        String[] parts = split(s, separator);
        int[] values = new int[parts.length];

        for (int i = 0; i < parts.length; ++i)
            values[i] = parseId(parts[i]);

        return values;
    }

    public static int countOf(String s, char c)
    {
        int count = 0;

        for (int i = 0; i < s.length(); ++i)
            if (s.charAt(i) == c)
                ++count;

        return count;
    }

    public static boolean isMatch(String a, String b)
    {
        return Strings.sameText(a, b);
    }

    // A dotted line of w pixels in the current colour
    public static void drawDottedLine(Graphics g, int x, int y, int w)
    {
        // Lights every second pixel: w = 5 fills offsets 0, 2 and 4.
        for (int i = 0; i < w; i += 2)
            g.fillRect(x + i, y, 1, 1);
    }

    public static void drawDottedRect(Graphics g, int x, int y, int w, int h, int color)
    {
        g.setColor(color);
        drawDottedLine(g, x, y, w);
        // The bottom edge sits at y + h and the right edge at x + w, so the outline spans w + 1 by
        // h + 1 pixels, as Graphics.drawRect does.
        drawDottedLine(g, x, y + h, w);

        for (int i = 0; i < h; i += 2)
        {
            g.fillRect(x, y + i, 1, 1);
            g.fillRect(x + w, y + i, 1, 1);
        }
    }
}
