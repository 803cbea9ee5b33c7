package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import galaxy.GameCanvas;
import galaxy.Settings;
import galaxy.Strings;
import galaxy.WrappedText;
import multime.MultiME;

public final class ItemList
{
    private Planet activeCard;

    // Items shared by every list
    private static int itemCount;	// How many items in the scene
    private static int drawCount;
    private static Item[] items;	// All items that can be drawn
    private Item selected;	// Currently selected item
    private Item[] visibleItems;	// Items still on screen when the list was cleared
    private Item[] drawItems;	// Object list to draw
    private String selectedLabel;
    private int pivotId;

    // Used for scrolling the objects (slide left and right)
    private static int scrollX;
    private static int scrollY;
    private static Picture cursor;

    private static Vector messages;

    static
    {
        MultiME.classLoaded("br");
        messages = new Vector();
    }

    // Used for managing item selection and bounds
    private int selectedIndex;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean autoScroll;

    // Used by the label and image elements in the user interface
    private static int margin;
    private int[] positions;
    private String label;
    private final WrappedText textView;
    private Animator animator;
    private int counter;
    private String counterText;
    private final WrappedText hintView;
    private String hint;
    private String lastText;
    private String newText;
    private int lastWrapWidth;
    private int lastCounter;

    // Background sprites
    private boolean hasSprites;
    private Sprite[] sprites;
    private int[] spriteX; // Raw sprite positions, kept so
    private int[] spriteY; // layout() can place them again
    private int spriteCount;

    // Set once the background sprites have been released
    private boolean dirty;

    // Item type of cards
    private final static int CARD_TYPE = 1;

    public ItemList(GameCanvas display)
    {
        autoScroll = true;
        counter = 0;
        counterText = "0";
        textView = new WrappedText("", width, 4);
        hintView = new WrappedText("", width, 4);

        // We start by creating and
        // initialising our data structures
        ItemList.items = new Item[50];
        ItemList.itemCount = 0;

        this.cursor = ImageCache.loadPicture(1, false, false);
        this.animator = new Animator();

        this.reset();
    }

    public static void reset()
    {
        UiConstants.loadImage(UiConstants.BLANK_IMAGE);
        ItemList.margin = 3;
        ItemList.margin = 0;
    }

    public final void layout(int x, int y, int width, int height)
    {
        this.x = 0;
        this.height = height;

        // Place the list above the given bottom edge, leaving room for the caption
        this.y = (y - this.height) - margin;
        this.width = width;

        scrollY = (this.y + this.height);
        this.animator.setBounds(this.x, this.y, this.width, this.height);

        for (int i = 0; i < this.spriteCount; ++i)
            this.setSpritePosition(i, this.spriteX[i], this.spriteY[i], false);
    }

    public final void setLabel(String label)
    {
        int value;

        if ((value = label.lastIndexOf(' ')) > 0)
            label = label.substring(value + 1);

        this.label = TextCodec.decode(label);
    }

    public final String getLabel() { return this.label; }

    public final int getBottom() { return (this.y + this.height); }
    public final int getX() { return this.x; }
    public final int getWidth() { return this.width; }

    // Tells whether the passed coordinate lies inside the list
    public final boolean contains(int x, int y)
    {
        return Bounds.contains(this.x, this.y, this.width, this.height, x, y);
    }

    // Adds a card into the main container
    private Planet addCard(Planet card, boolean sort)
    {
        // Get the card id and use it to perform a few checks
        boolean newItem;
        int cardId = card.getId();

        newItem = true;

        if (cardId == pivotId)
        {
            // The pivot card keeps the state of the card it replaces
            if (activeCard != null)
            {
                card.setKind(activeCard.getKind());
                card.setStage(activeCard.getStage());
                card.setName(activeCard.getName());
                newItem = false;
            }

            (this.activeCard = card).setActive(false);
        }

        if (newItem == true)
        {
            // find and remove item with the same id
            this.removeItem(cardId);

            // Add the card into the main container
            addItem(card);
            ++counter;

            counterText = new StringBuffer().append(counter).toString();
        }
        else this.replaceItem(cardId, card);

        // When sort is true, then reorder the list
        if (sort == true)
            this.sortItems();

        return card;
    }

    // Appends an item to the main container
    private static void addItem(Item item)
    {
        if (itemCount >= items.length)
        {
            Item[] grown;

            // Not enough room for another item,
            // expand the array and add the item
            System.arraycopy(items, 0, grown = new Item[10 + items.length], 0, items.length);
            items = grown;
        }

        items[itemCount++] = item;
    }

    // Removes the card with the given id from the main container
    private Item removeItem(int id)
    {
        final int originalCount;

        originalCount = itemCount;

        // Remove item from the main container
        final Item item;

        item = this.removeItemOfType(id, CARD_TYPE);

        // If there is item to remove then
        // Update the card counter variable
        if (itemCount < originalCount)
        {
            --counter;
            counterText = String.valueOf(counter);
        }

        // Return the removed item
        if (item != null)
            ((Planet) item).reset();

        return item;
    }

    // Puts the given card in place of the first card with the same id
    private static void replaceItem(int id, Planet card)
    {
        // Look for a Planet with the same ID
        for (int i = 0; i < itemCount; ++i)
            if (items[i] instanceof Planet)
                if (items[i].getId() == id)
                {
                    items[i] = card;
                    return;
                }
    }

    public final String getCounterText() { return counterText; }

