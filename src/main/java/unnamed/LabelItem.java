/*
 * Holds a fixed label and value as a page element that takes no space: layout puts it at the given
 * point with zero width and height. A null value is stored as an empty string, so getValue never
 * returns null.
 */
package unnamed;

import multime.MultiME;

public final class LabelItem extends PageElement
{
    private String label;
    private String value;

    static
    {
        MultiME.classLoaded ("dp");
    }

    public LabelItem (String labelText, String valueText, Screen screen)
    {
        super (screen);
        label = labelText;
        if (valueText == null)
        {
            valueText = "";
        }
        value = valueText;
    }

    protected final void layout (int x, int y, int availWidth)
    {
        rect.set (x, y, 0, 0);
    }

    // Returns label value
    public final String getName ()
    {
        return label;
    }

    public final String getValue ()
    {
        return value;
    }

    /**
     * Does the same work as the static initializer.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("dp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
