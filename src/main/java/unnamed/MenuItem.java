/*
 * Holds one entry's text and key, fixed when Menu creates it through the package-private
 * constructor, and an optional icon that can be set or cleared.
 */
package unnamed;

// An entry of a Menu
public final class MenuItem
{
    private final String text;
    private final String key;
    private Picture icon;

    MenuItem(String text, String key)
    {
        this.text = text;
        this.key = key;
    }

    public final String getText() { return text; }

    public final String getKey() { return key; }

    public final Picture getIcon() { return icon; }

    public final void setIcon(Picture icon) { this.icon = icon; }

    public final void clearIcon() { this.icon = null; }
}
