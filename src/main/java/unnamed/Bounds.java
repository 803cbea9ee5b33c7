/*
 * Holds a rectangle's position and size and draws or hit-tests it; the static helpers take plain
 * coordinates, and the instance methods pass their fields to them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A rectangle, with the drawing and hit tests done on rectangles
public final class Bounds
{
    private int x;
    private int y;
    private int width;
    private int height;

    public Bounds()
    {
    }

    public Bounds(int x, int y, int width, int height)
    {
        set(x, y, width, height);
    }

    /**
     * Sets the position first, then the size; neither step checks for negative values.
     */
    public final void set(int x, int y, int width, int height)
    {
        setPosition(x, y);
        setSize(width, height);
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int getX() { return x; }
    public final int getY() { return y; }
    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    /**
     * Bottom and right are exclusive: y = 10 and height = 5 give 15, one past the last row.
     */
    public final int getBottom() { return y + height; }
    public final int getRight() { return x + width; }
    public final int getHalfWidth() { return width / 2; }
    public final int getHalfHeight() { return height / 2; }

    // Makes this rectangle the clip of the graphics
    public final void clip(Graphics g)
    {
        // setClip replaces any earlier clip rather than narrowing it.
        g.setClip(x, y, width, height);
    }

    public final void draw(Graphics g, int color)
    {
        // Graphics.drawRect outlines width + 1 by height + 1 pixels, so the outline reaches
        // getRight and getBottom.
        drawRect(g, x, y, width, height, color);
    }

    public final void fill(Graphics g, int color)
    {
        fillRect(g, x, y, width, height, color);
    }

    public final boolean contains(int px, int py)
    {
        return contains(x, y, width, height, px, py);
    }

    public static boolean contains(int x, int y, int width, int height, int px, int py)
    {
        // This is a half-open test: with x = 0 and width = 10, px = 9 is inside and px = 10 is
        // not; a width or height of 0 or less contains nothing.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    // Light top and left edges, shaded bottom and right edges
    public static void drawBevel(Graphics g, Bounds b, int light, int shade)
    {
        // Minus one puts the shaded edges on the last pixels inside: x = 0 and width = 10 give
        // right = 9.
        int right = b.getRight() - 1;
        int bottom = b.getBottom() - 1;

        g.setColor(light);
        g.drawLine(b.x, b.y, right, b.y);
        g.drawLine(b.x, b.y, b.x, bottom);
        g.setColor(shade);
        g.drawLine(b.x, bottom, right, bottom);
        g.drawLine(right, b.y, right, bottom);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int color)
    {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public static void drawRect(Graphics g, int x, int y, int width, int height, int color)
    {
        g.setColor(color);
        g.drawRect(x, y, width, height);
    }

    public static void drawPanel(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight, int color)
    {
        g.setColor(color);
        // The arcs are the full width and height of each corner's ellipse, in pixels.
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
}
