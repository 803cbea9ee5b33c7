package unnamed;

import javax.microedition.lcdui.Graphics;

// The overlay animation over the list: specks that drift down behind the items (mode 1)
// or rise in front of them (mode 2)
public final class Animator
{
    private static final int COUNT = 24;

    private int x, y, width, height;
    private int mode;
    private boolean running;
    private int[] specksX;
    private int[] specksY;

    public final void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    // Scatters the specks over the area, when there are none, and lets them move
    public final void start()
    {
        if (specksX == null)
        {
            specksX = new int[COUNT];
            specksY = new int[COUNT];
            for (int i = 0; i < COUNT; ++i)
            {
                specksX[i] = galaxy.Util.randomBelow(width);
                specksY[i] = galaxy.Util.randomBelow(height);
            }
        }
        running = true;
    }

    // The specks stay where they are
    public final void stop()
    {
        running = false;
    }

    public final void clear()
    {
        mode = 0;
        specksX = null;
        specksY = null;
    }

    public final void advance()
    {
        if (!running || specksX == null || height <= 0)
            return;

        for (int i = 0; i < COUNT; ++i)
        {
            int step = 1 + i % 3;
            specksY[i] = (specksY[i] + (mode == 2 ? height - step : step)) % height;
        }
    }

    public final void paintBackground(Graphics g)
    {
        if (mode == 1)
            paintSpecks(g, 0xc0c0ff);
    }

    public final void paint(Graphics g)
    {
        if (mode == 2)
            paintSpecks(g, 0xffffc0);
    }

    private void paintSpecks(Graphics g, int color)
    {
        if (specksX == null)
            return;

        g.setColor(color);
        for (int i = 0; i < COUNT; ++i)
            g.fillRect(x + specksX[i], y + specksY[i], 1 + i % 2, 1 + i % 2);
    }
}