    // Removes the item with the given id and type and fixes up the selection
    private Item removeItemOfType(int id, int type)
    {
        // If there is nothing to remove then return
        if (itemCount == 0) return null;

        // Look for an item to remove
        int slot = -1;
        Item removed = null;

        select: for (int i = 0; i < itemCount; ++i)
        {
            if (items[i].getId() == id && items[i].getType() == type)
            {
                // Item has been found and selected for removal
                // Remove it from list and create a hole
                slot = i;
                removed = items[i];

                for (int j = i; j < itemCount - 1; ++j)
                    items[j] = items[j + 1];

                // Finally, update the main container
                // variables and leave
                items[itemCount - 1] = null;
                --itemCount;
                break select;
            }
        }

        // If the needed item was not found, then just return
        if (slot < 0) return null;

        // When it was the last item in the list, clear the selection
        // Otherwise point to the previous or the last one if too far
        if (itemCount == 0)
        {
            selectedIndex = 0;
            selected = null;
            return removed;
        }

        int newIndex = selectedIndex;
        if (selectedIndex >= itemCount)
            newIndex = itemCount - 1;
        else if (slot >= 0 && slot <= selectedIndex)
            newIndex--;

        if (newIndex < 0) newIndex = 0;
        selectIndex(newIndex);

        // Return the removed item
        return removed;
    }

    public final void setPivot(int id) { pivotId = id; }

    // Creates a new card from the fields starting at index.
    // getSprites reads an extra index field, getColor reads three trailing colour fields
    private static Planet parseCard(String slice[], int index, boolean getSprites, boolean getColor)
    {
        SpriteList cardSprites = new SpriteList();
        boolean createSprites = false;
        Planet card = new Planet();

        // A malformed entry leaves the card partly filled
        try
        {
            card.setCaption(slice[index++]);
            card.setText(slice[index++]);
            card.setId(Integer.parseInt(slice[index++]));

            if (getSprites == true)
                card.setIndex(Integer.parseInt(slice[index++]));

            // Get the card image and frame
            int imageId = Integer.parseInt(slice[index++]);

            // A negative value is the number of sprite entries that follow
            if (imageId >= 0)
                card.initSprites(imageId, Integer.parseInt(slice[index++]));
            else
            {
                imageId = Math.abs(imageId);

                if (Settings.spritesEnabled)
                {
                    Sprite sprite;
                    Picture effectPicture;
                    String effectPath;
                    int effectX, effectY, effectFrame;

                    for (int i = 0; i < imageId; ++i)
                    {
                        // just load and create the image sprite
                        effectPath = slice[index++];
                        effectX = Integer.parseInt(slice[index++]);

                        GameCanvas.unscaleCoordinate();
                        effectY = Integer.parseInt(slice[index++]);
                        GameCanvas.unscaleCoordinate();
                        effectFrame = Integer.parseInt(slice[index++]);
                        index++;

                        effectPicture = new Picture(effectPath);
                        sprite = new Sprite(effectPicture);
                        sprite.setPosition(effectX, effectY);
                        sprite.setFrame(effectFrame);
                        cardSprites.add(sprite);
                    }

                    createSprites = true;
                    card.setSprites(cardSprites);
                }

                // Otherwise, create a basic card background and skip the sprite entries
                else
                {
                    card.initSprites(Planet.levelCap, Planet.baseImageId);
                    index += imageId * 5;
                }
            }

            imageId = Integer.parseInt(slice[index++]);
            GameCanvas.unscaleCoordinate();

            card.setPosition(imageId, 0);

            if (createSprites == true)
            {
                card.markSpritesStale(true);
                card.setDefaultSize();
            }

            if (getColor == true)
                card.setColors(Strings.parseValue(slice[index++]), Strings.parseValue(slice[index++]), Strings.parseValue(slice[index]), -1);
        }
        catch (Exception ignored) { }
        return card;
    }

    // Parses a list of cards and adds them to the main container
    public final Vector parseCards(String command)
    {
        String[] slice = Strings.split(command.trim());

        // Move until all the cards are added
        int len = slice.length;
        Vector cards = new Vector();

        for (int i = 0; i < len ;)
        {
            // Create a new card
            Planet card = parseCard(slice, i, false, false);

            // Skip to the next card's fields
            int sprites;

            if ((sprites = Integer.parseInt(slice[i + 3])) < 0)
                i += 5 + 5 * Math.abs(sprites);
            else
                i += 6;

            cards.addElement(addCard(card, false));
        }

        return cards;
    }

    // Whether the item lies inside the view once scrolled
    private boolean isVisible(Item item)
    {
        int adjustedLeft = scrollX + item.getLeft();
        int adjustedRight = scrollX + item.getRight();

        return (adjustedLeft > 0 && adjustedRight < width);
    }

    // Update the card fx type
    public final void applyCardUpdate(String command)
    {
        final String[] slice;

        Planet card;
        boolean show;

        slice = Strings.split(command);

        // Retrieve the card and change its status
        if ((card = findCard(Integer.parseInt(slice[0]))) == null)
            return;

        show = true;

        if (card == activeCard && !isVisible(card))
            show = false;

        int effect = Integer.parseInt(slice[1]);
        GameCanvas.unscaleCoordinate();
        card.applyEffect(effect, show);
    }

    public static int scaleCoordinate(int value)
    {
        GameCanvas.unscaleCoordinate();
        return value;
    }

    public static int unscaleCoordinate(int value)
    {
        GameCanvas.unscaleCoordinate();
        return value;
    }

    // Adds a single new card into the main game container
    public final Planet addCardFromString(String command)
    {
        final String[] slice;

        Planet card;

        slice = Strings.split(command.trim());

        // Create a new card
        card = parseCard(slice, 0, true, true);

        if ((card = addCard(card, true)).getId() == pivotId)
            selectCard(pivotId);

        if (isVisible(card))
            card.finishPulse();

        return card;
    }

    public final void setCardValues(String command)
    {
        final String[] slice;
        Planet card;

        slice = Strings.split(command);

        for (int i = 0, len = slice.length; i < len; i += 2)
            if ((card = findCard(Integer.parseInt(slice[i]))) != null)
                card.setMagnitude(Integer.parseInt(slice[i + 1]));
    }

    // Updates the card.index of the corresponding card
    public final Planet updateCard(String command)
    {
        final String[] slice;

        Planet card;

        slice = Strings.split(command);

        // Retrieve the card and change its values
        if ((card = findCard(Integer.parseInt(slice[0]))) != null)
        {
            card.setIndex(Integer.parseInt(slice[1]));
            card.setColors(Strings.parseValue(slice[2]),
                    Strings.parseValue(slice[3]), Strings.parseValue(slice[4]), -1);
            moveCard(card, 1);
        }

        return card;
    }

