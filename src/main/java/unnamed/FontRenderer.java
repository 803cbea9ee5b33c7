package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Measures and draws text in the game's fonts, all white: ids 0-1 medium, 2-3 large, 4-5 small; odd ids bold
public final class FontRenderer
{
    public static Font getFont(int id)
    {
        int size = (id >= 4) ? Font.SIZE_SMALL : (id >= 2) ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
        return Font.getFont(Font.FACE_SYSTEM, (id % 2 == 1) ? Font.STYLE_BOLD : Font.STYLE_PLAIN, size);
    }

    public static int stringWidth(String s, int font)
    {
        return (s == null) ? 0 : getFont(font).stringWidth(s);
    }

    public static int charWidth(char c, int font)
    {
        return getFont(font).charWidth(c);
    }

    // Draws each line of the text below the last; align 1 centres the lines on x, 0 starts them at x
    public static void drawString(Graphics g, String s, int x, int y, int align, int font)
    {
        Font f = getFont(font);
        int anchor = Graphics.TOP | ((align == 1) ? Graphics.HCENTER : Graphics.LEFT);

        g.setFont(f);
        g.setColor(0xffffff);
        for (int start = 0, end; start <= s.length(); start = end + 1, y += f.getHeight())
        {
            if ((end = s.indexOf('\n', start)) < 0)
                end = s.length();
            g.drawString(s.substring(start, end), x, y, anchor);
        }
    }
}
