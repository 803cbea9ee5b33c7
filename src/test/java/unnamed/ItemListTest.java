package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import galaxy.GameCanvas;
import galaxy.MenuEntry;
import galaxy.Settings;

public class ItemListTest
{
    private static final String CARDS = "- Terra 12 3 7 140 Base +Mars 13 -1 fx/ring.png 0 -20 0 0 260";
    private static final int WHITE = 0xffffff;

    private ItemList list;

    @Before
    public void setUp() throws Exception
    {
        list = new ItemList(Emulator.start());
        list.clear();
        list.layout(0, 300, 240, 120);
    }

    @Test
    public void parseCardsLoadsEachCard()
    {
        Vector cards = list.parseCards("- Terra 12 3 7 140 Base +Mars 13 -1 fx/ring.png 0 -20 0 0 260");

        assertEquals(2, cards.size());
        Planet terra = (Planet) cards.elementAt(0);
        Planet mars = (Planet) cards.elementAt(1);
        assertEquals(12, terra.getId());
        assertEquals(13, mars.getId());
        assertEquals("Terra", terra.getText());
        assertEquals("Mars", mars.getText());
        assertEquals(2, terra.getKind());
        assertEquals(3, mars.getKind());
        assertNull(terra.getCaption());
        assertEquals("Base", mars.getCaption());
        assertEquals(140, terra.getX());
        assertEquals(260, mars.getX());
        assertEquals("2", list.getCounterText());
    }

    // The list drawn on a 240x320 image; the list spans rows 180..299, its bottom at 300
    private static Image paint(ItemList list)
    {
        Image image = Image.createImage(240, 320);
        list.update(image.getGraphics(), true);
        return image;
    }

    private static int rgb(Image image, int x, int y)
    {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    private static int count(Image image, int color)
    {
        int[] pixels = new int[240 * 320];
        int n = 0;
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; ++i)
            if ((pixels[i] & 0xffffff) == color)
                ++n;
        return n;
    }

