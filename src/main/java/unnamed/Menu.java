/*
 * Keeps an ordered list of entries and a separate list of sub-menus, and draws the entries as a
 * panel under the title. Entries are made by appendEntry or insertEntry and are found or removed
 * by their key text; the selection is a row index that paint compares with each row to pick the
 * highlighted one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A menu of entries, each with a text, a key and an optional icon, and its sub-menus
public final class Menu
{
    private final String title;
    private final Vector entries = new Vector();
    private final Vector children = new Vector();
    private int selection;

    public Menu(String title)
    {
        this.title = title;
    }

    public final String getTitle() { return title; }

    public final MenuItem appendEntry(String text, String key)
    {
        MenuItem item = new MenuItem(text, key);
        entries.addElement(item);
        return item;
    }

    // Puts the entry in front of the others
    public final MenuItem insertEntry(String text, String key)
    {
        MenuItem item = new MenuItem(text, key);
        entries.insertElementAt(item, 0);
        return item;
    }

    public final int size() { return entries.size(); }

    public final MenuItem entryAt(int index) { return (MenuItem) entries.elementAt(index); }

    // The entry whose key is the number given
    public final MenuItem findEntry(int key)
    {
        // The number becomes its decimal text, so 7 matches an entry keyed "7"; the first match in
        // order is returned, or null when none matches.
        return findEntry(String.valueOf(key));
    }

    private MenuItem findEntry(String key)
    {
        for (int i = 0; i < entries.size(); ++i)
            if (entryAt(i).getKey().equals(key))
                return entryAt(i);
        return null;
    }

    public final void removeEntry(String key)
    {
        MenuItem item = findEntry(key);
        if (item != null)
            entries.removeElement(item);
    }

    public final void removeAll()
    {
        entries.removeAllElements();
        // The selection goes back to the first row, so it starts there when entries are added
        // again.
        selection = 0;
    }

    // Index of the selected entry
    public final int getSelection() { return selection; }

    public final void setSelection(String index)
    {
        // Integer.parseInt throws NumberFormatException on text that is not a decimal integer; the
        // index is not checked against the size, and a value out of range highlights no row.
        selection = Integer.parseInt(index);
    }

    public final void addChild(Menu menu)
    {
        children.addElement(menu);
    }

    public final Vector getChildren() { return children; }

    // Draws the title and the entries from (x, y), the selected one highlighted
    public final void paint(Graphics g, int x, int y, int width)
    {
        int line = UiConstants.getLineSpacing();

        // The panel covers the title row plus one row per entry: with 3 entries and a line spacing
        // of 12 it is 48 pixels high.
        Bounds.fillRect(g, x, y, width, line * (entries.size() + 1), Theme.panelColor);
        if (title != null)
            FontRenderer.drawString(g, title, x + width / 2, y, 1, 4);

        for (int i = 0; i < entries.size(); ++i)
        {
            int top = y + line * (i + 1);
            int textX = x + 2;

            if (i == selection)
                Bounds.fillRect(g, x, top, width, line, RemixBase.browser_menu_link);
            if (entryAt(i).getIcon() != null)
            {
                entryAt(i).getIcon().draw(g, textX, top, Graphics.TOP | Graphics.LEFT);
                // The text starts 2 pixels past the icon's right edge.
                textX += entryAt(i).getIcon().getWidth() + 2;
            }
            g.setColor(RemixBase.browser_text_color);
            FontRenderer.drawString(g, entryAt(i).getText(), textX, top, 0, 4);
        }
    }
}
