/*
 * Builds link, command, form-button, image, rule and label items on a Screen and checks two
 * things. Activation must send the expected requests, recorded in GameServer.requests in order.
 * Layout and painting on black must give the expected pixels. Image items are followed through
 * loading, placeholders, animation and release, with the Screen's busy state and update calls
 * deciding when frames appear.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import galaxy.GameCanvas;
import gameserver.GameServer;

public class LinkItemTest
{
    /**
     * The link colour, read back in painted pixels.
     */
    private static final int LINK = RemixBase.browser_menu_link;

    private GameCanvas canvas;
    private Screen screen;

    @Before
    public void setUp() throws Exception
    {
        canvas = Emulator.start();
        screen = new Screen();
        // Requests are static, so they are emptied to leave only this test's.
        GameServer.requests.clear();
    }

    // Paints the item onto black
    private static Image paint(ItemBase item)
    {
        Image image = Image.createImage(120, 60);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 120, 60);
        item.paintContent(g);
        return image;
    }

    private static int rgb(Image image, int x, int y)
    {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    private void press(int gameAction) throws Exception
    {
        // keyPressed is protected in Canvas, so reflection calls it with the key code mapped from
        // the game action.
        Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        keyPressed.invoke(canvas, canvas.getKeyCode(gameAction));
    }

    private void assertSent(String... requests)
    {
        assertEquals(Arrays.asList(requests), GameServer.requests);
    }

    @Test
    public void linkSplitsActionFromTarget()
    {
        LinkItem link = new LinkItem("Go", "open page1", null, screen);
        assertEquals(LinkItem.TYPE_LINK, link.itemType);
        link.activate();
        // With a leading space the request comes out as the second string below.
        link.setLink(" open page1", null);
        link.activate();
        link.setLink("p", "anchor");
        // A link with an anchor becomes a command.
        assertEquals(LinkItem.TYPE_COMMAND, link.itemType);
        assertSent("open page1 null null null null null", "null  open page1 null null null null null");
    }

    @Test
    public void activateReachesEachReceiverInOrder() throws Exception
    {
        LinkItem item = new LinkItem("More", "m", "a:b", "A:B", screen);
        item.setLink("page1", "open");
        item.setUrl("u.php");
        item.setClick("c.php", null, null);
        // With a click set, the click request goes out first and the URL is not sent.
        item.activate();
        item.setClick(null, null, null);
        // Without a click the URL is sent. Without a URL, "a:b" with titles "A:B" opens a
        // two-entry menu.
        item.activate();
        item.setUrl(null);
        item.activate();
        Menu menu = canvas.getCommandMenu();
        assertEquals(2, menu.size());
        assertEquals("A", menu.entryAt(0).getText());
        assertEquals("B", menu.entryAt(1).getText());
        // DOWN then FIRE chooses the second entry, which sends "b".
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        new LinkItem("Y", null, "confirm_yes", screen).activate();
        new LinkItem("N", null, "confirm_no", screen).activate();
        new LinkItem("Go", "open page1", null, screen).activate();
        // On a standalone screen the link sends its text without the null padding.
        screen.standalone = true;
        new LinkItem("Go", "open page1", null, screen).activate();
        // Both "exit" and "-" send "back", as confirm_no does.
        new LinkItem("X", "t", "exit", screen).activate();
        new LinkItem("X", "t", "-", screen).activate();
        assertSent("click c.php 0 0 page1 open", "u.php", "b", "yes", "back",
                   "open page1 null null null null null", "open page1", "back", "back");
    }

    @Test
    public void formButtonIsBoxedAndHandsOnItsParams()
    {
        LinkItem button = new LinkItem("b1", "OK", "t", "submit", "f", "u", "a1", "a2", "act", screen);
        button.activate();
        // The copy built from the button sends the same submit params.
        new LinkItem(button, "Go").activate();
        assertSent("submit t f a1 a2 u act", "submit t f a1 a2 u act");
        button.rect.set(10, 5, 100, 20);
        button.focus();
        Image focused = paint(button);
        button.blur();
        Image plain = paint(button);
        assertEquals(0xAAAAAA, rgb(plain, 100, 20));
        assertEquals(RemixBase.browser_text_color, rgb(plain, 11, 20));
        assertEquals(RemixBase.browser_shade_color, rgb(plain, 60, 24));
        // Focus draws the link colour at x 9, one pixel left of the box, which stays black when
        // blurred.
        assertEquals(LINK, rgb(focused, 9, 15));
        assertEquals(0, rgb(plain, 9, 15));
    }

    @Test
    public void imageItemTakesFramesSpriteOrFile()
    {
        // "~" separates frame files, and the second string holds per-frame pairs.
        LinkItem image = new LinkItem(40, 30, "a.png~b.png", "3,4;0,2", 0, false, true, screen, screen);
        image.layout(10, 10, 200);
        assertFalse(image.getCurrentSprite().isLoaded());
        // Frames load only once the screen stops being busy.
        screen.setBusy(false);
        assertTrue(image.getCurrentSprite().isLoaded());
        screen.update();
        Image shown = paint(image);
        assertEquals(0xffffff, rgb(shown, 10, 12));
        assertEquals(0, rgb(shown, 10, 11));
        assertEquals(0xffffff, rgb(shown, 28, 29));
        assertEquals(0, rgb(shown, 29, 29));

        image.setImage("c.png");
        assertEquals("c.png", image.getCurrentSprite().getName());
        screen.update();
        assertEquals(0, rgb(paint(image), 28, 29));

        // A number names a sprite. After load and a false release it reads "spr42a.png", while an
        // unused one reads "43.png".
        LinkItem sprite = new LinkItem(40, 30, "42", null, 0, false, true, screen, screen);
        sprite.loadImages();
        sprite.releaseImages(false);
        assertEquals("spr42a.png", sprite.getCurrentSprite().getName());
        assertEquals("43.png", new LinkItem(40, 30, "43", null, 0, false, true, screen, screen).getCurrentSprite().getName());
    }

    // The names of the frames shown at each update, one every sleep ms
    private static String play(LinkItem item, int updates, int sleep) throws Exception
    {
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < updates; ++i)
        {
            if (i > 0)
                Thread.sleep(sleep);
            item.updateLoading();
            // One letter per update: the first character of the frame's name.
            shown.append(item.getCurrentSprite().getName().charAt(0));
        }
        return shown.toString();
    }

    @Test
    public void animationPlaysItsSequence() throws Exception
    {
        LinkItem once = new LinkItem(40, 30, "1~2~3", "270:270:270:270", "0:1:2:1", "once", 0, false, true, screen, screen);
        // Four 270 ms steps through frames 1, 2, 3, 2, sampled every 290 ms. The "once" mode then
        // stays on frame 2, giving "12322".
        assertEquals("12322", play(once, 5, 290));

        LinkItem hide = new LinkItem(40, 30, "1~2", null, null, "once_hide", 0, false, true, screen, screen);
        assertEquals(0xffffff, rgb(paint(hide), 5, 5));
        assertEquals("12", play(hide, 2, 300));
        Thread.sleep(300);
        hide.updateLoading();
        // After its last frame a once_hide item paints nothing.
        assertEquals(0, rgb(paint(hide), 5, 5));
    }

    @Test
    public void loadingShowsPlaceholderUntilFramesAreThere()
    {
        screen.setBusy(true);
        LinkItem item = new LinkItem(40, 30, "ld6a~ld6b", "20,10;20,10", 0, false, false, screen, screen);
        item.layout(10, 10, 200);
        item.loadImages();
        // While the screen is busy nothing is loaded, and a grey-edged white placeholder fills the
        // box.
        assertFalse(ImageCache.isLoaded("ld6a"));
        Image waiting = paint(item);
        assertEquals(0xC0C0C0, rgb(waiting, 10, 10));
        assertEquals(0xffffff, rgb(waiting, 11, 11));
        assertEquals(0, rgb(waiting, 44, 34));

        screen.setBusy(false);
        assertTrue(ImageCache.isLoaded("ld6a"));
        // The snake style changes the placeholder colour.
        item.setPlaceholderStyle("snake");
        assertEquals(0xD6FFCC, rgb(paint(item), 11, 11));
        screen.update();
        assertEquals(0xffffff, rgb(paint(item), 44, 34));

        // A false release keeps the image through a preload of an empty list; a true release drops
        // the sprite and, after that preload, the image.
        item.releaseImages(false);
        ImageCache.preload(new Vector());
        item.loadImages();
        assertTrue(ImageCache.isLoaded("ld6a"));
        item.releaseImages(true);
        assertNull(item.getCurrentSprite());
        ImageCache.preload(new Vector());
        assertFalse(ImageCache.isLoaded("ld6a"));

        // Rebuilt from its spec; on a screen behind another, uncached images are not loaded
        item.reload();
        assertEquals("ld6a.png", item.getCurrentSprite().getName());
        // A newer Screen puts this one behind it, so loading fetches no uncached image and the
        // placeholder stays.
        new Screen();
        item.loadImages();
        screen.update();
        assertFalse(ImageCache.isLoaded("ld6a"));
        assertEquals(0xD6FFCC, rgb(paint(item), 11, 11));
    }

    @Test
    public void layoutAndPaintFollowTheKind()
    {
        LinkItem link = new LinkItem("Go", "open page1", null, screen);
        link.layout(5, 10, 200);
        // Width is the text width in font 4 plus 4.
        int width = FontRenderer.stringWidth("Go", 4) + 4;
        assertEquals(width, link.getPreferredWidth());
        assertEquals(width, link.rect.getWidth());
        int bottom = link.rect.getBottom();
        Image plain = paint(link);
        assertEquals(1, link.markerOffset);
        // A plain link underlines at bottom - 1 with marker offset 1; focus raises it to bottom -
        // 2 with offset 2.
        assertEquals(LINK, rgb(plain, 6, bottom - 1));
        assertEquals(0, rgb(plain, 6, bottom - 2));
        link.focus();
        assertEquals(LINK, rgb(paint(link), 6, bottom - 2));
        assertEquals(2, link.markerOffset);

        LinkItem command = new LinkItem("Go", "u.php", screen);
        command.layout(5, 10, 200);
        Image dotted = paint(command);
        // A command gets a dotted line, so x 6 is a gap, and its offsets are negative.
        assertEquals(-1, command.markerOffset);
        assertEquals(LINK, rgb(dotted, 5, bottom - 1));
        assertEquals(0, rgb(dotted, 6, bottom - 1));
        command.focus();
        paint(command);
        assertEquals(-2, command.markerOffset);

        LinkItem image = new LinkItem(40, 30, "a.png", null, 0, false, true, screen, screen);
        image.layout(7, 9, 200);
        Bounds r = image.rect;
        // An image item takes its given size at the laid-out position.
        assertEquals("7 9 40 30", r.getX() + " " + r.getY() + " " + r.getWidth() + " " + r.getHeight());
        assertEquals(40, image.getPreferredWidth());
        image.setLink("open p", null);
        image.focus();
        // Toggling the repaint flag keeps the focus frame drawn.
        image.setRepaintPending(true);
        image.setRepaintPending(false);
        assertEquals(LINK, rgb(paint(image), 7, 9));

        LinkItem rule = new LinkItem(screen, 0);
        rule.layout(0, 50, 100);
        // A rule is two pixels high, drawn in the shade colour.
        assertEquals(2, rule.rect.getHeight());
        assertEquals(RemixBase.browser_shade_color, rgb(paint(rule), 99, 50));

        LinkItem copy = new LinkItem(link, "Again");
        assertEquals("Again", copy.getLabel());
        copy.activate();
        assertSent("open page1 null null null null null");
    }

    @Test
    public void labelIsAHiddenField()
    {
        LabelItem label = new LabelItem("sid", "42", screen);
        assertEquals("sid", label.getName());
        assertEquals("42", label.getValue());
        // A null value reads back as "".
        assertEquals("", new LabelItem("sid", null, screen).getValue());
        label.layout(5, 6, 100);
        // A label is hidden and takes no room.
        assertEquals(0, label.rect.getWidth());
        assertEquals(0, label.rect.getHeight());
    }

    @Test
    public void pageLaysOutAndPaintsItsElements()
    {
        LinkItem link = new LinkItem("Dock", "go port", null, screen);
        LinkItem button = new LinkItem("b1", "OK", "t", "submit", "f", "u", "a1", "a2", "act", screen);
        LinkItem image = new LinkItem(24, 18, "a.png", null, 0, false, true, screen, screen);
        screen.add(link);
        screen.add(button);
        screen.add(new LabelItem("sid", "42", screen));
        screen.add(image);
        // The screen stacks its items top to bottom within width 176.
        screen.layout(0, 0, 176);
        image.loadImages();
        screen.update();
        Image page = Image.createImage(176, 120);
        Graphics g = page.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 176, 120);
        screen.paint(g);
        assertEquals(0xffffff, rgb(page, 3, 4));  // the link's "D"
        assertEquals(LINK, rgb(page, 0, link.rect.getBottom() - 1));
        assertEquals(FontRenderer.stringWidth("OK", 4) + 4, button.rect.getWidth());
        assertEquals(0xAAAAAA, rgb(page, 5, button.rect.getBottom() - 3));
        // The zero-height label leaves no gap between button and image.
        assertEquals(button.rect.getBottom(), image.rect.getY());  // the label takes no room
        assertEquals("24 18", image.rect.getWidth() + " " + image.rect.getHeight());
        assertEquals(0xffffff, rgb(page, 0, image.rect.getY()));
    }
}
