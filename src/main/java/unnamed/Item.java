package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// An item of the list: a card (type 1) or an entity (type 2).
// It stands at x with its bottom at y, and draws its sprites there.
public abstract class Item
{
    protected int itemType;
    protected String label;
    protected boolean loading;
    protected boolean visible = true;
    protected boolean animating;
    protected SpriteList sprites;
    protected boolean hasSpecialSprite;
    protected Vector ownEntries = new Vector();
    protected boolean active = true;

    private int id;
    private int x;
    private int y;
    private int width;
    private int height;
    private int state;

    // Effect played over the item, and its offset
    private SpriteList effect;
    private int effectX;
    private int effectY;

    public final int getId() { return id; }

    public final void setId(int id) { this.id = id; }

    public final int getType() { return itemType; }

    public final String getText() { return label; }

    public final void setActive(boolean active) { this.active = active; }

    public final int getX() { return x; }

    public final int getY() { return y; }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public final int getLeft() { return x - width / 2; }

    public final int getRight() { return x + width - width / 2; }

    // Sort key and centring target
    public final int getOrder() { return x; }

    // Takes the size of the sprites when the item has none yet
    public final void updateLayout()
    {
        if (width == 0 && height == 0 && sprites != null)
            setSize(sprites.getWidth(), sprites.getHeight());
    }

    // -1 behind the cards, 0 with them, 1 in front
    public int getLayer() { return 0; }

    public boolean isDisabled() { return false; }

    public boolean isSelectable() { return true; }

    public final void setSprites(SpriteList sprites)
    {
        this.sprites = sprites;
        this.loading = true;
        updateLayout();
    }

    public void reset()
    {
        sprites = null;
        loading = false;
    }

    // Base tick: loads the sprites' pictures and plays the effect; 0 unless something ends
    public int update()
    {
        if (loading && sprites != null)
        {
            Vector pictures = new Vector();
            sprites.collectPictures(pictures);
            for (int i = 0; i < pictures.size(); ++i)
                ((Picture) pictures.elementAt(i)).load();

            loading = !sprites.isAllLoaded();
        }

        if (effect != null)
        {
            effect.update();
            if (effect.isFinished())
            {
                Vector pictures = new Vector();
                effect.collectPictures(pictures);
                ImageCache.release(pictures);
                effect = null;
                animating = false;
            }
        }

        return 0;
    }

    // Ticks the item; getState tells the list what the tick asks (1 remove, 2 re-sort). A disabled
    // (removed) item asks for removal even when the list does not tick it.
    public final void onTick() { state = update(); }

    public final int getState() { return isDisabled() ? 1 : state; }

    public boolean needsRedraw() { return animating || loading; }

    public void draw(Graphics g, int sx, int sy)
    {
        if (effect != null && effect.getDepth() < 0)
            effect.paint(g, sx + x + effectX, sy + y + effectY);

        if (sprites != null)
            sprites.paint(g, sx + x, sy + y);

        if (effect != null && effect.getDepth() >= 0)
            effect.paint(g, sx + x + effectX, sy + y + effectY);
    }

    public boolean hitTest(int px, int py, int sx, int sy)
    {
        return hitTestCard(px, py, sx, sy);
    }

    // Whether the point lies in the item's box, once scrolled
    public final boolean hitTestCard(int px, int py, int sx, int sy)
    {
        return Bounds.contains(sx + getLeft(), sy + y - height, width, height, px, py);
    }

    public void collectSprites(Vector pictures)
    {
        if (sprites != null)
            sprites.collectPictures(pictures);
    }

    // Adds the image names of the item, each once
    public final void collectStrings(Vector names)
    {
        Vector pictures = new Vector();
        collectSprites(pictures);

        for (int i = 0; i < pictures.size(); ++i)
        {
            String name = ((Picture) pictures.elementAt(i)).getName();
            if (!names.contains(name))
                names.addElement(name);
        }
    }

    // Plays an effect from the given frame; x and y offset it, -1 meaning the item's own place
    public final void startEffect(int id, int frame, int x, int y)
    {
        effect = ImageCache.loadEffect(id);
        for (int i = 0; i < frame; ++i)
            effect.advance();

        effectX = (x < 0) ? 0 : x;
        effectY = (y < 0) ? 0 : y;
        animating = true;
    }

    public final void startDefaultEffect(int id, int frame)
    {
        startEffect(id, frame, -1, -1);
    }
}
