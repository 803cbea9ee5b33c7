/*
 * Runs a list of cards on the game's canvas: the canvas's paint, key and pointer handlers drive
 * one ItemList, and a Timer ticks the list and repaints every 100 ms. The list is built after the
 * canvas, then laid out, filled with parsed cards and sprite specs, and given a selection before
 * the canvas is shown; destroyApp stops the ticks.
 */
package example;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import galaxy.GameCanvas;
import unnamed.ItemList;
import unnamed.Planet;

// Shows a list of cards: LEFT and RIGHT select, a pointer press picks a card on its badge
public class ListExample extends MIDlet
{
    private Timer timer;

    protected void startApp()
    {
        Planet.loadTables();

        // A one-element array lets the anonymous canvas reach the list, which can only be made
        // after the canvas because ItemList takes it.
        final ItemList[] list = new ItemList[1];
        final GameCanvas canvas = new GameCanvas()
        {
            protected void paint(Graphics g)
            {
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                list[0].update(g, true);
                list[0].paintCards(g);
                list[0].paintLabel(g);
                // Called last so the canvas's command menu, when open, is drawn over the cards.
                super.paint(g);
            }

            protected void keyPressed(int keyCode)
            {
                if (getGameAction(keyCode) == LEFT)
                    list[0].selectPrevious();
                else if (getGameAction(keyCode) == RIGHT)
                    list[0].selectNext();
                // Passed on so that an open command menu still moves and chooses.
                super.keyPressed(keyCode);
                repaint();
            }

            protected void pointerPressed(int x, int y)
            {
                list[0].pickItem(x, y);
                repaint();
            }
        };

        list[0] = new ItemList(canvas);
        list[0].layout(0, canvas.getHeight() - 40, canvas.getWidth(), 120);
        Vector cards = list[0].parseCards("Home_world Terra 12 3 7 40 - Mars 13 5 9 110 Outpost @Vega 14 2 4 180");
        for (int i = 0; i < cards.size(); ++i)
            ((Planet) cards.elementAt(i)).setStage(1);
        list[0].setSprites("3223857 1118481 60 1118481 0 40");
        list[0].selectCard(12);

        Display.getDisplay(this).setCurrent(canvas);

        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                list[0].update(true);
                canvas.repaint();
            }
        }, 100, 100);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        timer.cancel();
    }
}
