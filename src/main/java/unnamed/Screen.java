package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import gameserver.GameServer;

// A page of the game's browser. The newest page is the one in front. What leaves the client
// (URLs, clicks, actions) goes to the game server.
public class Screen implements SpriteSource
{
    private static Screen front;
    private static final TextCodec[] codecs = new TextCodec[6];

    // A standalone page runs link commands itself instead of handing actions on
    public boolean standalone;

    private boolean busy;
    private final Vector loaders = new Vector();
    // The page's elements, in the order added
    private final Vector elements = new Vector();

    public Screen()
    {
        front = this;
    }

    public static TextCodec getTextCodec(int font)
    {
        if (codecs[font] == null)
            codecs[font] = new TextCodec(font);
        return codecs[font];
    }

    public final void addLoader(SpriteSource source, LinkItem item)
    {
        loaders.addElement(item);
    }

    public final boolean isBusy() { return busy; }

    // Once the page is free, the image items whose loading was put off load
    public final void setBusy(boolean busy)
    {
        this.busy = busy;
        if (!busy)
            for (int i = 0; i < loaders.size(); ++i)
                ((LinkItem) loaders.elementAt(i)).loadImages();
    }

    // Ticks the loading of the image items
    public final void update()
    {
        for (int i = 0; i < loaders.size(); ++i)
            ((LinkItem) loaders.elementAt(i)).updateLoading();
    }

    public final void add(PageElement element)
    {
        elements.addElement(element);
    }

    // Lays the elements out from x, y, each one under the one before
    public final void layout(int x, int y, int width)
    {
        for (int i = 0; i < elements.size(); ++i)
        {
            PageElement element = (PageElement) elements.elementAt(i);
            element.layout(x, y, width);
            y = element.rect.getBottom();
        }
    }

    public final void paint(Graphics g)
    {
        for (int i = 0; i < elements.size(); ++i)
            if (elements.elementAt(i) instanceof ItemBase)
                ((ItemBase) elements.elementAt(i)).paintContent(g);
    }

    public final boolean isForeground() { return front == this; }

    // Images are smoothed on a screen that scales them
    public final boolean isSmoothing() { return galaxy.GameCanvas.unscaleCoordinate() > 1; }

    public void submitClick(String url, String arg1, String arg2, String target, String action)
    {
        GameServer.send("click " + url + " " + arg1 + " " + arg2 + " " + target + " " + action);
    }

    public void openUrl(String url)
    {
        GameServer.send(url);
    }

    public void handleAction(String action, String[] args)
    {
        StringBuffer request = new StringBuffer(String.valueOf(action));
        for (int i = 0; i < args.length; ++i)
            request.append(' ').append(args[i]);

        GameServer.send(request.toString());
    }
}
