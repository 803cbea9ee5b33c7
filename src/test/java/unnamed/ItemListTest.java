/*
 * Drives a 240x120 ItemList (rows 180..299) through its card life cycle. Cards are parsed from
 * strings, then updated, selected, picked, removed and reset. Background bands, sprites, the
 * cursor strip, animations and the label are also drawn and read back pixel by pixel. Private
 * state is read by reflection through field.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import galaxy.GameCanvas;
import galaxy.MenuEntry;
import galaxy.Settings;

public class ItemListTest
{
    /**
     * Terra: "-" means no caption, id 12, x 140. Mars: caption Base, and the leading + is dropped
     * from its name. A -1 field brings a sprite file with its offsets, then x 260.
     */
    private static final String CARDS = "- Terra 12 3 7 140 Base +Mars 13 -1 fx/ring.png 0 -20 0 0 260";
    private static final int WHITE = 0xffffff;

    private ItemList list;

    @Before
    public void setUp() throws Exception
    {
        // Unlike EntityTest, static entities and scroll are not wiped here; only the list is
        // cleared.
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
        // The counter text is the number of cards loaded.
        assertEquals("2", list.getCounterText());
    }

    // The list drawn on a black 240x320 image: header from row 176, list rows 180..300
    private static int[] paint(ItemList list)
    {
        Image image = Image.createImage(240, 320);
        // A fresh graphics context draws in black, so this fills the image black.
        image.getGraphics().fillRect(0, 0, 240, 320);
        list.update(image.getGraphics(), true);
        return pixels(image);
    }

    private static int[] pixels(Image image)
    {
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; ++i)
            pixels[i] &= 0xffffff;
        return pixels;
    }

    private static int rgb(int[] pixels, int x, int y) { return pixels[y * 240 + x]; }

    private static int count(int[] pixels, int color)
    {
        int n = 0;
        for (int i = 0; i < pixels.length; ++i)
            n += (pixels[i] == color) ? 1 : 0;
        return n;
    }

    // The card whose box is under the list's centre
    private static Object centred() { return ItemList.findCardsAt(120, 290).firstElement(); }

    private static Object field(Object owner, String name) throws Exception
    {
        // For a Class owner the field is static, and get ignores the object passed.
        Field field = ((owner instanceof Class) ? (Class) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String names(Item item)
    {
        Vector names = new Vector();
        // collectStrings gathers the image names the item uses, so names shows which sprites a
        // card holds.
        item.collectStrings(names);
        return names.toString();
    }

    @Test
    public void loadCardsDrawsTheirSpritesAndAddsTheActiveCard() throws Exception
    {
        Planet mars = (Planet) list.parseCards(CARDS).elementAt(1);
        // Scrolling to 260 centres Mars, so its ring at offset 0,-20 lands at 120, 290 - 20 = 270.
        list.setScroll(260);
        list.update(true);
        int[] image = paint(list);
        assertEquals(WHITE, rgb(image, 120, 270));    // fx/ring.png at 0,-20
        assertTrue(rgb(image, 120, 290) != WHITE);
        assertEquals("[fx/ring.png]", names(mars));

        // With sprites off, Mars gets the level-cap and base pictures instead of its file. The
        // flag is restored in finally so later tests keep sprites on.
        Settings.spritesEnabled = false;
        try { mars = (Planet) list.parseCards(CARDS).elementAt(1); }
        finally { Settings.spritesEnabled = true; }
        assertEquals(260, mars.getX());
        assertEquals("[" + ImageCache.loadPrimaryPicture(Planet.levelCap).getName() + ", "
                + ImageCache.loadSecondaryPicture(Planet.baseImageId).getName() + "]", names(mars));

        list.setPivot(5);
        // Fields read back as id 5, index 2, kind 4 and x 300, then the two colours. The 11 does
        // not appear in the check.
        Planet sol = list.addCardFromString("Home @Sol 5 2 4 11 300 16777215 6447871 0");
        assertEquals("5 4 2 300 16777215 6447871", sol.getId() + " " + sol.getKind() + " " + sol.getIndex() + " "
                + sol.getX() + " " + field(sol, "primaryColor") + " " + field(sol, "secondaryColor"));
        // With pivot 5, the added card becomes both selected and active.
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
        // 290 = 250 + 40, so Mars's value -40 is kept as a magnitude of 40, and its top icon comes
        // from the negative icon set.
        assertEquals(290, terra.getMagnitude() + mars.getMagnitude());
        assertSame(ImageCache.getImage(ImageCache.negativeIconBase + 3), field(mars, "topIcon"));

        // After the update tick Terra needs no redraw until an effect starts.
        assertFalse(terra.needsRedraw());
        list.applyCardUpdate("12 3");
        assertTrue(terra.needsRedraw());    // effect 3 plays

        list.setCardPosition("7 12 2 80 5");
        // The flags take 80, and the trailing 5 gives the fx5.png sprite.
        assertEquals("80 true", field(terra, "flags") + " " + names(terra).endsWith("fx5.png]"));

        // Fields come in id/value pairs. A 1 gives the card a frame of 0 or more; a 0 sets it back
        // to -1.
        list.setCardHeights("12 1 13 0");
        assertTrue(((Integer) field(terra, "frame")).intValue() >= 0);
        list.setCardHeights("13 1 12 0");
        assertEquals(new Integer(-1), field(terra, "frame"));

        list.updateCardEffects("12 4 11");
        assertTrue(names(terra).indexOf(ImageCache.loadPrimaryPicture(4).getName()) > 0);
        // A -1 effect swaps in a sprite file with its offsets, kept before fx5.png.
        list.updateCardEffects("12 -1 fx/glow.png 0 -30 2 0");
        assertEquals("[fx/glow.png, fx5.png]", names(terra));

        Planet sol = list.addCardFromString("Home @Sol 5 2 4 11 300 16777215 6447871 0");
        // Mars takes kind 4, and Sol, which was added with kind 4, ends at kind 2.
        assertSame(mars, list.applyCardState("13", 4));
        assertEquals("4 2", mars.getKind() + " " + sol.getKind());
        // The leading + is dropped, as in parsed names.
        list.setCardName("12 +Vega");
        assertSame(terra, list.findCardByName("Vega"));

        list.updateCard("13 1 0 0 0");    // off screen: removed at once
        assertNull(list.findCard(13));
        // Index 3 with new colours: 16711680 is 0xff0000, which the pulse check counts.
        list.updateCard("12 3 16711680 6447871 0");
        assertEquals(3, terra.getIndex());
        list.update(true);
        // On screen, the card outlives the first tick instead of going at once.
        assertSame(terra, list.findCard(12));
        Image image = Image.createImage(240, 320);
        list.paintCards(image.getGraphics());
        int[] pulse = pixels(image);
        assertTrue(rgb(pulse, 118, 10) == 6447871 && count(pulse, 0xff0000) > 0);    // its colours
        // Capped at 50 ticks so a card that never leaves cannot hang the test.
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
        // Mars is off screen, so it does not start blinking; Terra blinks and stays in the list.
        list.removeCardIfVisible(mars);
        list.removeCardIfVisible(terra);
        assertEquals("false true", field(mars, "blinking") + " " + field(terra, "blinking"));
        assertSame(terra, list.findCard(12));
        // removeCard drops the card at once, and the selection moves to the one left.
        list.removeCard(terra);
        assertNull(list.findCard(12));
        assertEquals("1", list.getCounterText());
        assertSame(mars, list.getSelected());

        list.setSprites("3223857 1118481 60 1118481 0 40 2");
        // The bad.png entry has "x" where a number belongs and is not counted, so only the moon
        // loads.
        list.loadSprites("bg/moon.png 80 50 1 bg/bad.png x 50 0");
        assertEquals(1, field(list, "spriteCount"));
        list.applyAnimation("1");
        list.startAnimation();
        // clear drops selection and cards but keeps the last drawn snapshot.
        list.clear();
        assertNull(list.getSelected());
        assertEquals(WHITE, rgb(paint(list), 120, 290));    // the snapshot is still drawn

        list.parseCards("- Keep 14 -1 fx/keep.png 0 0 0 0 400");
        // Released, then reloaded by resetState because a card still uses it. Id 999 has no card
        // and is dropped from the cache.
        ImageCache.release("fx/keep.png");
        ImageCache.getImage(999);
        list.resetState();
        assertTrue(ImageCache.isLoaded("fx/keep.png"));
        assertFalse(ImageCache.isLoaded("999"));
        int[] image = paint(list);    // no snapshot, moon, cursor strip or specks
        assertEquals(0x313131 * 3, rgb(image, 120, 290) + rgb(image, 190, 228) + rgb(image, 60, 195));
        // No pixel of the animator colour is left either.
        assertEquals(0, count(image, 0xc0c0ff));
    }

    @Test
    public void selectWalksInXOrderAndPickPrefersTheTopLayer()
    {
        // The pivot is set before parsing so Terra becomes the active card.
        list.setPivot(12);
        list.parseCards("- Terra 12 3 7 140 - Io 14 3 7 300");
        list.addEntity("50 9 200 0 1 0", "Gone");
        ItemList.removeEntity("50");
        Planet mars = list.addCardFromString("Base +Mars 13 2 3 7 260 0 0 0");
        Planet terra = list.selectCard(12), io = list.findCard(14);
        assertTrue(list.isActiveCardSelected());
        // Order is by x: Terra 140, the removed entity at 200 (skipped), Mars 260, Io 300.
        assertSame(mars, list.selectNext());    // past the removed entity
        assertSame(io, list.selectNext());
        list.selectPrevious();
        assertSame(terra, list.selectPrevious());
        // Auto scroll keeps the selected card under the centre.
        assertSame(terra, centred());

        list.setAutoScroll(false);
        // With auto scroll off, selecting does not move the view, and Mars is no longer the active
        // card.
        assertSame(mars, list.selectCard(13));
        assertFalse(list.isActiveCardSelected());
        assertSame(terra, centred());
        list.setScroll(300);
        assertSame(io, centred());
        // Turning it back on jumps to the selection.
        list.enableAutoScroll();
        assertSame(mars, centred());
        // From layout(0, 300, 240, 120): x 0..239 and y 300 - 120 = 180 up to 299.
        assertTrue(list.contains(0, 180) && list.contains(239, 299));
        assertFalse(list.contains(0, 179) || list.contains(240, 299));

        mars.setStage(1);    // its badge: 129..144, 243..258
        // Only the badge can be picked, not the card's centre.
        assertNull(list.pickItem(120, 290));
        // x 275 maps to 120 + (275 - 260) = 135, inside the badge. The layer-0 entity loses to the
        // card.
        list.addEntity("51 9 275 45 0 0", "Back");
        assertSame(mars, list.pickItem(135, 250));
        list.addEntity("52 9 275 45 2 0", "Front");
        // A layer-2 entity at the same spot wins over the card.
        assertEquals(52, list.pickItem(135, 250).getId());
        assertSame(list.getSelected(), list.getSelectedEntity());
    }

    @Test
    public void updateTicksVisibleItemsAndWrapsTheCaption()
    {
        // Underscores in the caption become spaces, and the caption is wrapped into lines.
        list.parseCards("A_caption_long_enough_to_need_more_than_two_lines_below_the_list Terra 12 3 7 140 - Mars 13 3 7 260");
        Planet terra = list.selectCard(12), mars = list.findCard(13);
        // update returns the selected card, Terra.
        assertSame(terra, list.update(true));
        assertFalse(terra.needsRedraw());
        assertTrue(mars.needsRedraw());    // off screen: not ticked, still loading
        assertTrue(list.getLabelText().startsWith("A caption"));
        assertTrue(list.getLabelText().indexOf('\n') > 0);
        int line = UiConstants.getLineHeight();
        // The counter is a height: more than two lines and a whole number of lines.
        assertTrue(list.getCounter() > 2 * line && list.getCounter() % line == 0);
    }

    @Test
    public void paintDrawsBandsCardsOverlaysAndLabel()
    {
        // Two bands, the second starting at 60 % of the height, as the check below reads.
        list.setSprites("3223857 1118481 60 1118481 0 40");
        list.parseCards("A_caption Terra 12 3 7 140");
        list.selectCard(12);
        list.update(true);
        int[] image = paint(list);
        assertEquals(0x111111, rgb(image, 60, 252));    // the second band starts at 60 %
        // Row 300 lies below the list and stays black.
        assertEquals(0, rgb(image, 60, 300));
        assertEquals(WHITE, rgb(image, 120, 290));
        assertTrue(rgb(image, 120, 250) != WHITE);
        assertEquals(WHITE, rgb(image, 60, 178) & rgb(image, 5, 250));    // header, border
        list.setCardValues("12 250");
        // A value adds a white icon above the card.
        assertEquals(WHITE, rgb(paint(list), 120, 250));    // magnitude icon above the card

        Image label = Image.createImage(240, 320);
        label.getGraphics().fillRect(0, 0, 240, 320);
        list.paintLabel(label.getGraphics());
        assertTrue(count(pixels(label), WHITE) > 0);
    }

    @Test
    public void backgroundHasBandsCursorAndSpritesPlacedByPercent() throws Exception
    {
        list.setSprites("3223857 1118481 60 1118481 0 40 2");
        // The seventh field names the cursor picture.
        assertEquals("2.png", ((Picture) field(ItemList.class, "cursor")).getName());
        StringBuffer sprites = new StringBuffer("bg/star.png 10 20 0 bg/moon.png 80 50 1 bg/sun.png 50 0 0 bg/sea.png 30 100 0");
        for (int i = 4; i < 20; ++i)
            sprites.append(" bg/star.png 10 20 0");
        // 4 sprites plus 16 from the loop make 20, so late.png is the 21st and is not placed.
        list.loadSprites(sprites.append(" bg/late.png 50 50 0").toString());
        int[] image = paint(list);
        // cursor strip; moon at 80 %, 50 %; sun: y 0 clamped to 7; sea: y 100 clamped to 98
        assertEquals(WHITE, rgb(image, 60, 195) & rgb(image, 190, 228) & rgb(image, 120, 175) & rgb(image, 72, 285));
        assertTrue(rgb(image, 120, 228) != WHITE);    // the 21st is not placed

        // At width 120 the moon's 80 % x moves to about 95.
        list.layout(0, 300, 120, 120);
        assertEquals(WHITE, rgb(paint(list), 95, 228));
    }

    @Test
    public void animatorIsDrivenAndPainted()
    {
        // Animation 1 needs startAnimation to draw; each tick then changes the image.
        list.applyAnimation("1");
        list.startAnimation();
        int[] before = paint(list);
        assertTrue(count(before, 0xc0c0ff) > 0);
        list.update(true);
        int[] after = paint(list);
        assertFalse(Arrays.equals(before, after));
        // Once cleared, a tick leaves the image unchanged.
        list.clearAnimations();
        list.update(true);
        assertTrue(Arrays.equals(after, paint(list)));

        // Animation 3 draws without a start and shows no animation-1 pixels.
        list.applyAnimation("3");
        int[] front = paint(list);
        assertTrue(count(front, 0xffffc0) > 0);
        assertEquals(0, count(front, 0xc0c0ff));
        // Starting animation 2 removes animation 3's pixels.
        list.applyAnimation("2");
        list.startAnimation();
        assertEquals(0, count(paint(list), 0xffffc0));
    }

    @Test
    public void cardTextsGoToPlanetEntriesAndTheLabelKeepsItsLastWord()
    {
        // Card records are static, so they are cleared before and after the test to keep other
        // tests apart.
        Planet.clearRecords();
        Planet card = (Planet) list.parseCards("- Terra 12 3 7 140").firstElement();
        // A text with 1 as its second field adds no entry; with 0 it does.
        ItemList.applyCardText("12 1 Ignored", "srv");
        assertFalse(card.hasEntries());
        ItemList.applyCardText("12 0 Send fleets", "srv");
        Vector entries = card.collectEntries(GameCanvas.newMenu("m"));
        MenuEntry entry = (MenuEntry) entries.firstElement();
        assertEquals("1 12 Send fleets", entries.size() + " " + entry.getId() + " " + entry.getText());
        Planet.clearRecords();

        list.setLabel("Sector Alpha");
        // The label keeps only the last word.
        assertEquals("Alpha", list.getLabel());
    }
}
