package galaxy;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Fields of server lines, the game's string table (resource /strings.txt, one string a line)
// and tiled drawing
public final class Strings
{
    // Ids of the string table
    public static final int wap_default_c1 = 0;
    public static final int wap_default_c2 = 1;

    private static Vector table;

    // Splits at each single space
    public static String[] split(String s)
    {
        return StrUtil.split(s, ' ');
    }

    // Splits at runs of spaces, leaving no empty argument
    public static String[] splitArgs(String s)
    {
        Vector parts = new Vector();
        String[] fields = split(s.trim());

        for (int i = 0; i < fields.length; ++i)
            if (fields[i].length() > 0)
                parts.addElement(fields[i]);

        return toArray(parts);
    }

    private static String[] toArray(Vector parts)
    {
        String[] array = new String[parts.size()];
        parts.copyInto(array);
        return array;
    }

    // A number field, such as a colour; 0 when it is not a number
    public static int parseValue(String s)
    {
        return StrUtil.parseId(s);
    }

    // A command or index field; -1 when it is not a number
    public static int parseCommand(String s)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception notNumber)
        {
            return -1;
        }
    }

    public static boolean sameText(String a, String b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    // Tiles the image from (x, y) along the extent that is not 0: w across, else h down
    public static void drawRepeat(Graphics g, Image img, int x, int y, int w, int h, int anchor)
    {
        if (w != 0)
            for (int i = 0; i < w; i += img.getWidth())
                g.drawRegion(img, 0, 0, Math.min(img.getWidth(), w - i), img.getHeight(), 0, x + i, y, anchor);
        else
            for (int i = 0; i < h; i += img.getHeight())
                g.drawRegion(img, 0, 0, img.getWidth(), Math.min(img.getHeight(), h - i), 0, x, y + i, anchor);
    }

    // A string of the game's table, "" for an id it lacks
    public static String get(int id)
    {
        if (table == null)
        {
            table = new Vector();
            try
            {
                InputStream in = Strings.class.getResourceAsStream("/strings.txt");
                StringBuffer line = new StringBuffer();

                for (int c; (c = in.read()) >= 0;)
                {
                    if (c == '\n')
                    {
                        table.addElement(line.toString());
                        line.setLength(0);
                    }
                    else if (c != '\r')
                        line.append((char) c);
                }
                in.close();
            }
            catch (Exception missing) { }
        }

        return (id < table.size()) ? (String) table.elementAt(id) : "";
    }
}