    private static Object field(Object owner, String name) throws Exception
    {
        Field field = ((owner instanceof Class) ? (Class) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Vector names(Item item)
    {
        Vector names = new Vector();
        item.collectStrings(names);
        return names;
    }

    @Test
    public void loadCardsDrawsTheirSpritesAndAddsTheActiveCard() throws Exception
    {
        Planet mars = (Planet) list.parseCards(CARDS).elementAt(1);
        list.setScroll(260);
        list.update(true);
        Image image = paint(list);
        assertEquals(WHITE, rgb(image, 120, 270));    // fx/ring.png at 0,-20
        assertTrue(rgb(image, 120, 290) != WHITE);
        assertEquals("[fx/ring.png]", names(mars).toString());

        Settings.spritesEnabled = false;
        try { mars = (Planet) list.parseCards(CARDS).elementAt(1); }
        finally { Settings.spritesEnabled = true; }
        assertEquals(260, mars.getX());
        assertEquals("[" + ImageCache.loadPrimaryPicture(Planet.levelCap).getName() + ", "
                + ImageCache.loadSecondaryPicture(Planet.baseImageId).getName() + "]", names(mars).toString());

        list.setPivot(5);
        Planet sol = list.addCardFromString("Home @Sol 5 2 4 11 300 16777215 6447871 0");
        assertEquals(5, sol.getId());
        assertEquals(4, sol.getKind());
        assertEquals(2, sol.getIndex());
        assertEquals(300, sol.getX());
        assertEquals(new Integer(16777215), field(sol, "primaryColor"));
        assertEquals(new Integer(6447871), field(sol, "secondaryColor"));
        assertSame(sol, list.getSelected());
        assertSame(sol, list.getActiveCard());
        assertEquals("3", list.getCounterText());
    }

    @Test
    public void updateCardsChangesValuesEffectsSpritesKindsAndNames() throws Exception
    {
        list.parseCards(CARDS);
        Planet terra = list.selectCard(12), mars = list.findCard(13);
        list.update(true);

        list.setCardValues("12 250 13 -40");
        assertEquals(250, terra.getMagnitude());
        assertEquals(40, mars.getMagnitude());
        assertSame(ImageCache.getImage(ImageCache.negativeIconBase + 3), field(mars, "topIcon"));

        assertFalse(terra.needsRedraw());
        list.applyCardUpdate("12 3");
        assertTrue(terra.needsRedraw());

        list.setCardPosition("7 12 2 80 5");
        assertEquals(new Integer(0x50), field(terra, "flags"));
        assertTrue(names(terra).contains("fx5.png"));

        list.setCardHeights("12 1 13 0");
        assertTrue(((Integer) field(terra, "frame")).intValue() >= 0);
        assertEquals(new Integer(-1), field(mars, "frame"));
        list.setCardHeights("12 0");
        assertEquals(new Integer(-1), field(terra, "frame"));

        list.updateCardEffects("12 4 11");
        assertTrue(names(terra).contains(ImageCache.loadPrimaryPicture(4).getName()));
        list.updateCardEffects("12 -1 fx/glow.png 0 -30 2 0");
        assertEquals("[fx/glow.png, fx5.png]", names(terra).toString());

        Planet sol = list.addCardFromString("Home @Sol 5 2 4 11 300 16777215 6447871 0");
        assertSame(mars, list.applyCardState("13", 4));
        assertEquals(4, mars.getKind());
        assertEquals(2, sol.getKind());

        list.setCardName("12 +Vega");
        assertSame(terra, list.findCardByName("Vega"));

        list.updateCard("13 1 0 0 0");    // off screen: removed at once
        assertNull(list.findCard(13));
        list.updateCard("12 3 16711680 6447871 0");
        assertEquals(3, terra.getIndex());
        list.update(true);
        assertSame(terra, list.findCard(12));
        Image pulse = Image.createImage(240, 320);
        list.paintCards(pulse.getGraphics());
        assertEquals(6447871, rgb(pulse, 118, 10));
        assertTrue(count(pulse, 0xff0000) > 0);
        for (int i = 0; i < 50 && list.findCard(12) != null; ++i)
            list.update(true);
        assertNull(list.findCard(12));
        assertTrue(ItemList.getMessages().contains(terra));
    }

    @Test
    public void removeClearAndResetState() throws Exception
    {
        list.parseCards(CARDS);
        Planet terra = list.selectCard(12), mars = list.findCard(13);
        list.removeCardIfVisible(mars);
        list.removeCardIfVisible(terra);
        assertEquals(Boolean.FALSE, field(mars, "blinking"));
        assertEquals(Boolean.TRUE, field(terra, "blinking"));
        assertSame(terra, list.findCard(12));

        list.removeCard(terra);
        assertNull(list.findCard(12));
        assertEquals("1", list.getCounterText());
        assertSame(mars, list.getSelected());

        list.setSprites("3223857 1118481 60 1118481 0 40 2");
        list.loadSprites("bg/moon.png 80 50 1");
        list.applyAnimation("1");
        list.startAnimation();
        list.clear();
        assertNull(list.findCard(13));
        assertNull(list.getSelected());
        assertEquals(WHITE, rgb(paint(list), 120, 290));    // the snapshot is still drawn

        Planet keep = (Planet) list.parseCards("- Keep 14 -1 fx/keep.png 0 0 0 0 400").firstElement();
        ImageCache.release("fx/keep.png");
        ImageCache.getImage(999);
        list.resetState();
        assertTrue(ImageCache.isLoaded("fx/keep.png"));
        assertFalse(ImageCache.isLoaded("999"));
        Image image = paint(list);
        assertEquals(0x313131, rgb(image, 120, 290));
        assertEquals(0x313131, rgb(image, 190, 228));
        assertEquals(0x313131, rgb(image, 60, 195));
        assertEquals(0, count(image, 0xc0c0ff));
    }
}