    // Pulses the card when it is on screen, otherwise removes it
    public final void moveCard(Planet card, int status)
    {
        if (this.isVisible(card))
        {
            card.startPulse(status);
            return;
        }

        this.removeItem(card.getId());
    }

    // Sets the status of the corresponding card
    public final void setCardPosition(String command)
    {
        final String[] slice;

        Planet card;

        slice = Strings.split(command);

        // Retrieve the card and change its status
        if ((card = findCard(Integer.parseInt(slice[1]))) != null)
        {
            final int status = Integer.parseInt(slice[0]);
            final int pos = Integer.parseInt(slice[2]);
            final int highlighted = Integer.parseInt(slice[3]);
            final int match = Integer.parseInt(slice[4]);

            card.setDisplayState(status, pos, highlighted, match);
        }
    }

    // Stores the text of the given card when the status field is 0
    public static void applyCardText(String payload, String server)
    {
        int commandId, status;
        String slice[];

        slice = Strings.split(payload);

        commandId = Integer.parseInt(slice[0]);
        status = Integer.parseInt(slice[1]);

        switch (status)
        {
            case 0:
                Planet.addOrUpdateEntry(commandId, payload.substring(payload.indexOf(' ', payload.indexOf(' ') + 1) + 1), server);
                break;
        }
    }

    // Removes a card from the main game container
    public final void removeCard(Planet card)
    {
        // If card is null then can't remove it
        if (card == null) return;

        // Remove the passed card from the container
        this.removeItem(card.getId());
        this.sortItems();
    }

    // Flashes the card when it is on screen
    public final void removeCardIfVisible(Planet card)
    {
        if (card == null)
            return;

        if (isVisible(card))
            card.startFlash();
    }

    // Draws the list with its background, items and frame
    public final void update(Graphics g, boolean showHint)
    {
        // Pick the items to draw and the hint text
        hint = null;

        if (visibleItems == null)
        {
            drawItems = ItemList.items;
            ItemList.drawCount = ItemList.itemCount;

            if (selected != null && selected.active == true)
                hint = selected.getText();
        }
        else
        {
            drawItems = visibleItems;
            ItemList.drawCount = visibleItems.length;
            hint = selectedLabel;
        }

        this.paintGradient(g, this.positions, this.x, this.y, this.width, this.height + 1);

        // Draw the cursor image tiled along the list
        if (this.hasSprites)
        {
            int miniX = 0;
            int miniWidth = this.cursor.getTileWidth();

            if (miniWidth != 0)
            {
                miniX = scrollX % miniWidth;
                if (miniX > 0)
                    miniX -= miniWidth;

                for (; miniX < this.width; miniX += miniWidth)
                    this.cursor.draw(g, miniX, this.y + 5, 0);
            }
        }

        for (int i = 0; i < this.spriteCount; ++i)
            this.sprites[i].paint(g, this.x, this.y);

        animator.paintBackground(g);

        try
        {
            // For each item sorted by magnitude
            int top = 0;
            int useMagnitude = 0;
            int magnitude;
            Planet card;
            int countStars = Planet.thresholds.length;

            // Entities on the back layer first
            for (int i = drawCount - 1; i >= 0; i--)
                if ((drawItems[i] != selected) && (drawItems[i] instanceof Entity))
                    if (drawItems[i].getLayer() == -1)
                        paintItem(g, drawItems[i]);

            if (selected != null && selected.getLayer() == -1)
                paintItem(g, selected);

            for (int k = 0; k <= countStars; ++k)
            {
                // Define the group absolute range
                if (k - 1 < 0)
                    useMagnitude = 0;
                else
                    useMagnitude = Planet.thresholds[k - 1];

                if (k < countStars)
                    top = Planet.thresholds[k];

                for (int i = 0; i < drawCount; i++)
                {
                    if ((drawItems[i] != selected) && (drawItems[i] instanceof Planet))
                    {
                        if (((magnitude = (card = (Planet) drawItems[i]).getMagnitude()) >= useMagnitude && magnitude < top) || (k == countStars && magnitude >= useMagnitude))
                            paintCard(g, card);
                    }
                }
            }

            if (selected != null && selected instanceof Planet)
                paintCard(g, (Planet) selected);

            for (int k = 0; k < countStars; ++k)
            {
                // Group objects according to the magnitude
                if (k - 1 < 0) useMagnitude = 0;
                else useMagnitude = Planet.thresholds[k - 1];
                if (k < countStars) top = Planet.thresholds[k];

                for (int i = drawCount - 1; i >= 0; i--)
                {
                    // Everything but entities off the middle layer and cards inside the group
                    if ((drawItems[i] != selected) && ((!(drawItems[i] instanceof Entity)) || drawItems[i].getLayer() == 0))
                    {
                        if ((!(drawItems[i] instanceof Planet)) || (magnitude = (card = (Planet) drawItems[i]).getMagnitude()) < useMagnitude || magnitude >= top || (k == countStars && magnitude < useMagnitude))
                            paintItem(g, drawItems[i]);
                    }
                }
            }

            if (selected != null)
                if (selected instanceof Planet || (selected instanceof Entity && selected.getLayer() == 0))
                    paintItem(g, selected);

            for (int i = drawCount - 1; i >= 0; i--)
                if ((drawItems[i] instanceof Entity) && drawItems[i].getLayer() == 1)
                    paintItem(g, drawItems[i]);

            if (selected != null)
                if ((selected instanceof Entity) && selected.getLayer() == 1)
                    paintItem(g, selected);

            // Center the hint text
            if (showHint && hint != null)
            {
                hintView.setText(hint);
                hintView.wrap();

                FontRenderer.drawString(g, hintView.getText(), x + (width / 2), y, 1, 4);
            }

            this.animator.paint(g);

            magnitude = UiConstants.loadImage(UiConstants.ICON_LEFT).getHeight() - UiConstants.getLineHeight();
            useMagnitude = UiConstants.loadImage(UiConstants.ICON_LEFT).getWidth();
            top = UiConstants.loadImage(UiConstants.ICON_RIGHT).getWidth();

            UiConstants.loadPicture(UiConstants.ICON_LEFT).draw(g, x, (y - magnitude), 0);
            UiConstants.loadPicture(UiConstants.ICON_RIGHT).draw(g, (x + width) - top, (y - magnitude), 0);

            int barWidth = width - (useMagnitude + top);

            Strings.drawRepeat(g, UiConstants.loadImage(UiConstants.BAR_IMAGE), x + useMagnitude, (y - magnitude), barWidth, 0, 0);

            magnitude = height - UiConstants.getLineHeight();

            Strings.drawRepeat(g, UiConstants.loadImage(UiConstants.BORDER_IMAGE), x, y + UiConstants.getLineHeight(), 0, magnitude, 0);

            magnitude = UiConstants.loadImage(UiConstants.BORDER_IMAGE).getWidth();

            Strings.drawRepeat(g, UiConstants.loadImage(UiConstants.BORDER_IMAGE), (x + width) - magnitude, y + UiConstants.getLineSpacing(), 0, height - UiConstants.getLineSpacing(), 0);
        }
        catch (Exception ignored) { }
    }

