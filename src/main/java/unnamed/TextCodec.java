package unnamed;

// Server text and link forms: a field of a server line writes a space as '_' and other
// characters as %XX; links are kept trimmed with single spaces
public final class TextCodec
{
    private final int font;

    TextCodec(int font)
    {
        this.font = font;
    }

    public final int getLineHeight()
    {
        return FontRenderer.getFont(font).getHeight();
    }

    public static String decode(String s)
    {
        if (s == null)
            return null;

        StringBuffer out = new StringBuffer();

        for (int i = 0; i < s.length(); ++i)
        {
            char c = s.charAt(i);

            if (c == '_')
                c = ' ';
            else if (c == '%' && i + 2 < s.length())
            {
                try
                {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                    i += 2;
                }
                catch (NumberFormatException notEscaped) { }
            }
            out.append(c);
        }

        return out.toString();
    }

    public static String normalize(String s)
    {
        if (s == null)
            return null;

        StringBuffer out = new StringBuffer();
        String[] words = galaxy.Strings.splitArgs(s);

        for (int i = 0; i < words.length; ++i)
            out.append(i == 0 ? "" : " ").append(words[i]);

        return out.toString();
    }
}
