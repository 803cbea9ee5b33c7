package unnamed;

import javax.microedition.lcdui.Graphics;

// One picture placed relative to its list, drawn centred on its x with its bottom at its y
public final class Sprite
{
    private Picture picture;
    int x;
    int y;
    int frame;

    public Sprite(Picture picture)
    {
        this.picture = picture;
    }

    // The picture loads now when load is true, else when it is first drawn
    public Sprite(String path, boolean load)
    {
        this(new Picture(path));
        if (load)
            picture.load();
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void translate(int dx, int dy)
    {
        setPosition(x + dx, y + dy);
    }

    public final void setFrame(int frame) { this.frame = frame; }

    public final int getWidth() { return picture.getTileWidth(); }

    public final int getHeight() { return picture.getHeight(); }

    // 3 for an animated sprite (a picture of several frames), 1 for a still one
    public final int getType()
    {
        return picture.getTileWidth() < picture.getWidth() ? 3 : 1;
    }

    public final Picture getPicture() { return picture; }

    final void setPicture(Picture picture) { this.picture = picture; }

    public final String getSource() { return picture.getName(); }

    // Gives the image back to the cache; it is loaded again when drawn
    public final void release()
    {
        picture.release();
    }

    public final void paint(Graphics g, int x, int y)
    {
        paint(g, x, y, Graphics.HCENTER | Graphics.BOTTOM, frame);
    }

    final void paint(Graphics g, int x, int y, int anchor, int frame)
    {
        picture.drawFrame(g, x + this.x, y + this.y, anchor, frame);
    }
}