    // Paints the background bands; colors holds (from colour, to colour, percent of height) triples
    private void paintGradient(Graphics g, int[] colors, int left, int top, int w, int h)
    {
        if (colors == null)
        {
            colors = new int[3];
            colors[0] = 3223857;
            colors[1] = 3223857;
            colors[2] = 100;
        }

        int count = colors.length - colors.length % 3;
        int bandY = top;

        for (int i = 0; i < count; i += 3)
        {
            int bandHeight = colors[i + 2] * h / 100;

            // The last band fills up the remaining height
            if (i + 3 >= colors.length || colors[i + 3] == 0 && colors[i + 4] == 0 && colors[i + 5] == 0)
                bandHeight = top + h - bandY;

            paintBand(g, colors[i], colors[i + 1], left, bandY, w, bandHeight);
            bandY += bandHeight;
        }
    }

    // Paints a vertical colour fade line by line, in thousandths for precision
    private static void paintBand(Graphics g, int fromColor, int toColor, int left, int top, int w, int h)
    {
        if (h == 0)
            return;

        int red = (fromColor >> 16 & 0xff) * 1000;
        int green = (fromColor >> 8 & 0xff) * 1000;
        int blue = (fromColor & 0xff) * 1000;
        int endRed = (toColor >> 16 & 0xff) * 1000;
        int endGreen = (toColor >> 8 & 0xff) * 1000;
        int endBlue = (toColor & 0xff) * 1000;

        int steps;
        if ((steps = h - 1) <= 0)
            steps = 1;

        int stepRed = (endRed - red) / steps;
        int stepGreen = (endGreen - green) / steps;
        int stepBlue = (endBlue - blue) / steps;
        int bottom = top + h;
        int right = left + w;

        for (int line = top; line < bottom; line++)
        {
            g.setColor(red / 1000, green / 1000, blue / 1000);
            g.drawLine(left, line, right, line);
            red = Math.max(0, Math.min(255000, red + stepRed));
            green = Math.max(0, Math.min(255000, green + stepGreen));
            blue = Math.max(0, Math.min(255000, blue + stepBlue));
        }
    }

    // Draws the wrapped caption of the selected card below the list
    public final void paintLabel(Graphics g)
    {
        if (textView.getText() == null) return;
        int labelY = y + height + margin;
        FontRenderer.drawString(g, textView.getText(), width / 2, labelY, 1, 4);
    }

    public final String getLabelText() { return textView.getText(); }

    // Draws the pulse of every visible card
    public final void paintCards(Graphics g)
    {
        if (visibleItems != null) return;

        for (int i = itemCount - 1; i >= 0; i--)
        {
            // When the current item is card and its within range (on the screen),
            // Check if it can be drawn and call draw() when yes
            if (items[i] instanceof Planet && isVisible(items[i]))
                ((Planet) items[i]).drawPulse(g, scrollX, scrollY);
        }
    }

    // Draws a card's overlay when it is visible
    private void paintCard(Graphics display, Planet card)
    {
        if (isVisible(card))
        {
            card.drawOverlay(display, scrollX, scrollY);
        }
    }

    // Draws an item when it is visible
    private boolean paintItem(Graphics g, Item item)
    {
        if (isVisible(item))
        {
            item.draw(g, scrollX, scrollY);
            return true;
        }

        return false;
    }

    // Clear the items list, keeping a snapshot of the visible items
    public final void clear()
    {
        if (items != null)
        {
            Vector visible = new Vector();

            for (int i = 0; i < itemCount; ++i)
                if (this.isVisible(items[i]))
                    visible.addElement(items[i]);

            if (!visible.isEmpty())
            {
                visibleItems = new Item[visible.size()];
                visible.copyInto(visibleItems);
                if (selected != null)
                    selectedLabel = selected.getText();
            }
        }

        for (int j = 0; j < itemCount; ++j)
            items[j] = null;

        itemCount = 0;
        selected = null;
        selectedIndex = 0;
        activeCard = null;
        counter = 0;
        counterText = "0";
    }

    // Drops the snapshot and the background and hands the used images to the cache
    public final void resetState()
    {
        Vector sprites = new Vector();
        this.collectStrings(sprites);

        visibleItems = null;
        selectedLabel = null;
        this.sprites = null;
        spriteCount = 0;
        positions = null;
        hasSprites = false;

        this.animator.stop();
        this.animator.clear();

        ImageCache.preload(sprites);
    }

