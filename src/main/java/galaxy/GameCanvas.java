package galaxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import gameserver.GameServer;
import unnamed.Engine;
import unnamed.FontRenderer;
import unnamed.Menu;

// The game's canvas. It shows the command menu a link opens: UP and DOWN move in it, FIRE chooses.
public class GameCanvas extends Canvas
{
    public static GameCanvas instance;

    // Room left between the soft key labels
    public static final SoftKeys softKeys = new SoftKeys();

    // The open command menu and the URL of each entry
    private Menu commandMenu;
    private String commandBase;
    private String[] commandUrls;

    public GameCanvas()
    {
        instance = this;
        Engine.touchEnabled = hasPointerEvents();
        Engine.screenWidth = getWidth();
        Engine.randomSeed = (int) System.currentTimeMillis();
    }

    public static void refresh()
    {
        if (instance != null)
            instance.repaint();
    }

    public static Menu newMenu(String title)
    {
        return new Menu(title);
    }

    // Scale of server coordinates on this screen: 1 below 480 px, else one step a 240 px
    public static int unscaleCoordinate()
    {
        return (instance == null || instance.getWidth() < 480) ? 1 : instance.getWidth() / 240;
    }

    // Opens a menu of the titles; choosing entry i sends urls[i] (the base URL for an empty one)
    public void showCommandMenu(String baseUrl, String[] urls, String[] titles, String kind)
    {
        commandMenu = newMenu(kind);
        for (int i = 0; i < titles.length; ++i)
            commandMenu.appendEntry(titles[i], urls[i]);

        commandBase = baseUrl;
        commandUrls = urls;
        repaint();
    }

    public final Menu getCommandMenu()
    {
        return commandMenu;
    }

    protected void paint(Graphics g)
    {
        if (commandMenu != null)
            commandMenu.paint(g, 0, 0, getWidth());
    }

    protected void keyPressed(int keyCode)
    {
        if (commandMenu == null)
            return;

        int selection = commandMenu.getSelection();
        int action = getGameAction(keyCode);

        if (action == UP)
            commandMenu.setSelection(String.valueOf(Math.max(0, selection - 1)));
        else if (action == DOWN)
            commandMenu.setSelection(String.valueOf(Math.min(commandUrls.length - 1, selection + 1)));
        else if (action == FIRE)
        {
            String url = commandUrls[selection];
            GameServer.send(url.length() > 0 ? url : commandBase);
            commandMenu = null;
        }
        repaint();
    }

    public static final class SoftKeys
    {
        // Pixel width between the two soft key labels
        public int count()
        {
            return (instance == null) ? 0 : instance.getWidth() - 2 * FontRenderer.stringWidth("MMMM", 4);
        }
    }
}
