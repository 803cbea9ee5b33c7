package galaxy;

import java.util.Vector;

import unnamed.Menu;

// A menu command that the server sent for an entity group: its id is the group's,
// its key names the server and the group
public final class MenuEntry
{
    private final int id;
    private final String text;
    private final String key;

    public MenuEntry(int id, String text, String server)
    {
        this.id = id;
        this.text = text;
        this.key = server + ":" + id;
    }

    public final String getKey() { return key; }

    public final int getId() { return id; }

    public final String getText() { return text; }

    // Appends the entries of the group to the menu, keyed with the record; entries of the
    // group on the current board are marked
    public static void addToMenu(Menu menu, Vector entries, int id, int[] record, boolean onCurrentBoard)
    {
        StringBuffer fields = new StringBuffer();
        for (int i = 0; i < record.length; ++i)
            fields.append(' ').append(record[i]);

        for (int i = 0; i < entries.size(); ++i)
        {
            MenuEntry entry = (MenuEntry) entries.elementAt(i);

            if (entry.id == id)
                menu.appendEntry((onCurrentBoard ? "* " : "") + entry.text, entry.key + fields);
        }
    }

    public static void removeById(int id, Vector entries)
    {
        for (int i = entries.size() - 1; i >= 0; --i)
            if (((MenuEntry) entries.elementAt(i)).id == id)
                entries.removeElementAt(i);
    }
}