    // Sorts items by their order value
    private Item sortItems()
    {
        if (itemCount == 0) return null;

        // Order items in the container list
        for (int i = 0; i < itemCount; i++)
        {
            for (int m = i + 1; m < itemCount; m++)
            {
                if (items[m].getOrder() < items[i].getOrder())
                {
                    Item temp;
                    temp = items[i];
                    items[i] = items[m];
                    items[m] = temp;

                    // Keep the selected index in step
                    if (items[i] == selected)
                        selectedIndex = i;
                    if (items[m] == selected)
                        selectedIndex = m;
                }
            }
        }

        updateScroll();
        return selected;
    }

    // Moves the scroll to the previous or next item
    private boolean moveSelection(int index, int direction)
    {
        if ((direction < 0 && index <= 0) || (direction > 0 && index >= itemCount - 1))
            return false;

        // Select the previous or next item, skipping those that can't be selected
        if (!selectIndex(index + direction))
            moveSelection(index + direction, direction);

        return true;
    }

    // Selects the previous item
    public final Item selectPrevious()
    {
        moveSelection(selectedIndex, -1);
        return selected;
    }

    // Selects the next item
    public final Item selectNext()
    {
        moveSelection(selectedIndex, 1);
        return selected;
    }

    public final void enableAutoScroll()
    {
        autoScroll = true;
        sortItems();
    }

    public final Item update(boolean autoScroll)
    {
        // Forget the items removed on the last tick
        if (messages.isEmpty() != true)
            messages.removeAllElements();

        int state = 0;
        boolean dirty = false;
        boolean refresh = false;

        // Tick every item; state 1 removes it, state 2 asks for a re-sort
        for (int i = 0; i < itemCount;)
        {
            if (autoScroll == true && this.isVisible(items[i]))
                items[i].onTick();

            if ((state = items[i].getState()) == 1)
            {
                // The next item moves into this slot
                messages.addElement(items[i]);
                if (items[i] instanceof Entity) this.removeItemOfType(items[i].getId(), 2);
                else this.removeItem(items[i].getId());
                refresh = true;
                continue;
            }

            if (state == 2)
                refresh = true;

            dirty |= items[i].needsRedraw();

            if (items[i] instanceof Planet)
                if (((Planet) items[i]).getId() == pivotId)
                    dirty |= ((Planet) items[i]).isPulsing();

            ++i;
        }

        if (autoScroll)
            if (!this.dirty)
                if (!dirty)
                {
                    // Nothing is moving any more: release the background sprites once
                    for (int i = 0; i < this.spriteCount; ++i)
                        this.sprites[i].release();

                    this.dirty = true;
                }

        // Re-sort when an item was removed or changed
        if (refresh == true)
            this.sortItems();

        updateScroll();
        if (autoScroll == true)
            this.animator.advance();

        Planet card;

        if ((card = getSelectedCard()) == null)
        {
            newText = null;
            this.textView.setLines(null, 0);
            this.lastText = null;

            return selected;
        }

        newText = card.getCaption();

        if (newText == null || newText.length() == 0)
        {
            newText = null;
            this.textView.setLines(null, 0);
            this.lastText = null;

            return selected;
        }

        boolean reuse;

        reuse = Strings.sameText(this.lastText, newText) && this.lastWrapWidth == GameCanvas.softKeys.count();

        if (!reuse)
        {
            this.textView.reset();

            this.lastWrapWidth = GameCanvas.softKeys.count();

            if (this.lastWrapWidth > 10)
            {
                this.textView.setLines(newText, this.lastWrapWidth);
                this.lastText = newText;
                this.lastCounter = !this.textView.isScrollable() ? this.lastWrapWidth : this.textView.getScrollHeight();
            }
        }

        this.textView.wrap();

        return selected;
    }

    // Height used by the last wrapped caption
    public final int getCounter()
    {
        return lastCounter;
    }

    public static Vector getMessages()
    {
        return messages;
    }

    // Centers the view on the selected item
    private int updateScroll()
    {
        if (selected != null)
        {
            if (autoScroll)
            {
                scrollX = (width / 2) - selected.getOrder();
                return 0;
            }
        }

        return 0;
    }

    // Centers the view on the given position
    public final int setScroll(int delta)
    {
        this.scrollX = (width / 2) - delta;

        return 0;
    }

    public final void setAutoScroll(boolean flag) { this.autoScroll = flag; }

    // Returns an item from the scene container list by id and type, or null if not found
    private static Item findItem(int id, int type)
    {
        for (int j = 0; j < itemCount; ++j)
            if (!items[j].isDisabled() && items[j].getId() == id)
                if (items[j].getType() == type)
                    return items[j];
        return null;
    }

    // Returns a card from the scene container list by its id, or null if not found
    public final Planet findCard(int id)
    {
        return (Planet) findItem(id, CARD_TYPE);
    }

    public final Planet findCardByName(String name)
    {
        Item item = null;

        for (int j = 0; j < itemCount; ++j)
            if (!items[j].isDisabled())
                if (items[j].getType() == CARD_TYPE)
                    if ((items[j].getText()).equals(name))
                    {
                        item = items[j];
                        break;
                    }

        return ((Planet) item);
    }

    // Returns the current card item
    public final Planet getSelectedCard()
    {
        // If there is any selected card, return it
        if (selected instanceof Planet)
            return (Planet) selected;
        return null;
    }

    public final void setCardHeights(String command)
    {
        int id;

        Planet card;
        String slice[];

        slice = Strings.split(command);

        try
        {
            for (int i = 0; i < slice.length;)
            {
                id = Integer.parseInt(slice[i]);
                card = findCard(id);

                if (card == null)
                {
                    i += 2;
                    continue;
                }

                card.randomizeFrame(Integer.parseInt(slice[i + 1]));
                i += 2;
            }
        }
        catch (Exception ignored)
        {
        }

        return;
    }

