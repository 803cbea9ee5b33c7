/*
 * Drives an ItemList laid out as a 240-wide strip, rows 180 to 299, and checks how entities are
 * parsed, replaced, changed, selected, picked by layer and removed. Most checks draw the list and
 * read single pixels. ItemList and Entity keep static state, so setUp wipes it before each test
 * and tearDown clears the list again. The card and entity helpers read ids and group ids from
 * strings; several static lookups are keyed by group id, as the assertions show.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EntityTest
{
    // Entity 41 of group 7 at x 120, y -30 (its marker centred at 120, 264 on screen), in front (type 2),
    // statuses 1 0, groups 3 (interaction point 10 -5) and 4 (0 0)
    private static final String SCOUT = "41 7 120.5 30.0 2 2 1 0 3 10 -5 4 0 0";

    /**
     * A fresh list for each test, all built on the one shared canvas.
     */
    private ItemList list;

    @Before
    public void setUp() throws Exception
    {
        ItemList.staticSuperCleaningRoutine();  // items and scroll left by other test classes
        list = new ItemList(Emulator.start());
        list.clear();
        // Top 300, height 120, so the list covers screen rows 180 to 299.
        list.layout(0, 300, 240, 120);
        // Group text entries are static and would carry over from other tests.
        Entity.getEntries().removeAllElements();
    }

    @After
    public void tearDown()
    {
        list.clear();
    }

    // The list drawn on a 240x320 image, as RGB
    private int[] shot()
    {
        Image image = Image.createImage(240, 320);
        list.update(image.getGraphics(), false);
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    private int pixel(int x, int y)
    {
        // The alpha byte is masked off, so results compare as plain 0xRRGGBB.
        return shot()[y * 240 + x] & 0xffffff;
    }

    @Test
    public void addParsesTheEntityAndReplacesTheSameId()
    {
        // 120.5 is cut to 120 and 30.0 comes back as -30, so the y sign is flipped.
        Entity scout = list.addEntity(SCOUT, "Scout");

        assertEquals(41, scout.getId());
        assertEquals("Scout", scout.getText());
        assertEquals(7, scout.getGroupId());
        assertEquals(120, scout.getX());
        assertEquals(-30, scout.getY());
        assertEquals(3, scout.getBoardId());
        assertEquals(0xffffff, pixel(130, 265));  // interaction point of group 3

        // Adding id 41 again in group 8 replaces the scout, so group 7 no longer resolves.
        Entity again = list.addEntity("41 8 60 0 1 0", "Scout");
        assertNull(ItemList.findEntityById(7));
        assertSame(again, ItemList.findEntityById(8));
        // listEntityIds gives group ids as strings, not entity ids.
        assertEquals(Arrays.asList(new String[] { "8" }), ItemList.listEntityIds());
    }

    @Test
    public void changesAlterWhatTheEntityDraws()
    {
        list.addEntity(SCOUT, "Scout");
        // The RGB fields 255, 64 and 0 give 0xff4000 on the marker.
        list.setEntityColor("41 255 64 0 200");
        assertEquals(0xff4000, pixel(120, 264));

        int[] before = shot();
        // Every change below names id 99, which has no entity, so nothing drawn may differ.
        list.moveEntity("99 12.5 -3");
        list.setEntityColor("99 1 2 3 0");
        list.setEntityPoints("99 2 0 0");
        list.setEntityValue("99 3");
        list.setEntityPose("99 10 20 0 0 500");
        assertArrayEquals(before, shot());

        // New points for group 4 put orange at 125, 275, off the marker.
        list.setEntityPoints("41 4 0 0 10 10");
        assertEquals(0xff4000, pixel(125, 275));

        before = shot();
        list.setEntityValue("41 3");
        assertFalse(Arrays.equals(before, shot()));

        // The move is an offset: x 120 + 12 = 132, and y 264 + 3 = 267 because y is flipped. The
        // old spot goes back to the background.
        list.moveEntity("41 12.5 -3");
        assertEquals(0xff4000, pixel(132, 267));
        assertEquals(0x313131, pixel(120, 262));

        // The pose moves the drawing again: 132 + 10 = 142, and 267 - 20 = 247.
        list.setEntityPose("41 10 20 0 0 500");
        assertEquals(0xff4000, pixel(142, 247));

        // With 0 as the last colour field, the same pixel shows the background.
        list.setEntityColor("41 255 64 0 0");
        assertEquals(0x313131, pixel(142, 247));
    }

    @Test
    public void findAndNameByGroup()
    {
        // A group with no entity gives "<unknown>" rather than null.
        assertEquals("<unknown>", ItemList.getEntityName(7));
        assertNull(ItemList.findEntityById(7));

        Entity scout = list.addEntity(SCOUT, "Scout");
        list.addEntity("42 7 150 0 1 0", "Guard");
        list.addEntity("43 8 180 0 1 0", "Miner");

        assertSame(scout, ItemList.findEntityById(7));
        assertEquals("Scout", ItemList.getEntityName(7));
        // 41 is an entity id, not a group id, so the name lookup misses.
        assertEquals("<unknown>", ItemList.getEntityName(41));
        // Group 7 holds two entities but is listed once.
        assertEquals(Arrays.asList(new String[] { "7", "8" }), ItemList.listEntityIds());

        assertNull(list.getSelectedEntity());
        // A selected card is not an entity, so getSelectedEntity stays null.
        list.parseCards("- Terra 12 3 7 140");
        list.selectCard(12);
        assertNull(list.getSelectedEntity());
    }

    @Test
    public void selectPrefersCardThenEntityAndFrontLayer()
    {
        Entity scout = list.addEntity(SCOUT, "Scout");
        // With pivot 41 and no card of that id, the call ends with the scout selected.
        list.setPivot(41);
        list.removeEntityFromString("41");
        assertSame(scout, list.getSelectedEntity());

        // Once a card with id 41 exists, the same call selects the card instead.
        list.parseCards("- Terra 41 3 7 120");
        list.removeEntityFromString("41");
        assertEquals(41, list.getSelectedCard().getId());

        Entity back = list.addEntity("1 5 120 0 0 0", "Back");
        Entity middle = list.addEntity("2 5 120 0 1 0", "Middle");
        Entity front = list.addEntity("3 5 120 0 2 0", "Front");
        // Three entities share one spot in layers 0, 1 and 2. Each pick returns the highest layer
        // still there.
        assertSame(front, list.pickItem(120, 295));
        list.removeEntityById(3);
        assertSame(middle, list.pickItem(120, 295));
        list.removeEntityById(2);
        assertSame(back, list.pickItem(120, 295));
    }

    @Test
    public void removeReleasesGroupEntriesAndKeepsSelectionInList()
    {
        list.addEntity(SCOUT, "Scout");
        list.addEntity("42 7 100 0 1 0", "Guard");
        Entity miner = list.addEntity("43 8 150 0 1 0", "Miner");
        list.addEntity("44 8 200 0 1 0", "Digger");
        // Attaches one text entry to group 7.
        ItemList.setEntityText("7 0 Hail", "srv");

        // The entry lives until the last entity of its group is removed.
        list.removeEntityById(41);
        assertEquals(1, Entity.getEntries().size());  // 42 is still in group 7
        list.removeEntityById(42);
        assertEquals(0, Entity.getEntries().size());

        // A selection after the group stays where it is
        list.addEntity(SCOUT, "Scout");
        list.addEntity("42 7 100 0 1 0", "Guard");
        // Selects the miner in group 8, which lies outside the group about to go.
        list.removeEntityFromString("43");
        // removeEntities returns the removed entities, here the two in group 7.
        assertEquals(2, list.removeEntities(7).size());
        assertSame(miner, list.getSelected());

        // A selection inside the group moves to an item left in the list
        list.addEntity("42 7 100 0 1 0", "Guard");
        // This time the selection sits in group 7, which is then removed.
        list.removeEntityFromString("42");
        list.removeEntities(7);
        // The selection moves to an entity left in group 8.
        assertEquals(8, list.getSelectedEntity().getGroupId());
        assertEquals(Arrays.asList(new String[] { "8" }), ItemList.listEntityIds());
    }

    @Test
    public void entityTextIsStoredAndDropped()
    {
        // A second text for the same id replaces the first, so one entry with the latest text is
        // kept.
        ItemList.setEntityText("41 0 Hello there", "srv");
        ItemList.setEntityText("41 0 Hello again", "srv");

        assertEquals(1, Entity.getEntries().size());
        galaxy.MenuEntry entry = (galaxy.MenuEntry) Entity.getEntries().elementAt(0);
        assertEquals(41, entry.getId());
        assertEquals("Hello again", entry.getText());

        Entity.removeEntry(41);
        assertTrue(Entity.getEntries().isEmpty());
    }

    @Test(timeout = 5000)
    public void layersDrawAroundCardsAndTickDropsRemoved()
    {
        // The card sits at x 120, under the list's centre.
        list.parseCards("- Terra 12 3 7 120");
        list.update(true);

        list.addEntity("5 9 120 0 0 0", "Back");
        list.setEntityColor("5 0 0 255 255");
        // An entity in layer 0 at the card's x is hidden by the card.
        assertEquals(0xffffff, pixel(120, 294));  // behind the card

        // Reusing id 5 with layer 2 replaces the back entity, which now draws over the card.
        list.addEntity("5 9 120 0 2 0", "Front");
        list.setEntityColor("5 0 0 255 255");
        assertEquals(0x0000ff, pixel(120, 294));

        // Layer 1 at x 60 has no card over it, so its colour shows.
        list.addEntity("6 9 60 0 1 0", "Middle");
        list.setEntityColor("6 0 0 255 255");
        assertEquals(0x0000ff, pixel(60, 294));

        // Only marks the entity; the next tick drops it, and the card shows again.
        ItemList.removeEntity("5");
        list.update(true);
        assertEquals(0xffffff, pixel(120, 294));
        // After the tick, group 9's name comes from the entity left in it.
        assertEquals("Middle", ItemList.getEntityName(9));
    }

    @Test(timeout = 5000)
    public void removedEntitiesLeaveOnNextTickOnAndOffScreen()
    {
        list.addEntity("5 9 120 0 1 0", "Near");
        // x 1000 places this entity off screen.
        list.addEntity("6 8 1000 0 1 0", "Far");
        ItemList.removeEntity("5");
        ItemList.removeEntity("6");
        list.update(true);
        // One tick drops both, and each yields one message.
        assertEquals(2, ItemList.getMessages().size());
        assertTrue(ItemList.listEntityIds().isEmpty());
    }
}
