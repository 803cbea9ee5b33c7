// Stand-in for multime.MultiME, outside code that no registry serves: it only records the tags it is given.
package multime;

import java.util.Vector;

public final class MultiME
{
    // The short tag of each class loaded, in order
    public static final Vector loaded = new Vector();

    public static void classLoaded(String tag)
    {
        loaded.addElement(tag);
    }
}