    public final void updateCardEffects(String command)
    {
        Planet card;
        String slice[];

        slice = Strings.split(command);

        int sprites, field;
        int i, index = 0;
        SpriteList cardSprites = new SpriteList();
        Picture effectPicture = null;
        String effectPath = null;
        int effectX, effectY, effectFrame;
        Sprite sprite;

        try
        {
            field = Integer.parseInt(slice[index++]);

            if ((card = findCard(field)) == null)
                return;

            // Get the card image and frame
            field = Integer.parseInt(slice[index++]);

            // A negative value is the number of sprite entries that follow
            if (field >= 0)
                card.initSprites(field, Integer.parseInt(slice[index++]));
            else if (!Settings.spritesEnabled)
                card.initSprites(Planet.levelCap, Planet.baseImageId);
            else
            {
                sprites = Math.abs(field);

                for (i = 0; i < sprites; ++i)
                {
                    // just load and create the image sprite
                    effectPath = slice[index++];
                    effectX = Integer.parseInt(slice[index++]);

                    GameCanvas.unscaleCoordinate();
                    effectY = Integer.parseInt(slice[index++]);
                    GameCanvas.unscaleCoordinate();
                    effectFrame = Integer.parseInt(slice[index++]);
                    Integer.parseInt(slice[index++]);

                    effectPicture = new Picture(effectPath);
                    sprite = new Sprite(effectPicture);
                    sprite.setPosition(effectX, effectY);
                    sprite.setFrame(effectFrame);
                    cardSprites.add(sprite);
                }

                card.reset();

                // Creates a new group of Sprites while deleting the other
                card.setSprites(cardSprites);
                card.markSpritesStale(true);
            }
        }
        catch (Exception ignored) { }
    }

    // Returns the current item
    public final Item getSelected() { return selected; }

    // Performs the item selection by id
    public final Planet selectCard(int itemId)
    {
        return ((Planet) this.selectItem(itemId, CARD_TYPE));
    }

    // Selects an item by id and type and center its view
    private Item selectItem(int id, int type)
    {
        Item item = null;

        for (int j = 0; j < itemCount; ++j)
        {
            // Select and scroll to the item with the given id
            if (!items[j].isDisabled() && items[j].getId() == id)
            {
                // Selects the received item type
                if (items[j].getType() == type)
                {
                    item = items[j];
                    selectedIndex = j;
                    break;
                }
            }
        }

        if (item != null)
        {
            selected = item;
            updateScroll();

            if (id == pivotId && type == CARD_TYPE)
                activeCard = ((Planet) item);
        }

        return item;
    }

    // Collects the image names used by the items and the background sprites
    private void collectStrings(Vector targets)
    {
        synchronized (targets)
        {
            // Scans the entire list of items
            for (int i = 0; i < itemCount; ++i)
                items[i].collectStrings(targets);

            // Collects the card sprites
            if (spriteCount > 0)
            {
                String address;

                for (int i = 0; i < spriteCount; i++)
                {
                    // Add each name only once
                    if ((address = sprites[i].getSource()) != null && !targets.contains(address))
                        targets.addElement(address);
                }
            }
        }
    }

    // Returns the cards under the given point
    public static Vector findCardsAt(int x, int y)
    {
        Vector items = new Vector();

        for (int i = 0; i < itemCount; i++)
        {
            if (ItemList.items[i] instanceof Planet)
                if (((Planet) ItemList.items[i]).hitTestCard(x, y, ItemList.scrollX, ItemList.scrollY))
                    items.addElement(ItemList.items[i]);
        }

        return items;
    }

    // picks the topmost item at the specified point
    public final Item pickItem(int x, int y)
    {
        int layerMinus = 0, layerSelected = 0, layerPlus = 0;

        // Collect every item under the point with its index
        Item i;

        Vector items = new Vector();
        Vector labels = new Vector();

        int size;

        for (int j = 0; j < itemCount; ++j)
        {
            if ((i = ItemList.items[j]).hitTest(x, y, scrollX, scrollY))
            {
                items.addElement(i);
                labels.addElement(String.valueOf(j));
            }
        }

        i = null;

        size = labels.size();

        if (size == 1)
        {
            selectIndex(Integer.parseInt(((String)(labels.firstElement()))));
            return selected;
        }

        if (size > 1)
        {
            int j, index;
            int layer;

            Item[] topItems, topItemsSelected, backItems;
            int[] topIndexes, topIndexSelected, backIndexes;

            topItems = new Item[size];
            topItemsSelected = new Item[size];
            backItems = new Item[size];

            topIndexes = new int[size];
            topIndexSelected = new int[size];
            backIndexes = new int[size];

            for (j = index = 0; j < size; j++)
            {
                // Retrieve the item at the current index
                i = (Item) items.elementAt(j);
                index = Integer.parseInt((String) labels.elementAt(j));

                // And sort them by layers
                layer = i.getLayer();

                if (layer == -1)
                {
                    backItems[j] = i;
                    backIndexes[j] = index;
                    layerMinus++;
                }
                else if (layer == 0)
                {
                    topItems[j] = i;
                    topIndexes[j] = index;
                    layerSelected++;
                }
                else if (layer == 1)
                {
                    topItemsSelected[j] = i;
                    topIndexSelected[j] = index;
                    layerPlus++;
                }
            }

            i = null;
            index = -1;

            Item[] itemsToUse = null;
            int[] indexesToUse = null;

            if (layerPlus > 0)
            {
                itemsToUse = topItemsSelected;
                indexesToUse = topIndexSelected;
            }
            else if (layerSelected > 0)
            {
                itemsToUse = topItems;
                indexesToUse = topIndexes;
            }
            else if (layerMinus > 0)
            {
                itemsToUse = backItems;
                indexesToUse = backIndexes;
            }

            for (j = 0; j < size; ++j)
            {
                if ((i = itemsToUse[j]) != null)
                {
                    index = indexesToUse[j];
                    break;
                }
            }

            if (index >= 0)
            {
                selectIndex(index);
                return selected;
            }

            return null;
        }

        return null;
    }

    // Selects the item at the index when it can be selected
    private boolean selectIndex(int index)
    {
        if (items[index].isDisabled() || !items[index].isSelectable())
            return false;

        // Select the next item and
        // scroll to center the view
        selectedIndex = index;
        selected = items[index];

        updateScroll();

        return true;
    }

