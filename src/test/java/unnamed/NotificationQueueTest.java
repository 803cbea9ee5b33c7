/*
 * Checks a queue that mirrors Planet cards into a menu store hung under a parent menu. Each card
 * becomes one entry keyed by its negated id, with an icon that depends on the card's slot and text
 * prefix. The checks also cover a private unread counter, time-based expiry that pause and resume
 * gate, lookup by id and clearing. setUp attaches the store to a fresh menu before any card is
 * queued. Helpers reach private fields by reflection to age cards and read the counter.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import galaxy.GameCanvas;

public class NotificationQueueTest
{
    private NotificationQueue queue;
    private Menu parent;
    private Menu store;

    @Before
    public void setUp() throws Exception
    {
        queue = new NotificationQueue(Emulator.start());
        parent = GameCanvas.newMenu("Main");
        queue.attachStore(parent);
        // attachStore adds exactly one child (checked below), so element 0 is the store.
        store = (Menu) parent.getChildren().elementAt(0);
    }

    private static Planet card(int id, String text)
    {
        Planet card = new Planet();
        card.setId(id);
        card.setText(text);
        return card;
    }

    // Moves the time setSlot stamped back by ms
    private static void age(Planet card, long ms) throws Exception
    {
        Field field = Planet.class.getDeclaredField("lastTick");
        field.setAccessible(true);
        // Setting the stamp to now minus ms makes expiry see the card as ms old without sleeping.
        field.setLong(card, System.currentTimeMillis() - ms);
    }

    private int unread() throws Exception
    {
        Field field = NotificationQueue.class.getDeclaredField("unreadCount");
        field.setAccessible(true);
        return field.getInt(queue);
    }

    private static String icon(MenuItem entry)
    {
        // Entries without an icon give null here instead of throwing.
        return entry.getIcon() == null ? null : entry.getIcon().getName();
    }

    @Test
    public void attachStoreHangsTheUntitledStoreUnderTheMenu()
    {
        assertEquals(1, parent.getChildren().size());
        assertNull(store.getTitle());
        queue.enqueue(card(42, "@Vega"), 1);
        // The key is "-" followed by the id, so 42 gives "-42".
        assertEquals("-42", store.entryAt(0).getKey());
    }

    @Test
    public void enqueueMirrorsTheCardBySlot() throws Exception
    {
        Planet vega = card(42, "@Vega");
        queue.enqueue(card(7, "Sol"), 3);
        store.setSelection("1");
        queue.enqueue(vega, 1);
        // After Sol in slot 3 and Vega in slot 1, Vega sits at index 1 with an icon and Sol at
        // index 0 with none; both count as unread.
        MenuItem entry = store.entryAt(1);
        assertEquals("Vega", entry.getText());
        assertEquals("-42", entry.getKey());
        assertEquals("300.png", icon(entry));
        assertNull(icon(store.entryAt(0)));
        assertEquals(2, unread());

        // Re-queuing Vega adds no duplicate entry, and the two slot-3 cards with "@" and "+" texts
        // get different icons; Mira raises unread to 3.
        queue.enqueue(vega, 3);
        queue.enqueue(card(9, "+Mira"), 3);
        assertEquals(3, store.size());
        assertEquals("-42", store.entryAt(1).getKey());
        assertEquals("pack2/10025.png", icon(store.entryAt(1)));
        assertEquals("pack2/10001.png", icon(store.entryAt(2)));
        assertEquals(3, unread());

        // Moving Vega to slot 2 moves its entry to index 0 and lowers unread to 2, and a repeat at
        // the same slot leaves the count alone.
        queue.enqueue(vega, 2);
        assertEquals(3, store.size());
        assertEquals("-42", store.entryAt(0).getKey());
        assertEquals("301.png", icon(store.entryAt(0)));
        assertEquals(2, unread());
        queue.enqueue(vega, 2);
        assertEquals(2, unread());
        assertEquals(1, store.getSelection());
    }

    @Test
    public void expireItemsTurnsSlotOneAndDropsSlotTwoUnlessPaused() throws Exception
    {
        Planet vega = card(42, "@Vega"), sol = card(7, "Sol"), fresh = card(8, "Mira");
        Planet[] slots = { vega, sol, card(1, "A"), card(2, "B"), fresh, card(3, "C"), card(4, "D") };
        int[] slot = { 1, 1, 2, 2, 1, 2, 3 };
        for (int i = 0; i < slots.length; ++i)
        {
            queue.enqueue(slots[i], slot[i]);
            // Every card is aged 31 s except card 3 ("C", slot 2), which is aged 11 s; Mira is
            // then set back to 9 s.
            age(slots[i], i == 5 ? 11000 : 31000);
        }
        age(fresh, 9000);

        queue.pause();
        // While paused, old slot-1 cards (Vega, Sol) turn into slot 3 but the 9 s Mira stays in
        // slot 1, and old slot-2 cards survive.
        queue.expireItems();
        assertEquals(3, vega.getSlot());
        assertEquals("pack2/10025.png", icon(store.findEntry(-42)));
        assertEquals(3, sol.getSlot());
        assertNull(icon(store.findEntry(-7)));
        assertEquals(1, fresh.getSlot());
        assertEquals("300.png", icon(store.findEntry(-8)));
        assertNotNull(queue.findItem(1));
        assertNotNull(queue.findItem(2));

        queue.resume();
        // After resume the 31 s slot-2 cards leave both queue and store, the 11 s one keeps slot
        // 2, so 7 entries drop to 5.
        queue.expireItems();
        assertNull(queue.findItem(1));
        assertNull(queue.findItem(2));
        assertNull(store.findEntry(-1));
        assertNull(store.findEntry(-2));
        assertEquals(2, queue.findItem(3).getSlot());
        assertEquals(3, queue.findItem(4).getSlot());
        assertEquals(5, store.size());
    }

    @Test
    public void findItemAndClearAll() throws Exception
    {
        Planet vega = card(42, "@Vega");
        queue.enqueue(vega, 1);
        // findItem returns the very card queued, matched by id.
        assertSame(vega, queue.findItem(42));
        assertNull(queue.findItem(43));

        // clearAll empties the queue, the store and the unread count together.
        queue.clearAll();
        assertNull(queue.findItem(42));
        assertEquals(0, store.size());
        assertEquals(0, unread());
    }
}
