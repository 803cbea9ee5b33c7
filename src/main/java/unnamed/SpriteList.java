package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A group of sprites drawn together, or, after setFrames, an animation that shows one of them at a time
public final class SpriteList
{
    // Whether an animation starts again after its last frame
    public boolean looping;

    private Vector sprites = new Vector();

    // Animation: delays in ms, the order of the frames, and the mode (1 once then hide, 2 loop, 3 once)
    private int[] delays;
    private int[] sequence;
    private int mode;
    private int position;
    private long frameTime;
    private boolean running;
    private boolean hidden;

    // Below 0 the list is drawn behind its item
    int depth;

    public final void add(Sprite sprite)
    {
        sprites.addElement(sprite);
    }

    public final void clear()
    {
        sprites.removeAllElements();
        sequence = null;
        position = 0;
    }

    private Sprite spriteAt(int i)
    {
        return (Sprite) sprites.elementAt(i);
    }

    // Horizontal extent of the sprites, each centred on its x
    public final int getWidth()
    {
        int left = 0, right = 0;

        for (int i = 0; i < sprites.size(); ++i)
        {
            Sprite sprite = spriteAt(i);
            int l = sprite.x - sprite.getWidth() / 2;

            if (i == 0 || l < left) left = l;
            if (i == 0 || l + sprite.getWidth() > right) right = l + sprite.getWidth();
        }

        return right - left;
    }

    public final int getHeight()
    {
        return getBaseline() - getTop();
    }

    // Highest sprite top, relative to the list's anchor
    public final int getTop()
    {
        int top = 0;

        for (int i = 0; i < sprites.size(); ++i)
            top = Math.min(top, spriteAt(i).y - spriteAt(i).getHeight());

        return top;
    }

    // Lowest sprite bottom, relative to the list's anchor
    public final int getBaseline()
    {
        int bottom = 0;

        for (int i = 0; i < sprites.size(); ++i)
            bottom = (i == 0) ? spriteAt(i).y : Math.max(bottom, spriteAt(i).y);

        return bottom;
    }

    public final int getDepth() { return depth; }

    public final void paint(Graphics g, int x, int y)
    {
        paint(g, x, y, Graphics.HCENTER | Graphics.BOTTOM, -1);
    }

    // Draws with the given anchor; a frame of 0 or more is used for every sprite instead of its own
    public final void paint(Graphics g, int x, int y, int anchor, int frame)
    {
        if (hidden)
            return;

        for (int i = 0; i < sprites.size(); ++i)
        {
            if (sequence != null && i != sequence[position])
                continue;

            Sprite sprite = spriteAt(i);
            sprite.paint(g, x, y, anchor, frame < 0 ? sprite.frame : frame);
        }
    }

    public final void collectPictures(Vector pictures)
    {
        for (int i = 0; i < sprites.size(); ++i)
            if (!pictures.contains(spriteAt(i).getPicture()))
                pictures.addElement(spriteAt(i).getPicture());
    }

    public final void setFrames(Sprite[] frames, int[] delays, int[] sequence, int mode)
    {
        sprites = new Vector();
        for (int i = 0; i < frames.length; ++i)
            sprites.addElement(frames[i]);

        this.delays = delays;
        this.sequence = sequence;
        this.mode = mode;
        this.looping = (mode == 2);
        start();
    }

    public final void start()
    {
        position = 0;
        hidden = false;
        running = true;
        frameTime = System.currentTimeMillis();
    }

    // Shows the next frame once the delay of the current one has passed
    public final void update()
    {
        if (!running || sequence == null || sequence.length == 0)
            return;

        int delay = (delays == null || delays.length == 0) ? 250 : delays[position % delays.length];
        long now = System.currentTimeMillis();

        if (now - frameTime >= delay)
        {
            frameTime = now;
            advance();
        }
    }

    // Moves to the next frame; a list that does not loop stops on its last frame, or hides in mode 1
    public final void advance()
    {
        int length = (sequence != null) ? sequence.length : sprites.size();

        if (position + 1 < length)
            position++;
        else if (looping || sequence == null)
            position = 0;
        else
        {
            running = false;
            hidden = (mode == 1);
        }
    }

    public final boolean isFinished()
    {
        return !running && sequence != null;
    }

    // Puts the given pictures in the sprites; a null entry keeps the sprite's picture
    public final void setPictures(Picture[] pictures, boolean releaseOld)
    {
        for (int i = 0; i < pictures.length && i < sprites.size(); ++i)
        {
            if (pictures[i] == null)
                continue;

            if (releaseOld)
                spriteAt(i).release();

            spriteAt(i).setPicture(pictures[i]);
        }
    }

    public final boolean isAllLoaded()
    {
        for (int i = 0; i < sprites.size(); ++i)
            if (!spriteAt(i).getPicture().isLoaded())
                return false;

        return true;
    }

    // Picture of the frame shown now
    public final Picture getCurrent()
    {
        if (sprites.isEmpty())
            return null;

        int index = (sequence != null) ? sequence[position] : position;

        return (index < sprites.size()) ? spriteAt(index).getPicture() : null;
    }
}