    // Sets the kind of the card with the given id and returns that card.
    // Kind 4 is exclusive: other cards of kind 4 fall back to kind 2
    public final Planet applyCardState(String command, int status)
    {
        String slice[];
        int i, id;

        Planet card = null;
        Planet result = null;

        slice = Strings.split(command);

        id = Integer.parseInt(slice[0]);

        // Walks the main container until it finds a obj with the defined Id
        for (i = 0; i < itemCount; ++i)
        {
            card = (items[i] instanceof Planet) ? (Planet) items[i] : null;

            if (card != null)
            {
                if (status == 4)
                {
                    if (card.getKind() == 4)
                        card.setKind(2);

                    if (card.getId() == id)
                    {
                        card.setKind(status);
                        result = card;
                    }
                }
                else if (card.getId() == id)
                {
                    card.setKind(status);
                    return card;
                }
            }
        }

        return result;
    }

    // Set the name of the specified card
    public final Planet setCardName(String command)
    {
        String[] slice;

        Planet card;

        slice = Strings.split(command);

        // If the card is found, then set its name
        if ((card = findCard(Integer.parseInt(slice[0]))) != null)
            card.setText(slice[1]);

        return card;
    }

    public final void clearAnimations() { this.animator.stop(); }

    public final void applyAnimation(String command)
    {
        String[] slice = Strings.splitArgs(command);
        int val = Strings.parseCommand(slice[0]);

        animator.stop();

        if (val == 1) this.animator.setMode(1);
        else if (val == 2) this.animator.clear();
        else if (val == 3) this.animator.setMode(2);
    }

    public final void startAnimation() { this.animator.start(); }

    public static boolean closeEnough(char first, char second, int range)
    { return Math.abs(first - second) <= range + Planet.pickWidth(range); }

    // Parses the background gradient (colour, colour, percent triples)
    // and an optional trailing cursor image index
    public final void setSprites(String command)
    {
        this.hasSprites = false;

        String[] slice;
        int fx, count;

        slice = Strings.split(command);

        positions = new int[(count = slice.length) - (count % 3)];

        for (int i = 0; i < positions.length; ++i)
            positions[i] = Strings.parseValue(slice[i]);

        // A field left over after the triples selects the cursor image
        if (count % 3 != 0)
        {
            hasSprites = true;

            // A negative index uses the default image 1
            if ((fx = Strings.parseCommand(slice[count - 1])) < 0)
                this.cursor = ImageCache.loadPicture(1, true, true);
            else
            {
                ImageCache.reserve(4);
                this.cursor = ImageCache.loadPicture(fx, true, true);
            }
        }
        else if (count > 3)
        {
            if (slice[count - 1].equals("0") || slice[count - 2].equals("0") || slice[count - 3].equals("0"))
            {
                this.hasSprites = true;
                this.cursor = ImageCache.loadPicture(1, true, true);
            }
        }
    }

    // Loads the background sprites (path, x, y, frame for each sprite)
    public final void loadSprites(String command)
    {
        // At most 20 sprites
        if (sprites == null)
        {
            sprites = new Sprite[20];
            this.spriteX = new int[20];
            this.spriteY = new int[20];
        }

        // Releases the images of the previous sprites
        if (spriteCount > 0)
            for (int i = 0; i < spriteCount; ++i)
                ImageCache.release(this.sprites[i].getSource());

        int count;

        // Tries to load the sprites specified
        String[] slice;

        slice = Strings.split(command);
        count = slice.length / 4;

        if (count > 20) count = 20;

        // An entry that fails to load or parse takes no slot
        int placed = 0;

        for (int i = 0; i < count; ++i)
        {
            try
            {
                ImageCache.reserve(4);
                this.sprites[placed] = new Sprite(slice[i << 2], false);

                // Sets the X & Y sprite index location
                setSpritePosition(placed, Integer.parseInt(slice[(i << 2) + 1]),
                        Integer.parseInt(slice[(i << 2) + 2]), true);

                // Get the sprite animation frame
                sprites[placed].setFrame(Integer.parseInt(slice[(i << 2) + 3]));
                ++placed;
            }
            catch (Exception ignored) { }
        }

        spriteCount = placed;
        dirty = false;
    }

    private void setSpritePosition(int index, int x, int y, boolean expand)
    {
        if (!expand && (index < 0 || index >= spriteCount))
            return;

        // Stored so layout() can place the sprite again
        this.spriteX[index] = x;
        this.spriteY[index] = y;

        // Positions are percents; y is clamped to 7..98
        int drawY = (y < 7 ? 7 : (y > 98 ? 98 : y)) - 7;
        int drawX = (x * width) / 100;

        drawY = (drawY * height) / 91;
        this.sprites[index].setPosition(drawX, drawY);
    }

    // Returns whether the active card is the selected card
    public final boolean isActiveCardSelected()
    { return selected == activeCard; }

    // Returns the active card if any exists, or null
    public final Planet getActiveCard() { return activeCard; }

    public final Entity addEntity(String parameters, String caption)
    {
        String slice[];
        int index = 0;
        int id, mappingId, typeId;
        int groupCount;
        int x, y;
        int[] statuses;
        int[] groups;
        int[][] interactions;

        slice = Strings.split(parameters);
        id = Integer.parseInt(slice[index++]);
        mappingId = Integer.parseInt(slice[index++]);
        x = (int) Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        y = -(int) Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        typeId = Integer.parseInt(slice[index++]);
        groupCount = Integer.parseInt(slice[index++]);

        statuses = new int[groupCount];
        groups = new int[groupCount];
        interactions = new int[groupCount][2];

        for (int i = 0; i < groupCount; ++i)
            statuses[i] = Integer.parseInt(slice[index++]);

        for (int i = 0; i < groupCount; ++i)
        {
            groups[i] = Integer.parseInt(slice[index++]);
            interactions[i][0] = Integer.parseInt(slice[index++]);
            GameCanvas.unscaleCoordinate();
            interactions[i][1] = Integer.parseInt(slice[index++]);
            GameCanvas.unscaleCoordinate();
        }

        Entity entity = new Entity(id, caption, mappingId, typeId, x, y, statuses, groups, interactions);

        removeEntityById(entity.getId());
        ItemList.addItem(entity);
        sortItems();

        return entity;
    }

