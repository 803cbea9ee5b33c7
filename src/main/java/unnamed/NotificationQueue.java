/*
 * Keeps a list of Planet items in step with a Menu created in the constructor, with one entry per
 * item keyed by "-" plus its id. enqueue replaces any queued item with the same id and files it by
 * slot. Slots 1 and 3 are appended and counted as unread. Other slots go in through insertEntry
 * with the done icon. expireItems checks item ages on each call: slot 1 becomes slot 3 after 10 s,
 * and slot 2 is dropped after 30 s unless paused. Both methods restore the menu selection or key
 * entries by id, so the list and the menu stay matched.
 */
package unnamed;

import java.util.Vector;

import galaxy.GameCanvas;
import multime.MultiME;

public final class NotificationQueue
{
  /**
   * Created once in the constructor and never replaced; removeItem and expireItems find an item's
   * entry again through its id.
   */
  private Menu store;
  private Vector items = new Vector();
  /**
   * Holds the item being examined in the current expireItems pass and keeps the last one examined
   * afterwards.
   */
  private Planet currentItem;
  /**
   * Raised only when a new id is enqueued into slot 1 or 3, lowered when a queued item not in slot
   * 2 is re-enqueued into slot 2, and reset to 0 by clearAll.
   */
  private int unreadCount;
  /**
   * While set, slot 1 items still move to slot 3, but slot 2 items stay past their 30 second
   * limit.
   */
  private boolean paused;

  static
  {
    MultiME.classLoaded("bt");
    String[] table = {"1338#1360#1369#1336#1356", "1337#1357#1369#1338#1358#1376", "1344#1353#1369#1335#1352#1373",
        "1336#1352#1371#1339#1352#1377#1340", "1339#1355#1369#1342#1358#1378", "1337#1356#1369#1335#1360#1378",
        "1336#1360#1378#1335#1359#1375#1335", "1336#1360#1370#1336#1361#1377#1341",
        "1341#1360#1374#1341#1355#1370#1344", "1337#1354#1376#1339#1360#1372#1335",
        "1339#1353#1377#1338#1353#1369", "1336#1356#1371#1339#1352#1374", "1340#1354#1378#1340#1354#1369#1335",
        "1344#1361#1373#1343#1354#1371#1342", "1336#1357#1371#1339#1355#1376", "1338#1353#1372#1341#1352#1370",
        "1341#1361#1378#1337#1353#1373"};
  }

  public NotificationQueue(GameCanvas canvas)
  {
    store = GameCanvas.newMenu(null);
  }

  public final void pause()
  {
    paused = true;
  }

  public final void resume()
  {
    paused = false;
  }

  public final void enqueue(Planet planet, int slot)
  {
    if (planet == null)
      return;
    // The current selection is saved here because the remove and re-add below can move the
    // highlight; the last line puts it back as a string.
    int selection = this.store.getSelection();

    int id = planet.getId();
    Planet existing;
    // Moving a known item into slot 2 from any other slot takes it off the unread count.
    if (((existing = findItem(id)) != null) && (existing.getSlot() != 2) && (slot == 2))
      unreadCount -= 1;
    // Drops any item and menu entry with this id, so an id is held at most once; done is true only
    // when the id was already queued.
    boolean done = removeItem(planet.getId());
    items.addElement(planet);
    planet.setSlot(slot);
    MenuItem entry = null;
    int errorCode = 0;
    Picture icon = null;
    if ((slot == 1) || (slot == 3))
    {
      entry = this.store.appendEntry(planet.getText(), "-" + id);
      if (slot == 1)
        icon = Icons.get(Icons.pendingId);
      else
      {
        // Kind 4 maps to icon name 10025 and kind 3 to 10001 in pack 2; any other kind in slot 3
        // gets no icon.
        if (planet.getKind() == 4)
          errorCode = 10025;
        else if (planet.getKind() == 3)
          errorCode = 10001;
        if (errorCode != 0)
        {
          IconPack.selectPack(2);
          icon = IconPack.load("" + errorCode);
        }
      }
      // Only a new id raises the count; re-enqueueing an id that is already queued leaves it
      // unchanged.
      if (!done)
        unreadCount += 1;
    }
    else
    {
      entry = this.store.insertEntry(planet.getText(), "-" + id);
      icon = Icons.get(Icons.doneId);
    }
    if (icon != null)
      entry.setIcon(icon);
    this.store.setSelection("" + selection);
  }

