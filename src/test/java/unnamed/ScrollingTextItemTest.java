/*
 * Checks ScrollingTextItem through ListEntry: bounds and anchoring, a marquee that scrolls only
 * titles too wide for their row, row layout and centring, touch zones, drawing, state flags,
 * parent and tag rules, and seeded random fills. Engine.touchEnabled and ScrollingTextItem.overlay
 * are static. setUp saves the touch flag and clears the overlay, and tearDown restores both so
 * tests don't affect each other. Marquee time is simulated by rewinding a private timestamp rather
 * than sleeping.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import galaxy.GameCanvas;

public class ScrollingTextItemTest
{
    private GameCanvas canvas;
    private boolean touch;

    @Before
    public void setUp() throws Exception
    {
        canvas = Emulator.start();
        touch = Engine.touchEnabled;
        // Cleared so each test can see whether layout creates an overlay.
        ScrollingTextItem.overlay = null;
    }

    @After
    public void tearDown()
    {
        Engine.touchEnabled = touch;
        ScrollingTextItem.overlay = null;
    }

    private ListEntry entry(boolean touchScreen)
    {
        // Set before construction; with touch on, layout creates the shared overlay (see
        // touchFindsCursorAndHeader).
        Engine.touchEnabled = touchScreen;
        return new ListEntry(canvas);
    }

    // A 100 x 200 entry of 4 rows with a title, laid out in the middle of the screen
    private ListEntry laidOut(boolean touchScreen, String title)
    {
        ListEntry e = entry(touchScreen);
        e.setBounds(0, 0, 100, 200);
        e.totalRows = 4;
        e.setText(title);
        e.layoutRows(16, 10, 10);
        return e;
    }

    private static Field field(String name) throws Exception
    {
        Field f = ScrollingTextItem.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static String shown(ScrollingTextItem e) throws Exception
    {
        return (String) field("visibleText").get(e);
    }

    // Lets ms of marquee time pass, then ticks the marquee
    private static int step(ScrollingTextItem e, long ms) throws Exception
    {
        Field f = field("lastScrollTime");
        // Moving the stored time back by ms makes updateScroll see that much elapsed; its result
        // is returned.
        f.setLong(e, f.getLong(e) - ms);
        return e.updateScroll();
    }

    private static boolean lit(Image image, int x, int y, int w, int h)
    {
        // True if any pixel of the rectangle is not black.
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, x, y, w, h);
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xffffff) != 0)
                return true;
        return false;
    }

    @Test
    public void geometry()
    {
        ListEntry e = entry(false);
        e.setBounds(10, 20, 100, 104);
        assertEquals(124, e.getBottom());
        assertTrue(e.containsPoint(10, 20) && e.containsPoint(109, 123));
        assertFalse(e.containsPoint(110, 50) || e.containsPoint(50, 124) || e.containsPoint(9, 50));
        // Offsets subtract from the edges: 20 - 5 = 15 and bottom 124 - 5 = 119, with the bottom
        // itself outside the entry.
        assertEquals(15, e.getTopOffset(5));
        assertEquals(119, e.getBottomOffset(5));

        // Rows are anchor, expected x, expected y for (120, 160) on a 100x104 entry: anchor 1
        // gives 120 - 50 and 160 - 52, anchor 3 gives 120 and 160 - 104, and anchor 0 leaves the
        // point unchanged.
        int[][] cases = { { 1, 70, 108 }, { 2, 20, 160 }, { 3, 120, 56 }, { 4, 20, 56 }, { 0, 120, 160 } };
        for (int i = 0; i < cases.length; i++)
        {
            e.setPositionAligned(120, 160, cases[i][0]);
            assertEquals("anchor " + cases[i][0], cases[i][1], e.getX());
            assertEquals("anchor " + cases[i][0], cases[i][2], e.getY());
        }
        // Despite the name, it centres on both axes: x is width / 2 - 50 and y is height / 2 - 52.
        e.centerHorizontally();
        assertEquals(canvas.getWidth() / 2 - 50, e.getX());
        assertEquals(canvas.getHeight() / 2 - 52, e.getY());
    }

    @Test
    public void marqueeScrollsOnlyAWideTitle() throws Exception
    {
        ListEntry e = entry(false);
        e.setBounds(0, 0, 100, 40);
        // The double space is collapsed, since the shown text is a prefix of the single-spaced
        // title.
        e.setText("A  title much too wide for the row");
        String title = "A title much too wide for the row";
        assertEquals(-1, e.updateScroll());
        e.activate();
        String start = shown(e);
        assertTrue(start.length() > 3 && start.length() < title.length() && title.startsWith(start));

        // Inactive items return -1; after activation 2100 ms still holds the start, while 2250 ms
        // shifts one character.
        assertEquals(0, step(e, 2100));
        assertEquals(start, shown(e));
        step(e, 150);
        assertTrue(title.substring(1).startsWith(shown(e)));
        step(e, 150);
        assertTrue(title.substring(1).startsWith(shown(e)));
        // After the first shift each further character takes 250 ms: 150 ms alone is not enough,
        // 150 + 100 is.
        step(e, 100);
        assertTrue(title.substring(2).startsWith(shown(e)));
        for (int i = 0; i < 40 && !title.endsWith(shown(e)); i++)
            step(e, 250);
        assertTrue(title.endsWith(shown(e)));
        step(e, 250);
        // Once the tail shows, the marquee holds there and then wraps back to the starting text.
        step(e, 2250);
        assertEquals(start, shown(e));

        e.state = 2;
        // Deactivation resets state 2 to 0 and stops the marquee.
        e.deactivate();
        assertEquals(0, e.state);
        assertEquals(-1, e.updateScroll());

        ListEntry fits = entry(false);
        fits.setBounds(0, 0, 100, 40);
        fits.setText("Short");
        fits.activate();
        for (int i = 0; i < 4; i++)
            step(fits, 2250);
        // A title that fits is never shifted, however much time passes.
        assertEquals("Short", shown(fits));
    }

    @Test
    public void rowsFitThePageAndTheScreen()
    {
        int header = Theme.getHeaderHeight();
        // Both row heights give the same results, so a zero row height is laid out as 16.
        for (int rowHeight = 0; rowHeight <= 16; rowHeight += 16)
        {
            ListEntry e = entry(false);
            e.setBounds(0, 0, 100, 200);
            e.totalRows = 4;
            e.layoutRows(rowHeight, 10, 10);
            // Page size counts 16-pixel rows fitting in 200 minus both 10-pixel insets and the
            // header; innerHeight holds all 4 rows plus those.
            assertEquals((200 - 20 - header) / 16, e.pageSize);
            assertEquals(4 * 16 + 20 + header, e.innerHeight);
            assertEquals(canvas.getWidth() / 2 - 50, e.getX());
            assertEquals(canvas.getHeight() / 2 - e.innerHeight / 2, e.getY());
        }
        ListEntry e = entry(false);
        e.totalRows = 10;
        e.pageSize = 4;
        // With 10 rows and a page of 4, offset 8 is pulled back to 6 so the window 6 to 10 stays
        // full; passing true resets it to 0 to 4.
        e.setScrollOffset(8, false);
        assertEquals(6, e.scrollPos);
        assertEquals(10, e.scrollEnd);
        e.setScrollOffset(8, true);
        assertEquals(0, e.scrollPos);
        assertEquals(4, e.scrollEnd);
    }

    @Test
    public void touchFindsCursorAndHeader()
    {
        ListEntry e = laidOut(true, "Title");
        assertNotNull(ScrollingTextItem.overlay);
        int x = e.getX(), y = e.getY(), right = x + e.getWidth() - 1;
        // Inactive entries ignore touches; once active, the top-right corner gives 2, top-left 6
        // and the bottom row 0, while points outside, including the exclusive bottom, give -1.
        assertEquals(-1, e.onTouch(right - 5, y + 5));
        e.activate();
        assertEquals(2, e.onTouch(right - 5, y + 5));
        assertEquals(6, e.onTouch(x + 5, y + 5));
        assertEquals(0, e.onTouch(x + 5, e.getBottom() - 2));
        assertEquals(-1, e.onTouch(x - 1, y + 5));
        assertEquals(-1, e.onTouch(x + 5, e.getBottom()));

        ScrollingTextItem.overlay = null;
        ListEntry plain = laidOut(false, "Title");
        plain.activate();
        assertNull(ScrollingTextItem.overlay);
        // Without touch no overlay exists, so the same corner gives 6 like the rest of the header.
        assertEquals(6, plain.onTouch(right - 5, y + 5));
    }

    @Test
    public void drawPaintsTitleAndCursor()
    {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(0xffffff);

        ListEntry e = laidOut(true, "Title");
        int x = e.getX(), y = e.getY(), left = x + ListEntry.getLeftInset();
        // draw returns -1 while inactive, 1 when active, 0 with text hidden, and -1 again after
        // deactivation.
        assertEquals(-1, e.draw(g));
        e.activate();
        assertEquals(1, e.draw(g));
        assertTrue(lit(image, left, y + 1, 60, 12));
        // The title starts at the left inset, with nothing lit left of it; the single pixel near
        // the right edge is checked as the cursor.
        assertFalse(lit(image, 0, y, left, 20));
        assertTrue(lit(image, x + 93, y + 7, 1, 1));

        e.hideText(true);
        assertEquals(0, e.draw(g));
        e.deactivate();
        assertEquals(-1, e.draw(g));
    }

    @Test
    public void stateParentTagsAndRandomValues()
    {
        ListEntry e = entry(false), other = entry(false);
        for (int s = 0; s <= 4; s++)
        {
            e.state = s;
            // States 2 and 4 are pressable and 3 and 4 toggleable, so 0 and 1 are neither.
            assertEquals("state " + s, s == 2 || s == 4, e.isPressable());
            assertEquals("state " + s, s == 3 || s == 4, e.isToggleable());
        }
        e.setParent(e);
        // An item is never made its own parent: the call is ignored both with no parent and with
        // one set.
        assertNull(e.getParent());
        e.setParent(other);
        e.setParent(e);
        assertSame(other, e.getParent());

        // With no hint only a null tag matches; once a hint is set only that exact tag does.
        assertTrue(e.matchesTag(null));
        e.setHint("news");
        assertTrue(e.matchesTag("news"));
        assertFalse(e.matchesTag(null) || e.matchesTag("mail"));
        e.disableFlag(true);
        assertFalse(e.isFlagSet());
        e.setOpacity(0);
        // An opacity of 0 is not kept as is but reads back 153.
        assertEquals(153, e.getOpacity());

        int[] a = new int[5], b = new int[5];
        ScrollingTextItem.fillRandom(a, 7);
        ScrollingTextItem.fillRandom(b, 7);
        // fillRandom is deterministic per seed: seed 7 repeats its values, while seed 8 differs.
        assertArrayEquals(a, b);
        ScrollingTextItem.fillRandom(b, 8);
        assertFalse(Arrays.equals(a, b));
    }
}
