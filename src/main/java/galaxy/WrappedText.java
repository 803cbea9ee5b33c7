package galaxy;

import java.util.Vector;

import unnamed.FontRenderer;

// Text broken into lines of a width in a font. Text of more lines than are shown scrolls:
// each second the shown lines move on by one.
public final class WrappedText
{
    private static final int SHOWN_LINES = 2;
    private static final long SCROLL_MS = 1000L;

    private String text;
    private int width;
    private final int font;
    private Vector lines;
    private String shown;
    private int first;
    private long scrolled;

    public WrappedText(String text, int width, int font)
    {
        this.font = font;
        setLines(text, width);
    }

    public final void setText(String text)
    {
        this.text = text;
        this.lines = null;
        this.shown = null;
    }

    public final void setLines(String text, int width)
    {
        setText(text);
        this.width = width;
    }

    public final void reset()
    {
        first = 0;
        shown = null;
        lines = null;
        scrolled = System.currentTimeMillis();
    }

    // Breaks the text at spaces so that each line fits the width; a width of 0 keeps one line
    private Vector lines()
    {
        if (lines == null)
        {
            lines = new Vector();
            String line = "";
            String[] words = Strings.split(text == null ? "" : text);

            for (int i = 0; i < words.length; ++i)
            {
                String longer = (line.length() == 0) ? words[i] : line + " " + words[i];

                if (width > 0 && line.length() > 0 && FontRenderer.stringWidth(longer, font) > width)
                {
                    lines.addElement(line);
                    line = words[i];
                }
                else
                    line = longer;
            }
            lines.addElement(line);
        }
        return lines;
    }

    public final boolean isScrollable()
    {
        return lines().size() > SHOWN_LINES;
    }

    public final int getScrollHeight()
    {
        return lines().size() * FontRenderer.getFont(font).getHeight();
    }

    // Works out the lines shown now
    public final void wrap()
    {
        if (text == null)
        {
            shown = null;
            return;
        }

        long now = System.currentTimeMillis();
        if (isScrollable() && now - scrolled >= SCROLL_MS)
        {
            first = (first + 1) % lines().size();
            scrolled = now;
        }
        if (!isScrollable())
            first = 0;

        StringBuffer out = new StringBuffer();
        for (int i = 0; i < Math.min(SHOWN_LINES, lines().size()); ++i)
            out.append(i == 0 ? "" : "\n").append(lines().elementAt((first + i) % lines().size()));

        shown = out.toString();
    }

    // The shown lines, null before wrap or without text
    public final String getText()
    {
        return shown;
    }
}
