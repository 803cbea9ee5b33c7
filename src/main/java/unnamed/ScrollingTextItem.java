/*
 * Abstract base for a framed on-screen item with a one-line title, an optional touch cursor icon
 * and a row paging window. setText and layoutText decide how much of the title fits; if it is too
 * wide, updateScroll moves textOffset forward one character per tick to scroll it. drawItem paints
 * the panel, frame, text and cursor, and onTouch hit-tests the same areas. mode and overlay are
 * static, so every instance shares them. layoutRows sets the page size from the height and then
 * places the item, its cursor and its text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import unnamed.Engine;
import galaxy.Util;
import multime.MultiME;

public abstract class ScrollingTextItem
{
  protected int x;
  protected int y;
  protected int width;
  protected int height;
  private boolean active;
  protected boolean scrollEnabled = true;
  protected String text;
  private String visibleText;
  private int textOffset;
  private int maxTextWidth;
  private int textWidth;
  /**
   * Shared inset that attachScreen sets to 3; it shifts the header hit area in onTouch and the
   * cursor box in updateCursorPosition.
   */
  protected static int mode;
  protected int fontId;
  protected int fontStyle;
  private int opacity;
  protected int state;
  protected int innerHeight;
  /**
   * The visible rows run from scrollPos up to but not including scrollEnd, pageSize rows at most,
   * out of totalRows; setScrollOffset keeps them in range.
   */
  public int scrollPos;
  public int scrollEnd;
  public int pageSize;
  public int totalRows;
  private ScrollingTextItem parent;
  protected galaxy.GameCanvas screen;
  protected boolean selected;
  private long lastScrollTime;
  private long scrollDelay = 250L;
  private boolean hasMoreText;
  protected boolean fitsOnLine;
  private boolean textVisible = true;
  /**
   * Loaded once by the first attachScreen call with touch enabled and shared by all items;
   * staticSuperCleaningRoutine clears it so the next attachScreen call loads it again.
   */
  public static Picture overlay;
  private boolean hasCursor = true;
  private Bounds cursor = new Bounds();
  private String hint;
  protected boolean pressed;
  protected int index;

  static
  {
    MultiME.classLoaded("bp");
  }

  public ScrollingTextItem()
  {
  }

  public ScrollingTextItem(galaxy.GameCanvas gameScreen)
  {
    attachScreen(gameScreen);
  }

  public final void attachScreen(galaxy.GameCanvas gameScreen)
  {
    screen = gameScreen;
    mode = 3;
    // The cursor box is sized to the overlay plus 10 px each way, so updateCursorPosition centres
    // the icon with a 5 px margin.
    hasCursor = Engine.touchEnabled;
    if ((hasCursor) && (overlay == null))
    {
      Engine.getInstance();
      overlay = ImageCache.loadPicture(ImageCache.cursorIconId, false, false);
    }
    if (overlay != null)
      cursor.setSize(overlay.getWidth() + 10, overlay.getHeight() + 10);
  }

  public final void clearCursor(boolean dispose)
  {
    hasCursor = false;
  }

  // Advances the marquee one character per tick and pauses two seconds at either end.
  public int updateScroll()
  {
    // Returns -1 when the item is inactive or scrolling is off, and 0 otherwise.
    if ((!active) || (!scrollEnabled))
      return -1;
    if (System.currentTimeMillis() - lastScrollTime >= scrollDelay)
    {
      lastScrollTime = System.currentTimeMillis();
      if (hasMoreText)
      {
        textOffset += 1;
        layoutText(false);
      }
      else if (textOffset > 0)
      {
        // Setting the time 2 s ahead makes the next step wait 2250 ms, because elapsed time must
        // reach scrollDelay after the future mark. The offset goes back to 0 here, but the
        // relayout only happens in the branch below after that wait, so the tail stays shown for
        // the pause.
        lastScrollTime = (System.currentTimeMillis() + 2000L);
        textOffset = 0;
      }
      else
      {
        layoutText(false);
        lastScrollTime = (System.currentTimeMillis() + 2000L);
      }
    }
    return 0;
  }

  // Works out which part of the text fits and where it is drawn.
  public final void layoutText(boolean force)
  {
    // Once fitsOnLine is true, an unforced call does nothing, so callers that change text or size
    // must clear fitsOnLine or pass force.
    if ((force) || ((hasText()) && (!fitsOnLine)))
    {
      maxTextWidth = (width - 6);
      if ((this instanceof ListEntry))
      {
        maxTextWidth = (width - 2 - (ListEntry.iconWidth + ListEntry.iconGap + ListEntry.getArrowWidth()));
        maxTextWidth -= ListEntry.getMargin();
      }
      else if (hasCursor)
      {
        maxTextWidth -= overlay.getWidth();
      }
      textWidth = FontRenderer.stringWidth(text, fontId);
      if (textWidth <= maxTextWidth)
      {
        visibleText = text;
        fitsOnLine = true;
        hasMoreText = false;
        textStartX = (ListEntry.getLeftInset() + ListEntry.getMargin());
        textEndX = (textStartX + textWidth + 5);
      }
      else
      {
        fitsOnLine = false;
        int sum = 0;
        visibleText = text.substring(textOffset);
        int len = visibleText.length();
        int cut = -1;
        hasMoreText = true;
        // The loop cuts at the first character that overflows. Example: with maxTextWidth 20 and 6
        // px characters, the sums run 6, 12, 18, 24, so cut is 3. If the sum stays within width
        // until the last character, the tail is fully shown and scrolling stops.
        for (int c = 0; c < len; c++)
        {
          sum += FontRenderer.charWidth(visibleText.charAt(c), fontId);
          if (sum > maxTextWidth)
          {
            cut = c;
            break;
          }
          if (c == len - 1)
          {
            cut = len;
            hasMoreText = false;
          }
        }
        if (cut != -1)
        {
          visibleText = visibleText.substring(0, cut);
          textWidth = FontRenderer.stringWidth(visibleText, fontId);
          int left = ListEntry.getLeftInset();
          int right = ListEntry.getRightInset();
          textStartX = (left + ListEntry.getMargin());
          textEndX = (width - right);
        }
      }
    }
  }

  private boolean hasText()
  {
    if (text == null)
      return false;
    if (text.length() == 0)
      return false;
    return true;
  }

  public final int getLeftPadding()
  {
    if (!textVisible)
      return 0;
    return Theme.getHeaderHeight();
  }

  public final int getRightPadding()
  {
    if (!textVisible)
      return 0;
    return Theme.getHeaderHeight();
  }

  public final boolean isPressable()
  {
    // State 4 counts as both pressable and toggleable.
    if ((state == 2) || (state == 4))
      return true;
    return false;
  }

  public final boolean isToggleable()
  {
    if ((state == 3) || (state == 4))
      return true;
    return false;
  }

  public final void setOpacity(int value)
  {
    opacity = 153;
  }

  public final int getOpacity()
  {
    return opacity;
  }

  public final boolean isSelected()
  {
    return selected;
  }

  public final void setParent(ScrollingTextItem parent)
  {
    // Passing the item itself is ignored, so an item never becomes its own parent.
    if (parent != this)
      this.parent = parent;
  }

  public final ScrollingTextItem getParent()
  {
    return parent;
  }

  public int pollStatus()
  {
    if ((!active) || (!scrollEnabled))
      return -1;
    return 0;
  }

  public int onTouch(int px, int py)
  {
    if ((!active) || (!scrollEnabled) || (!containsPoint(px, py)))
      return -1;
    // The cursor is tested before the header band, so a tap on the cursor inside the header
    // returns 2 rather than 6; the band starts mode px below y and is one header height tall.
    if ((hasCursor) && (cursor.contains(px, py)))
      return 2;
    if (hasText())
      if (Bounds.contains(x, y + mode, width, getLeftPadding(), px, py))
        return 6;
    return 0;
  }

  public final void setScrollOffset(int offset, boolean wrap)
  {
    // Example: with 10 rows and a page of 4, offset 8 overflows, giving 0 when wrapping or 6
    // otherwise, and scrollEnd 4 or 10. With only 3 rows, 3 - 4 = -1 is clamped to 0 and scrollEnd
    // to 3.
    scrollPos = offset;
    if (scrollPos + pageSize > totalRows)
      scrollPos = (wrap ? 0 : totalRows - pageSize);
    if (scrollPos < 0)
      scrollPos = 0;
    scrollEnd = (scrollPos + pageSize);
    if (scrollEnd > totalRows)
      scrollEnd = totalRows;
  }

  public static int fillRandom(int[] values, long seed)
  {
    // Each value is built from the seed and the previous value, with Engine.randomSeed mixed into
    // the first. Products wrap when cast to int. values must hold at least one element. The
    // returned number comes from Util.randomBetween and does not depend on the array.
    values[0] = ((int)((seed + seed + Engine.randomSeed) * seed));
    for (int i = 1; i < values.length; i++)
      values[i] = ((int)((seed + i + values[(i - 1)]) * seed));
    return Util.randomBetween(10000, 1000000);
  }

  public int draw(Graphics graphics)
  {
    return drawItem(graphics, false);
  }

  public int drawItem(Graphics graphics, boolean focused)
  {
    // Returns -1 when inactive, 0 when only the panel is drawn because text is hidden, and 1 after
    // drawing text and cursor.
    if (!active)
      return -1;
    if (!(this instanceof ListEntry))
    {
      Bounds.drawPanel(graphics, x, y, width, innerHeight, 15, 15, Theme.panelColor);
      Theme.drawFrame(graphics, x, y, width, innerHeight, 0, textVisible);
    }
    if (!textVisible)
      return 0;
    Graphics target = graphics;
    ScrollingTextItem item = this;
    if (text != null)
    {
      textY = (y + 1);
      if (fitsOnLine)
      {
        int i = 1;
        // Fitting text is placed at the midpoint of the text area. ListEntry starts it textStartX
        // into the item instead.
        int j = x + 5 + maxTextWidth / 2;
        if ((item instanceof ListEntry))
        {
          j = x + textStartX;
          i = 0;
        }
        FontRenderer.drawString(target, visibleText, j, textY, i, fontId);
      }
      else
      {
        int k = x + 5;
        if ((item instanceof ListEntry))
          k = x + textStartX;
        FontRenderer.drawString(target, visibleText, k, textY, 0, fontId);
      }
    }
    if (item.hasCursor)
    {
      // The cursor is placed half a header height in from the top right corner. Example: x 0,
      // width 100 and header 20 give 92, y + 8.
      int i = item.x + item.width - item.getLeftPadding() / 2 + 2;
      int n = item.y + item.getLeftPadding() / 2 - 2;
      overlay.draw(target, i, n, 3);
    }
    return 1;
  }

  public static int getDefaultState()
  {
    return 1;
  }

  public static int getErrorState()
  {
    return -2;
  }

  public void setTextStyle(int font, int style)
  {
    fontId = font;
    fontStyle = style;
    FontRenderer.stringWidth("23:00", fontId);
  }

  public final boolean isActive()
  {
    return active;
  }

  public final void activate()
  {
    active = true;
    // Scrolling restarts from the first character and waits 2250 ms before its first step.
    textOffset = 0;
    layoutText(false);
    lastScrollTime = (System.currentTimeMillis() + 2000L);
  }

  public final void deactivate()
  {
    active = false;
    switch (state)
    {
    case 2:
      state = 0;
      break;
    }
  }

  public final void setText(String value)
  {
    // fitsOnLine is cleared below so the guarded layoutText call measures the new text.
    text = TextCodec.normalize(value);
    visibleText = text;
    textOffset = 0;
    fitsOnLine = false;
    layoutText(false);
  }

  public void setPosition(int newX, int newY)
  {
    x = newX;
    y = newY;
  }

  public final void setSize(int newWidth, int newHeight)
  {
    width = newWidth;
    height = newHeight;
    // innerHeight starts equal to the full height; layoutRows may shrink it, and drawing, hit
    // tests and getBottom use innerHeight.
    innerHeight = height;
  }

  public final void setBounds(int newX, int newY, int newWidth, int newHeight)
  {
    setSize(newWidth, newHeight);
    setPosition(newX, newY);
  }

  public final int getX()
  {
    return x;
  }

  public final int getY()
  {
    return y;
  }

  public final int getBottom()
  {
    return y + innerHeight;
  }

  public final int getWidth()
  {
    return width;
  }

  public final int getHeight()
  {
    return height;
  }

  public final boolean containsPoint(int px, int py)
  {
    return Bounds.contains(x, y, width, innerHeight, px, py);
  }

  public final int getTopOffset(int value)
  {
    return y - value;
  }

  public final int getBottomOffset(int value)
  {
    return y + height - value;
  }

  public final void setPositionAligned(int px, int py, int anchor)
  {
    // Anchor 1 centres on the point, 2 puts it at the top right corner, 3 at the bottom left and 4
    // at the bottom right; any other value puts it at the top left.
    switch (anchor)
    {
    case 1:
      x = (px - width / 2);
      y = (py - innerHeight / 2);
      return;
    case 2:
      x = (px - width);
      y = py;
      return;
    case 3:
      x = px;
      y = (py - innerHeight);
      return;
    case 4:
      x = (px - width);
      y = (py - innerHeight);
      return;
    }
    x = px;
    y = py;
  }

  public final void centerHorizontally()
  {
    // Places the item's centre at half the screen width and at the y that Engine.centerY gives.
    int i = Engine.centerY(this);
    setPositionAligned(Engine.screenWidth / 2, i, 1);
  }

  public final void layoutRows(int rowHeight, int top, int bottom)
  {
    // Example: height 200, top 10, bottom 10, header 20 and rowHeight 16 give fixed space 40 and
    // pageSize 160 / 16 = 10. With 4 rows, innerHeight becomes 4 * 16 + 40 = 104. The item is
    // recentred before the cursor moves because the cursor follows x and y.
    int i = top + bottom + getLeftPadding();
    if (rowHeight == 0)
      rowHeight = 16;
    pageSize = ((height - i) / rowHeight);
    innerHeight = (Math.min(pageSize, totalRows) * rowHeight + i);
    centerHorizontally();
    updateCursorPosition();
    layoutText(true);
  }

  protected final void updateCursorPosition()
  {
    if (!hasCursor)
      return;
    // Example: a 16 px overlay gives a 26 px box and margin 5. With mode 3, the box sits at x +
    // width - 24 and y - 2.
    int i = (cursor.getWidth() - overlay.getWidth()) / 2;
    Engine.getInstance();
    int j = mode;

    int cursorX = x + width - cursor.getWidth() - j + i;
    int cursorY = y + j - i;

    cursor.setPosition(cursorX, cursorY);
  }

  public int getContentOffset()
  {
    return 0;
  }

  public final void hideText(boolean hide)
  {
    textVisible = !hide;
  }

  public final void setHint(String tag)
  {
    hint = tag;
  }

  public final boolean matchesTag(String tag)
  {
    return Util.stringsEqual(tag, hint);
  }

  private int textStartX;
  protected int textEndX;
  public int textY;
  private boolean flagSet = true;

  public final void disableFlag(boolean value)
  {
    flagSet = false;
  }

  public final boolean isFlagSet()
  {
    return flagSet;
  }

  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("bp");
  }

  public static void staticSuperCleaningRoutine()
  {
    // Clearing overlay makes the next attachScreen call load it again.
    mode = 0;
    overlay = null;
  }
}