  public final void expireItems()
  {
    // Example: an item moved to slot 1 whose last tick was 12000 ms ago is past the 10000 ms
    // limit, so it turns into slot 3; slots other than 1 and 2 keep expiryMs at -1 and never
    // expire.
    if (this.items.isEmpty())
      return;
    long l = System.currentTimeMillis();
    for (int i = 0; i < this.items.size(); i++)
    {
      this.currentItem = 
        ((Planet)this.items.elementAt(i));
      int state = this.currentItem.getSlot();
      long lastTick = this.currentItem.getLastTick();
      int expiryMs = -1;
      if (state == 1)
        expiryMs = 10000;
      else if (state == 2)
        expiryMs = 30000;
      if ((expiryMs > 0) && (l - lastTick >= expiryMs))
      {
        int id = this.currentItem.getId();
        Planet planet = this.currentItem;
        int kind = state;
        if (kind == 1)
        {
          MenuItem entry;
          if ((entry = this.store.findEntry(-id)) != null)
          {
            int errorCode = 0;
            if (planet.getKind() == 4)
              errorCode = 10025;
            else if (planet.getKind() == 3)
              errorCode = 10001;
            if (errorCode != 0)
            {
              IconPack.selectPack(2);
              entry.setIcon(IconPack.load("" + errorCode));
            }
            else
            {
              // Kinds other than 3 and 4 lose the pending icon and show none.
              entry.clearIcon();
            }
          }
          planet.setSlot(3);
        }
        else if (!this.paused && removeItem(id))
          i--; // the next item moved into place i
      }
    }
  }

  private boolean removeItem(int i)
  {
    if (this.items.isEmpty())
      return false;
    boolean removed = false;
    for (int j = 0; j < this.items.size(); j++)
      if (((Planet)this.items.elementAt(j)).getId() == i)
      {
        this.items.removeElementAt(j);
        removed = true;
        break;
      }
    // The menu entry is removed even when no queued item had this id.
    this.store.removeEntry("-" + i);
    return removed;
  }

  public final Planet findItem(int i)
  {
    if (this.items.isEmpty())
      return null;
    for (int j = 0; j < this.items.size(); j++)
      if (((Planet)this.items.elementAt(j)).getId() == i)
        return (Planet)this.items.elementAt(j);
    return null;
  }

  /**
   * Empties the list, the unread count and the menu together, so they stay matched.
   */
  public final void clearAll()
  {
    this.items.removeAllElements();
    this.unreadCount = 0;
    this.store.removeAll();
  }

  public final void attachStore(Menu m)
  {
    m.addChild(this.store);
  }

  /**
   * Repeats the work of the static initializer.
   */
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("bt");
    String[] table = {"1338#1360#1369#1336#1356", "1337#1357#1369#1338#1358#1376", "1344#1353#1369#1335#1352#1373",
        "1336#1352#1371#1339#1352#1377#1340", "1339#1355#1369#1342#1358#1378", "1337#1356#1369#1335#1360#1378",
        "1336#1360#1378#1335#1359#1375#1335", "1336#1360#1370#1336#1361#1377#1341",
        "1341#1360#1374#1341#1355#1370#1344", "1337#1354#1376#1339#1360#1372#1335",
        "1339#1353#1377#1338#1353#1369", "1336#1356#1371#1339#1352#1374", "1340#1354#1378#1340#1354#1369#1335",
        "1344#1361#1373#1343#1354#1371#1342", "1336#1357#1371#1339#1355#1376", "1338#1353#1372#1341#1352#1370",
        "1341#1361#1378#1337#1353#1373"};
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
