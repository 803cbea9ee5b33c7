package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// An item of the list beside the cards (type 2): a coloured marker of a group, with an optional
// outline of points and a value, that can be moved and posed
public final class Entity extends Item
{
    // Size of the marker
    private static final int SIZE = 12;

    // Menu entries of the entity groups
    private static Vector entries = new Vector();

    // Entities by id, so that remove(id) reaches the list's entity
    private static Hashtable byId = new Hashtable();

    private final int groupId;
    private final int typeId;
    private final int[] groups;
    private final int[][] interactions;

    private float offsetX;
    private float offsetY;
    private int color = 0xffffff;
    private int opacity = 255;
    private int[] points;
    private int value = -1;
    private boolean removed;

    // Pose: a move from the static offset to the pivot offset over time ms
    private float poseX, poseY, pivotX, pivotY;
    private int poseTime;
    private long poseStart;

    public Entity(int id, String caption, int mappingId, int typeId, int x, int y, int[] statuses, int[] groups, int[][] interactions)
    {
        this.itemType = 2;
        this.label = caption;
        this.groupId = mappingId;
        this.typeId = typeId;
        this.groups = groups;
        this.interactions = interactions;
        setId(id);
        setPosition(x, y);
        setSize(SIZE, SIZE);
        byId.put(new Integer(id), this);
    }

    public final int getGroupId() { return groupId; }

    // The board the entity stands on: its first group, 0 without one
    public final int getBoardId() { return (groups.length > 0) ? groups[0] : 0; }

    // Type 0 stands behind the cards, 1 with them, 2 and up in front
    public final int getLayer() { return Math.max(-1, Math.min(1, typeId - 1)); }

    public final boolean isDisabled() { return removed; }

    public final void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }

    public final void setColor(int r, int g, int b, int opacity)
    {
        this.color = ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
        this.opacity = opacity;
    }

    // x, y pairs of an outline drawn from the entity's place
    public final void setPoints(int[] points) { this.points = points; }

    public final void setValue(int value) { this.value = value; }

    public final void setPose(float staticX, float staticY, float pivotX, float pivotY, int time)
    {
        this.poseX = staticX;
        this.poseY = staticY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.poseTime = time;
        this.poseStart = System.currentTimeMillis();
        this.animating = time > 0;
    }

    // Where the pose puts the entity now, as a fraction of the way done
    private float posed(float from, float to)
    {
        if (poseTime <= 0)
            return from;

        long done = Math.min(poseTime, System.currentTimeMillis() - poseStart);
        return from + (to - from) * done / poseTime;
    }

    public final int update()
    {
        int state = super.update();

        if (poseTime > 0 && System.currentTimeMillis() - poseStart >= poseTime)
            animating = false;

        return state;
    }

    public final void draw(Graphics g, int sx, int sy)
    {
        super.draw(g, sx, sy);

        if (opacity == 0)
            return;

        int left = sx + getX() + (int) (offsetX + posed(poseX, pivotX));
        int bottom = sy + getY() + (int) (offsetY + posed(poseY, pivotY));

        g.setColor(color);
        g.fillArc(left - SIZE / 2, bottom - SIZE, SIZE, SIZE, 0, 360);

        if (points != null)
            for (int i = 0; i + 3 < points.length; i += 2)
                g.drawLine(left + points[i], bottom + points[i + 1], left + points[i + 2], bottom + points[i + 3]);

        // Interaction points of the groups
        for (int i = 0; i < interactions.length; ++i)
            g.fillRect(left + interactions[i][0] - 1, bottom + interactions[i][1] - 1, 3, 3);

        if (value >= 0)
            FontRenderer.drawString(g, String.valueOf(value), left, bottom, 1, 4);
    }

    // Marks the entity with the given id removed: the list drops it on its next tick
    public static void remove(String id)
    {
        Entity entity = (Entity) byId.remove(new Integer(galaxy.Util.parseInt(id)));

        if (entity != null)
            entity.removed = true;
    }

    public static void addOrUpdateEntry(int id, String text, String server)
    {
        galaxy.MenuEntry entry = new galaxy.MenuEntry(id, text, server);

        for (int i = 0; i < entries.size(); ++i)
        {
            galaxy.MenuEntry existing = (galaxy.MenuEntry) entries.elementAt(i);

            if (existing.getId() == id && existing.getKey().equals(entry.getKey()))
            {
                entries.removeElementAt(i);
                break;
            }
        }

        entries.addElement(entry);
    }

    public static void removeEntry(int id)
    {
        galaxy.MenuEntry.removeById(id, entries);
    }

    public static Vector getEntries() { return entries; }
}
