package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ItemListTest
{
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
}
