package unnamed;

import javax.microedition.lcdui.Graphics;

// A page element with a label. Layout mode 2 takes the label's width, other modes the whole
// width; an element of mode 0 without a label is a rule.
public abstract class ItemBase extends PageElement
{
    private static final int FONT = 4;

    protected boolean shown = true;
    protected String tag;
    // Focus marker under the label: its thickness, solid when above 0 and dotted below
    protected int markerOffset;

    private final String label;
    private int layoutMode;

    public ItemBase(String label, int mode, Screen screen)
    {
        super(screen);
        this.label = label;
        this.layoutMode = mode;
    }

    public final void setLayoutMode(int mode)
    {
        layoutMode = mode;
    }

    public final String getLabel()
    {
        return label;
    }

    protected void layout(int x, int y, int availWidth)
    {
        // A boxed item takes its label's width before its first layout
        if (rect.getWidth() == 0 && LinkItem.isBoxedItem(this))
            rect.setSize(getLabelWidth(), 0);

        int width = (layoutMode == 2) ? Math.min(availWidth, getPreferredWidth()) : availWidth;

        rect.set(x, y, width, (label == null) ? 2 : UiConstants.getLineSpacing());
    }

    public int getPreferredWidth()
    {
        return getLabelWidth();
    }

    // The label's width with its margins: what an item of layout mode 2 takes
    private int getLabelWidth()
    {
        return FontRenderer.stringWidth(label, FONT) + 4;
    }

    protected void paintContent(Graphics g)
    {
        if (label == null)
        {
            if (layoutMode == 0)
                Bounds.fillRect(g, rect.getX(), rect.getY(), rect.getWidth(), 1, RemixBase.browser_shade_color);
            return;
        }

        g.setColor(RemixBase.browser_text_color);
        FontRenderer.drawString(g, label, rect.getX() + 2, rect.getY(), 0, FONT);

        g.setColor(RemixBase.browser_menu_link);
        for (int i = 0; i < Math.abs(markerOffset); ++i)
        {
            int lineY = rect.getBottom() - 1 - i;

            if (markerOffset > 0)
                g.drawLine(rect.getX(), lineY, rect.getRight() - 1, lineY);
            else
                galaxy.StrUtil.drawDottedLine(g, rect.getX(), lineY, rect.getWidth());
        }
    }
}
