package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A named image of the game, fetched from ImageCache when first needed.
// The image is a strip of square tiles; each tile is one frame.
public final class Picture
{
    private final String name;
    private Image image;
    private boolean dithered;
    private boolean smooth;

    public Picture(String name)
    {
        this.name = ImageCache.resolve(name);
    }

    public final String getName() { return name; }

    public final boolean isLoaded() { return image != null; }

    public final void setDithered(boolean dithered) { this.dithered = dithered; }

    public final void setSmooth(boolean smooth) { this.smooth = smooth; }

    // Takes a reference to the image in the cache
    final Image load()
    {
        if (image == null)
            image = ImageCache.acquire(name);
        return image;
    }

    // Gives the reference back; the picture loads again when it is next drawn
    final void release()
    {
        if (image != null)
        {
            image = null;
            ImageCache.release(name);
        }
    }

    public final int getWidth() { return load().getWidth(); }

    public final int getHeight() { return load().getHeight(); }

    // Width of one frame
    public final int getTileWidth()
    {
        int height = getHeight();
        int width = getWidth();

        return (height > 0 && width > height && width % height == 0) ? height : width;
    }

    public final void draw(Graphics g, int x, int y, int anchor)
    {
        drawFrame(g, x, y, anchor, 0);
    }

    final void drawFrame(Graphics g, int x, int y, int anchor, int frame)
    {
        Image img = load();
        int tile = getTileWidth();
        int frames = img.getWidth() / tile;

        g.drawRegion(img, (Math.abs(frame) % frames) * tile, 0, tile, img.getHeight(), 0, x, y, anchor);
    }
}