    public final void moveEntity(String values)
    {
        String slice[];
        Entity entity;

        slice = Strings.split(values);

        if ((entity = findEntity(Integer.parseInt(slice[0]))) == null)
            return;

        float offsetX = Float.parseFloat(slice[1]);
        GameCanvas.unscaleCoordinate();
        float offsetY = -Float.parseFloat(slice[2]);
        GameCanvas.unscaleCoordinate();

        entity.setOffset(offsetX, offsetY);
    }

    public final void setEntityColor(String fields)
    {
        String slice[];
        Entity entity;
        int index = 0;

        slice = Strings.split(fields);

        if ((entity = findEntity(Integer.parseInt(slice[index++]))) == null)
            return;

        int r = (int) Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        int g = (int) Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        int b = (int) Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        int opacity = Integer.parseInt(slice[index++]);

        entity.setColor(r, g, b, opacity);
    }

    public final void setEntityPoints(String fields)
    {
        String slice[];
        Entity entity;
        int index = 0;

        slice = Strings.split(fields);

        if ((entity = findEntity(Integer.parseInt(slice[index++]))) == null)
            return;

        int count = Integer.parseInt(slice[index++]);
        int[] points = new int[count];

        for (int i = 0; i < count; ++i)
            points[i] = Integer.parseInt(slice[index++]);

        entity.setPoints(points);
    }

    public static void removeEntity(String id)
    {
        Entity.remove(id);
    }

    public final void setEntityValue(String values)
    {
        String slice[];
        Entity entity;

        slice = Strings.split(values);

        if ((entity = findEntity(Integer.parseInt(slice[0]))) != null)
            entity.setValue(Integer.parseInt(slice[1]));
    }

    public final void setEntityPose(String fields)
    {
        String slice[];
        Entity entity;
        int index = 0;

        slice = Strings.split(fields);

        if ((entity = findEntity(Integer.parseInt(slice[index++]))) == null)
            return;

        float staticX = Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        float staticY = -Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        float pivotX = Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        float pivotY = -Float.parseFloat(slice[index++]);
        GameCanvas.unscaleCoordinate();
        int time = Integer.parseInt(slice[index++]);

        entity.setPose(staticX, staticY, pivotX, pivotY, time);
    }

    private Entity findEntity(int id)
    {
        return ((Entity) findItem(id, 2));
    }

    public final Item removeEntityById(int id)
    {
        Entity entity = findEntity(id);
        Item result = null;

        if (entity == null)
            return result;

        result = removeItemOfType(id, 2);
        releaseEntity(entity.getGroupId(), true);

        return result;
    }

    public final Vector removeEntities(int id)
    {
        int index = selectedIndex;
        Vector result = new Vector();

        for (int i = 0; i < itemCount; ++i)
        {
            Entity obj = null;

            if (items[i] instanceof Entity)
            {
                if ((obj = (Entity) items[i]).getGroupId() == id)
                {
                    for (int j = i; j < itemCount - 1; ++j)
                    {
                        items[j] = items[j + 1];

                        if (index == j + 1)
                            index = j;
                    }

                    items[itemCount - 1] = null;
                    --itemCount;
                    --i;
                    result.addElement(obj);
                }
            }
        }

        if (index != selectedIndex || result.contains(this.selected))
        {
            if (!moveSelection(index - 1, 1))
                moveSelection(index, -1);
        }

        releaseEntity(id, false);

        return result;
    }

    public final Entity getSelectedEntity()
    {
        if (getSelected() != null)
            if (getSelected() instanceof Entity)
                return ((Entity) getSelected());
        return null;
    }

    public static void setEntityText(String command, String text)
    {
        String slice[];
        int id;

        slice = Strings.split(command);
        id = Strings.parseCommand(slice[0]);
        command = command.substring(command.indexOf(' ', command.indexOf(' ') + 1) + 1);

        Entity.addOrUpdateEntry(id, command, text);
    }

    public static Entity findEntityById(int id)
    {
        for (int i = 0; i < itemCount; ++i)
            if (items[i] instanceof Entity)
                if (((Entity) items[i]).getGroupId() == id)
                    return ((Entity) items[i]);
        return null;
    }

    public static String getEntityName(int id)
    {
        String caption = "<unknown>";

        Entity entity;

        if ((entity = findEntityById(id)) != null)
            caption = entity.getText();

        return caption;
    }

    public static Vector listEntityIds()
    {
        Vector ids = new Vector();

        for (int i = 0; i < itemCount; ++i)
        {
            if (items[i] instanceof Entity)
            {
                String id = new StringBuffer().append(((Entity) items[i]).getGroupId()).toString();

                if (!ids.contains(id))
                    ids.addElement(id);
            }
        }

        return ids;
    }

    private static void releaseEntity(int id, boolean searchMatches)
    {
        boolean existsMatch = false;

        if (!searchMatches)
        {
            Entity.removeEntry(id);
            Planet.removeEntry(id);
            return;
        }

        for (int i = 0; i < itemCount; ++i)
        {
            if (items[i] instanceof Entity)
            {
                if (((Entity) items[i]).getGroupId() == id)
                {
                    existsMatch = true;
                    break;
                }
            }
        }

        if (!existsMatch)
        {
            Entity.removeEntry(id);
            Planet.removeEntry(id);
        }
    }

    public final void removeEntityFromString(String command)
    {
        String slice[];

        slice = Strings.split(command);

        int id = Strings.parseCommand(slice[0]);

        if (selectCard(id) == null)
            selectItem(id, 2);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("br");
        messages = new Vector();
    }

    public static void staticSuperCleaningRoutine()
    {
        itemCount = 0;
        drawCount = 0;
        items = null;
        scrollX = 0;
        scrollY = 0;
        cursor = null;
        margin = 0;
    }
}
