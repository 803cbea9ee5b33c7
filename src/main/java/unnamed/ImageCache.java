package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's images, loaded as resources and kept with the number of pictures that use them.
// An image that the game does not ship is a blank placeholder (missing art).
public final class ImageCache
{
    // Resource ids of the game's images
    public static final int frameBaseId = 200;
    public static final int frameCapId = 201;
    public static final int atIconId = 202;
    public static final int plusIconId = 203;
    public static final int emptyIconId = 204;
    public static final int animNormalId = 205;
    public static final int animHighlightId = 206;
    public static final int placeholderKey = 207;
    public static final int cursorIconId = 208;
    public static final int badgeBase = 210;
    public static final int negativeIconBase = 220;
    public static final int positiveIconBase = 230;
    public static final int thresholdIconBase = 240;
    public static final int positiveDigitBase = 250;

    // Size of the placeholder of an image that is not shipped
    public static final int PLACEHOLDER_SIZE = 16;

    // Images kept while unused, before reserve makes room
    private static final int CAPACITY = 48;

    private static final Hashtable images = new Hashtable();
    private static final Hashtable counts = new Hashtable();

    // Resource name of an image: a name without extension is a png
    public static String resolve(String name)
    {
        return (name.indexOf('.') < 0) ? name + ".png" : name;
    }

    private static Image fetch(String name)
    {
        Image image = (Image) images.get(name);

        if (image == null)
        {
            try
            {
                image = Image.createImage("/" + name);
            }
            catch (Exception missing)
            {
                image = Image.createImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
            }
            images.put(name, image);
        }

        return image;
    }

    private static int countOf(String name)
    {
        Integer count = (Integer) counts.get(name);
        return (count == null) ? 0 : count.intValue();
    }

    // Fetches the image and counts one more user
    static Image acquire(String name)
    {
        Image image = fetch(name);
        counts.put(name, new Integer(countOf(name) + 1));
        return image;
    }

    // Counts one user less; the image stays until room is needed
    public static void release(String name)
    {
        name = resolve(name);
        if (countOf(name) > 0)
            counts.put(name, new Integer(countOf(name) - 1));
    }

    // Gives back the images of the given pictures (or names)
    public static void release(Vector pictures)
    {
        for (int i = 0; i < pictures.size(); ++i)
        {
            Object entry = pictures.elementAt(i);

            if (entry instanceof Picture)
                ((Picture) entry).release();
            else
                release((String) entry);
        }
    }

    // Image of a resource id, not counted: whoever takes it keeps it
    public static Image getImage(int id)
    {
        return fetch(resolve(String.valueOf(id)));
    }

    public static Picture loadPictureByName(String name)
    {
        Picture picture = new Picture(name);
        picture.load();
        return picture;
    }

    public static Picture loadPicture(int id, boolean dithered, boolean smooth)
    {
        Picture picture = loadPictureByName(String.valueOf(id));
        picture.setDithered(dithered);
        picture.setSmooth(smooth);
        return picture;
    }

    // The two images of a card: its body and its frame
    public static Picture loadPrimaryPicture(int id) { return loadPictureByName("p" + id); }

    public static Picture loadSecondaryPicture(int id) { return loadPictureByName("q" + id); }

    public static Picture load(String name, Screen screen)
    {
        return loadPictureByName(name);
    }

    // A picture of an image already in the cache, or null
    public static Picture loadCached(String name, Screen screen)
    {
        return isLoaded(name) ? loadPictureByName(name) : null;
    }

    public static boolean isLoaded(String name)
    {
        return images.containsKey(resolve(name));
    }

    // Drops unused images until there is room for count more
    public static void reserve(int count)
    {
        Enumeration names = images.keys();

        while (images.size() + count > CAPACITY && names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            if (countOf(name) == 0)
                images.remove(name);
        }
    }

    // Keeps only the named images among the unused ones, and loads the named ones
    public static void preload(Vector names)
    {
        Vector keep = new Vector();
        for (int i = 0; i < names.size(); ++i)
            keep.addElement(resolve((String) names.elementAt(i)));

        Enumeration cached = images.keys();
        while (cached.hasMoreElements())
        {
            String name = (String) cached.nextElement();
            if (countOf(name) == 0 && !keep.contains(name))
                images.remove(name);
        }

        for (int i = 0; i < keep.size(); ++i)
            fetch((String) keep.elementAt(i));
    }

    // An effect is a strip of frames played once; a negative id is drawn behind the item
    public static SpriteList loadEffect(int id)
    {
        Picture strip = loadPictureByName("fx" + Math.abs(id));
        int count = strip.getWidth() / strip.getTileWidth();
        Sprite[] frames = new Sprite[count];
        int[] delays = new int[count];
        int[] sequence = new int[count];

        for (int i = 0; i < count; ++i)
        {
            frames[i] = new Sprite(strip);
            frames[i].setFrame(i);
            delays[i] = 100;
            sequence[i] = i;
        }

        SpriteList effect = new SpriteList();
        effect.setFrames(frames, delays, sequence, 3);
        effect.depth = (id < 0) ? -1 : 0;
        return effect;
    }

    private static final int[] SPINNER_X = { 0, 4, 6, 4, 0, -4, -6, -4 };
    private static final int[] SPINNER_Y = { -6, -4, 0, 4, 6, 4, 0, -4 };

    // Draws the loading spinner, its dot at step lit, in a 16 px box placed by the anchor
    public static void drawLoading(Graphics g, int x, int y, int anchor, int step)
    {
        int size = PLACEHOLDER_SIZE;

        if ((anchor & Graphics.HCENTER) != 0) x -= size / 2;
        else if ((anchor & Graphics.RIGHT) != 0) x -= size;
        if ((anchor & Graphics.VCENTER) != 0) y -= size / 2;
        else if ((anchor & Graphics.BOTTOM) != 0) y -= size;

        for (int i = 0; i < 8; ++i)
        {
            g.setColor(i == step % 8 ? 0xffffff : 0x808080);
            g.fillRect(x + size / 2 + SPINNER_X[i] - 1, y + size / 2 + SPINNER_Y[i] - 1, 2, 2);
        }
    }
}
