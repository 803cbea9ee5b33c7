/*
 * Checks Planet cards: parsing from server fields, text prefixes and stages, magnitude icons,
 * digit markup, pulse, flash and frame animation, one-shot and looping effects, display state,
 * badge hit testing, static menu-entry records and drawing. Drawing checks paint each card into a
 * black 100x100 image, anchored at (50, 90), and sample single pixels, where sprites and icons
 * show as white. Because Planet keeps records in static state, setUp clears them before each test.
 * Private fields are read by reflection to see which icons and sprites a call chose.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ImageCache.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import galaxy.GameState;
import galaxy.Strings;

public class PlanetTest
{
    /**
     * Compared against pixels with alpha masked off.
     */
    private static final int WHITE = 0xffffff, RED = 0xff0000, GREEN = 0x00ff00;

    // A frame-pair card and a card of two custom sprites, as the server sends them
    private static final String PAIR = "12 7 250", CUSTOM = "-2 fx/a 10 -20 0 0 fx/b 0 -5 1 0 1200";

    private Image screen;

    @Before
    public void setUp() throws Exception
    {
        Emulator.start();
        // Records are static, so without this one test's entries would leak into the next.
        Planet.clearRecords();
    }

    // A private field of Planet (null card: a static one)
    private static Object field(Planet card, String name) throws Exception
    {
        Field f = Planet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(card);
    }

    private static Planet parse(String fields) { return Planet.parseFrom(Strings.split(fields)); }

    // A card whose pictures one tick has loaded
    private static Planet loaded(String fields)
    {
        Planet card = parse(fields);
        // Without this tick, draw still shows the loading frame instead of the sprites (see
        // drawing).
        card.update();
        return card;
    }

    private static String names(Planet card)
    {
        Vector names = new Vector();
        // collectStrings appends each image name, and Vector.toString gives the "[a, b]" form
        // compared below.
        card.collectStrings(names);
        return names.toString();
    }

    // Graphics of a black 100x100 image
    private Graphics blank()
    {
        // The image is kept in screen so rgb can read it back; a new Graphics draws in black, so
        // the fill leaves the image black.
        Graphics g = (screen = Image.createImage(100, 100)).getGraphics();
        g.fillRect(0, 0, 100, 100);
        return g;
    }

    private int rgb(int x, int y)
    {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The mask drops alpha so values compare to plain 0xRRGGBB constants.
        return pixel[0] & 0xffffff;
    }

    // The src of each tag
    private static String srcs(Vector tags)
    {
        String out = "";
        for (int i = 0; i < tags.size(); ++i)
            out += " " + ((String) tags.elementAt(i)).split("src=\"")[1].split("\"")[0];
        return out.trim();
    }

    @Test
    public void textKindCaptionAndStage() throws Exception
    {
        Planet card = new Planet();
        card.setText("@Vega");
        // "@" gives kind 4 and "+" kind 3, and the prefix is stripped from the text; a "-" caption
        // reads back as null.
        assertEquals(4, card.getKind());
        card.setText("+Vega");
        assertEquals(3, card.getKind());
        assertEquals("Vega", card.getText());
        card.setCaption("-");
        assertNull(card.getCaption());
        card.setStage(2);
        // Stage 2 picks the badge image at badgeBase + 2; stage 0 removes the badge.
        assertSame(getImage(badgeBase + 2), field(card, "badgeImage"));
        card.setStage(0);
        assertNull(field(card, "badgeImage"));
    }

    @Test
    public void magnitudeIcons() throws Exception
    {
        int pos = positiveIconBase, low = thresholdIconBase;
        // Each row is magnitude, expected top icon id, expected bottom icon id, with 0 meaning no
        // icon: 250 expects pos + 2 on top and low below.
        int[][] cases = { { 250, pos + 2, low }, { 1200, 0, low + 2 }, { 7000, pos + 2, low + 3 }, { 30, pos + 3, 0 },
                { -30, negativeIconBase + 3, 0 } };
        Planet card = new Planet();
        for (int i = 0; i < cases.length; ++i)
        {
            card.setMagnitude(cases[i][0]);
            assertSame(cases[i][1] == 0 ? null : getImage(cases[i][1]), field(card, "topIcon"));
            assertSame(cases[i][2] == 0 ? null : getImage(cases[i][2]), field(card, "bottomIcon"));
        }
        // This magnitude swaps in the static empty icon and drops the bottom icon.
        card.setMagnitude(-150);
        assertSame(field(null, "emptyIcon"), field(card, "topIcon"));
        assertNull(field(card, "bottomIcon"));

        card = loaded(PAIR);
        // The bottom icon lands just above the anchor row and the top icon above the sprites, with
        // a dark gap between them at y 60.
        card.drawOverlay(blank(), 50, 90);
        assertEquals(WHITE, rgb(50, 89)); // bottom icon
        assertEquals(WHITE, rgb(50, 48)); // top icon above the sprites
        assertEquals(0, rgb(50, 60));
    }

    @Test
    public void digitMarkup()
    {
        int pos = positiveDigitBase, neg = negativeIconBase;
        // 130 yields four tags, the first in full form with a 16x16 size; 0 yields none at all.
        Vector tags = Planet.buildDigitMarkup(130);
        assertEquals("<a image=\"1\" src=\"" + (pos + 2) + "\" w=\"16\" h=\"16\"></a>", tags.elementAt(0));
        assertEquals((pos + 2) + " " + (pos + 1) + " " + (pos + 1) + " " + pos, srcs(tags));
        assertEquals((neg + 1) + " " + neg, srcs(Planet.buildDigitMarkup(-30)));
        assertTrue(Planet.buildDigitMarkup(0).isEmpty());
        // This value yields a single animated tag whose src joins three ids with "~".
        tags = Planet.buildDigitMarkup(234375);
        assertEquals((pos + 7) + "~" + (pos + 8) + "~" + (pos + 9), srcs(tags));
        assertTrue(((String) tags.elementAt(0)).startsWith("<a image_anim=\"1\""));
    }

    @Test
    public void parseFromBuildsCards() throws Exception
    {
        Planet card = parse(PAIR);
        assertEquals("[p12.png, q7.png]", names(card));
        assertEquals(250, card.getMagnitude());

        card = parse(CUSTOM);
        assertEquals("[fx/a.png, fx/b.png]", names(card));
        assertEquals(1200, card.getMagnitude());
        // The custom card's width falls back to the default frame width.
        assertEquals(field(null, "frameWidth"), card.getRight() - card.getLeft()); // the default frame's

        // With magnitude -150 draw paints only the empty icon at the bottom, with no sprites above
        // it.
        card = loaded("3 1000 -150");
        assertSame(field(null, "emptyIcon"), field(card, "topIcon"));
        card.draw(blank(), 50, 90);
        assertEquals(WHITE, rgb(50, 89)); // the empty icon
        assertEquals(0, rgb(50, 70));     // and no sprites above it
    }

    @Test
    public void pulseFlashFrameAndEffect() throws Exception
    {
        Planet card = new Planet();
        card.finishPulse();
        assertTrue(card.isPulsing());
        int ticks = 0;
        // Each update returns 0 while the card should stay, so 30 zero returns mean the pulse-in
        // ended and the card remained.
        while (ticks < 30 && card.update() == 0)
            ++ticks;
        assertEquals(30, ticks); // pulsed in, stays
        assertFalse(card.isPulsing());

        // Indexed by status - 1: status 4 runs pulse 2 after setColors, so green replaces the red
        // of plain pulse 2.
        int[] colours = { WHITE, RED, RED, GREEN };
        for (int status = 1; status <= 4; ++status)
        {
            card = new Planet();
            if (status == 4)
                card.setColors(GREEN, 0, 0, -1);
            card.startPulse(status == 4 ? 2 : status);
            for (int i = 0; i < 5; ++i)
                card.update();
            card.drawPulse(blank(), 50, 90);
            int count = 0;
            for (int x = 45; x < 55; ++x)
                for (int y = 0; y < 90; ++y)
                    count += (rgb(x, y) == colours[status - 1]) ? 1 : 0;
            assertTrue(count > 450);
            // Five updates already ran, so the loop makes update 6 onwards; ending at 24 means the
            // 24th update is the first to return non-zero.
            ticks = 6;
            while (ticks < 100 && card.update() == 0)
                ++ticks;
            assertEquals(24, ticks); // pulsed out: remove
        }

        card = loaded(PAIR);
        Sprite top = (Sprite) field(card, "primarySprite");
        card.startFlash();
        long start = System.currentTimeMillis();
        boolean blinked = false;
        // Polls every 5 ms for 1.4 s to catch the top sprite showing frame 2 at least once.
        for (; System.currentTimeMillis() - start < 1400; Thread.sleep(5))
        {
            card.update();
            blinked |= top.frame == 2;
        }
        assertTrue(blinked);
        // Sleeps until 1.6 s after the start, so one more update must find the blink ended.
        Thread.sleep(1600 - (System.currentTimeMillis() - start));
        card.update();
        assertEquals(Boolean.FALSE, field(card, "blinking")); // over after 1.5 s

        card.randomizeFrame(1);
        int frame = (Integer) field(card, "frame");
        Thread.sleep(40);
        card.update();
        // Adding 13 keeps the difference non-negative before %, so a step back reads as 12 rather
        // than -1.
        int step = ((Integer) field(card, "frame") - frame + 13) % 13;
        assertTrue(frame >= 0 && (step == 1 || step == 12));
        card.randomizeFrame(0);
        assertEquals(-1, field(card, "frame"));

        card = loaded(CUSTOM);
        for (int shown = 0; shown < 2; ++shown)
        {
            // Both values of the flag draw the effect below the sprites; after 120 ms one update
            // finishes it and clears the redraw need.
            card.applyEffect(7, shown == 1);
            assertTrue(card.needsRedraw());
            card.draw(blank(), 50, 90);
            assertEquals(WHITE, rgb(50, 88)); // effect below the sprites
            Thread.sleep(120);
            card.update();
            assertFalse(card.needsRedraw()); // played once
        }
    }

    @Test
    public void displayStateHidesMarkerAndBadge() throws Exception
    {
        Planet card = loaded(PAIR);
        card.setText("@Vega");
        card.setStage(2);
        card.draw(blank(), 50, 90);
        assertEquals(WHITE, rgb(50, 47)); // "@"
        assertEquals(WHITE, rgb(65, 40)); // badge

        // This state hides the "@" marker and the badge and starts an overlay effect that keeps
        // looping; the same state with a last argument of 0 removes it.
        card.setDisplayState(12, 3, 0x50, 5);
        card.draw(blank(), 50, 90);
        assertEquals(0, rgb(50, 47));
        assertEquals(0, rgb(65, 40));
        SpriteList effect = (SpriteList) field(card, "overlayEffect");
        Thread.sleep(120);
        card.update();
        assertFalse(effect.isFinished()); // loops
        card.setDisplayState(12, 3, 0x50, 0);
        assertNull(field(card, "overlayEffect"));
    }

    @Test
    public void badgeHitTest()
    {
        Planet card = new Planet();
        card.setPosition(20, 0);
        assertFalse(card.hitTest(34, 43, 5, 100)); // stage 0
        card.setStage(2);
        int s = PlanetList.getBadgeSize(); // square at (5 + 20 + 9, 100 - 57)
        // With position (20, 0) and origin (5, 100), the square spans x 34 to 33 + s and y 43 to
        // 42 + s inclusive; the other checks probe one pixel outside.
        assertTrue(card.hitTest(34, 43, 5, 100));
        assertTrue(card.hitTest(33 + s, 42 + s, 5, 100));
        assertFalse(card.hitTest(33, 43, 5, 100));
        assertFalse(card.hitTest(34, 43 + s, 5, 100));
        // This display state turns badge hits off even at stage 2.
        card.setDisplayState(0, 0, 0x40, 0);
        assertFalse(card.hitTest(34, 43, 5, 100));
    }

    @Test
    public void menuEntries() throws Exception
    {
        ItemList list = new ItemList(Emulator.start());
        list.clear();
        list.addEntity("5 12 0 0 1 1 0 7 0 0", "Ship");  // group 12 on board 7
        list.addEntity("6 13 0 0 1 1 0 8 0 0", "Probe"); // group 13 on board 8
        // Board 7 is the one Ship stands on.
        GameState.currentBoardId = 7;
        Planet.addRecordFromText("12 3 2 7 9");
        Planet.addRecordFromText("13 0 0");
        Planet.addOrUpdateEntry(12, "Trade", "srv");
        // The second call replaces the text of entry 12, which is why "Trade now" shows.
        Planet.addOrUpdateEntry(12, "Trade now", "srv");
        Planet.addOrUpdateEntry(13, "Dock", "srv");
        Planet.removeEntry(13);
        Planet card = new Planet();
        // Entries come from the static records, so even a fresh card reports them.
        assertTrue(card.hasEntries());

        Menu menu = new Menu("m");
        card.collectEntries(menu);
        assertEquals(0, menu.size()); // no pair 12 -> 3 yet, entry 13 removed
        // Once the card's state holds pair 12 and 3, entry 12 appears, prefixed "* ", with a key
        // that starts with the server name given to addOrUpdateEntry.
        card.setDisplayState(12, 3, 0, 5);
        card.collectEntries(menu);
        assertEquals(1, menu.size());
        assertEquals("* Trade now", menu.entryAt(0).getText());
        assertEquals("srv:12 3 12 7 9", menu.entryAt(0).getKey());

        // Clearing records, board id and list restores the shared static state.
        Planet.clearRecords();
        assertFalse(card.hasEntries());
        GameState.currentBoardId = 0;
        list.clear(); // the list is static: leave it empty
    }

    @Test
    public void drawing() throws Exception
    {
        Planet card = parse(PAIR);
        card.setText("+Vega");
        card.setStage(2);
        card.draw(blank(), 50, 90);
        // Before the loading tick only a loading frame is drawn mid-card; marker and badge wait
        // for the pictures.
        assertEquals(WHITE, rgb(50, 70)); // loading frame, no marker or badge yet
        assertEquals(0, rgb(50, 40));
        assertEquals(0, rgb(65, 40));

        card.update();
        card.draw(blank(), 50, 90);
        assertEquals(WHITE, rgb(50, 88)); // bottom sprite
        assertEquals(WHITE, rgb(50, 55)); // top sprite
        assertEquals(0, rgb(50, 70));
        assertEquals(WHITE, rgb(50, 40)); // "+" above the sprites
        assertEquals(WHITE, rgb(65, 40)); // badge

        // A pulsing card skips its sprites in draw, while drawContent still paints them.
        card.startPulse(1);
        card.draw(blank(), 50, 90);
        assertEquals(0, rgb(50, 88));
        card.drawContent(blank(), 50, 90);
        assertEquals(WHITE, rgb(50, 88));

        loaded(CUSTOM).draw(blank(), 50, 90);
        assertEquals(WHITE, rgb(60, 60)); // fx/a at (10, -20)
    }
}
