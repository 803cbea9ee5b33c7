/*
 * A focusable page item that can be a text link, a command URL, a browser popup menu, a boxed form
 * button, an animated image or a separator, with itemType recording which one. The constructors
 * and setLink, setUrl and setBrowserMenu choose the type, and activate dispatches on whichever
 * target fields are set, testing the click URL first. Image items build a SpriteList either from a
 * pre-generated sprite id or from '~'-separated file paths. loadImages and releaseImages then move
 * pictures in and out of ImageCache, and updateLoading ends the loading state once every frame is
 * in. Until then paintImages draws a placeholder, and reload rebuilds the item from the specs
 * saved at creation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import galaxy.GameCanvas;
import galaxy.StrUtil;
import galaxy.Strings;
import multime.MultiME;

public class LinkItem extends ItemBase implements Focusable
{
    // Item types
    static final int TYPE_LINK = 1;
    /**
     * Set by setUrl, and by setLink for the "anchor" action. Painting treats it like TYPE_MENU
     * with a dotted underline and a dotted focus box, and text items of this type get a negative
     * marker offset.
     */
    static final int TYPE_COMMAND = 2;
    static final int TYPE_MENU = 3;
    static final int TYPE_BOXED = 4;
    /**
     * Set last by both image setups; isAnimatedItem tests for it, and paintContent draws only the
     * frames for it. reload can overwrite it with a link type when a URL or target is also stored,
     * which moves painting into the focus-text branch.
     */
    static final int TYPE_IMAGE = 5;
    static final int TYPE_SEPARATOR = 6;

    // Image used as a placeholder while loading frames
    private static Image placeholderImage;

    /**
     * Shared scratch rectangle that paintContent reuses for the boxed drawing; it is created in
     * the static initializer and again in staticClinitSuperClone.
     */
    private static Bounds bounds;

    /**
     * Returned by getName and set only by the boxed-form constructor and setItemId, so other items
     * report null.
     */
    private String itemId;

    // Link target and its action
    private String linkTarget;

    // Selection status
    private boolean focused;

    // URL to navigate on select
    private String url;

    // Click tracking
    private String clickUrl;
    private String clickArg1;
    private String clickArg2;

    // Alternative focus text
    private String focusText;

    /**
     * Action word from setLink. activate compares it with confirm_yes, confirm_no, "-" and "exit",
     * and setLink turns "anchor" into a command type.
     */
    private String action;

    /**
     * Set by the boxed constructor (formName also by setFormName) and passed as they are to
     * screen.handleAction on activation.
     */
    private String formName;
    private String formClickUrl;
    private String formClickArg1;
    private String formClickArg2;
    private String formAction;

    /**
     * Holds one of the TYPE_ constants and the last setter called wins, so setUrl after setLink
     * leaves a command type.
     */
    protected int itemType;

    /**
     * Only the ten-argument constructor sets it. It makes paintContent draw a bevelled box and
     * getPreferredWidth use the rect width.
     */
    private boolean boxed;
    private boolean imageBased;
    private boolean spriteBased;
    /**
     * Read by isReady. The copy, link, URL and menu constructors set it, while the separator,
     * image and boxed constructors leave it false.
     */
    private boolean ready;

    /**
     * Raw path spec saved for reload: '~' separates frame files, and a single value without '~' is
     * parsed as a pre-generated sprite id.
     */
    private String imageSpec;

    // Frame size, used to clip the item when it is smaller
    private int minWidth;
    private int minHeight;

    private boolean dithered;
    /**
     * Frame index handed to frames.paint; only the init methods set it, from the value given at
     * creation.
     */
    private int frameIndex = 0;

    // Browser menu URL and entries
    private String browserUrl;
    /**
     * Parallel arrays filled by setBrowserMenu, one entry per ':'-separated segment. A non-null
     * browserUrls marks the item as a browser menu for isBrowserItem and activate.
     */
    private String[] browserUrls;
    private String[] browserTitles;

    // Indicates if the item is currently loading
    private boolean loading;

    // List of sprites for animation
    private SpriteList frames;

    // List of images for this link item
    private String[] imagePaths;

    /**
     * Per-frame drawing offsets parsed from the sizes spec; a frame with no entry in the spec gets
     * 0,0.
     */
    private int[] frameXs;
    private int[] frameYs;

    // Cache settings for the images
    private boolean cacheable;

    // Set when loading had to be deferred or no image could be loaded
    private boolean needsReload;

    /**
     * Clip saved by paintImages before clipping to the item and restored after the frames are
     * drawn.
     */
    private static Bounds clipSaved;

    /**
     * Only read in paintContent, where a false value gives text items a marker offset of zero.
     */
    private boolean visible = true;
    /**
     * While set, painting a non-image-typed image item calls GameCanvas.refresh instead of drawing
     * the focus frame.
     */
    private boolean repaintPending;

    // Type of placeholder to display while waiting for images
    private int animationMode = 0;

    /**
     * The source and the specs below are saved by the init methods so reload can call them again
     * with the same arguments.
     */
    private SpriteSource loader;
    private String sizeSpec;
    private String alphaSpec;
    private String indexSpec;
    private String playMode;

    // Flag to track if images are loaded (to avoid loading or releasing twice)
    private boolean imagesLoaded;

    static
    {
        MultiME.classLoaded ("do");
        bounds = new Bounds ();
    }

    // Create a copy of another item but with a different text label
    public LinkItem (LinkItem source, String label)
    {
        // Copies the link, menu, form and click fields but no image state and no itemId, so the
        // copy lays out as text. The menu arrays are shared references, not new arrays.
        super (label, 2, source.screen);
        linkTarget = source.linkTarget;
        url = source.url;
        focusText = source.focusText;
        tag = source.tag;
        browserUrl = source.browserUrl;
        browserUrls = source.browserUrls;
        browserTitles = source.browserTitles;
        action = source.action;
        formClickArg1 = source.formClickArg1;
        formClickArg2 = source.formClickArg2;
        formAction = source.formAction;
        formName = source.formName;
        formClickUrl = source.formClickUrl;
        itemType = source.itemType;
        clickUrl = source.clickUrl;
        clickArg1 = source.clickArg1;
        clickArg2 = source.clickArg2;
        ready = true;
        shown = source.shown;
    }

    public LinkItem (String label, String target, String linkAction, Screen screen)
    {
        super (label, 2, screen);
        // Goes through setLink, so a target "anchor top" with a null action becomes action anchor,
        // target top and a command item.
        setLink (target, linkAction);
        ready = true;
    }

    // Separator item
    public LinkItem (Screen screen, int kind)
    {
        super (null, 0, screen);
        itemType = TYPE_SEPARATOR;
    }

    public LinkItem (String label, String linkUrl, Screen screen)
    {
        super (label, 2, screen);
        // Makes a command item that screen.openUrl opens on activation, unless a click URL is set
        // later.
        setUrl (linkUrl);
        ready = true;
    }

    public LinkItem (String label, String linkUrl, String urls, String titles, Screen screen)
    {
        super (label, 2, screen);
        // urls and titles are ':'-separated lists that setBrowserMenu splits in step.
        setBrowserMenu (linkUrl, urls, titles);
        ready = true;
    }

    /**
     * Stores the form name, its click values and its action in argument order, and marks the item
     * boxed.
     */
    public LinkItem (String itemId, String label, String target, String linkAction, String formNameParam,
                     String clickUrlParam, String clickArg1Param, String clickArg2Param, String formAction, Screen screen)
    {
        super (label, 2, screen);
        this.itemId = itemId;
        setLink (target, linkAction);
        formName = formNameParam;
        formClickUrl = clickUrlParam;
        formClickArg1 = clickArg1Param;
        formClickArg2 = clickArg2Param;
        this.formAction = formAction;
        // Set after setLink, so the boxed type replaces whatever link or command type setLink
        // chose.
        itemType = TYPE_BOXED;
        boxed = true;
    }

    // Reset item using saved parameters from initial creation
    public final void reload ()
    {
        // The image setup runs first because it sets TYPE_IMAGE; the link setters after it then
        // restore a URL, link or menu type if one was stored. The current rect size is passed back
        // so the item keeps its size, and false skips screen.addLoader.
        if (imageBased)
        {
            initFromImages (rect.getWidth (), rect.getHeight (),
                            imageSpec, sizeSpec, frameIndex, dithered, cacheable, loader,
                            false);
        }
        else if (spriteBased)
        {
            initFromAnimation (rect.getWidth (), rect.getHeight (),
                               imageSpec, alphaSpec, indexSpec,
                               playMode, frameIndex, dithered, cacheable, loader, false);
        }
        if (url != null)
        {
            setUrl (url);
        }
        else if (linkTarget != null)
        {
            setLink (linkTarget, action);
        }
        else if (browserUrl != null)
        {
            // The menu arrays are still held, so only the type needs restoring.
            itemType = TYPE_MENU;
        }
    }

    // Creates animated item using a list of files
    public LinkItem (int width, int height, String imagesPath, String sizesPath,
                     int initialFrameIndex, boolean ditheredParam, boolean isCacheable,
                     Screen screen, SpriteSource spriteSource)
    {
        super (null, 0, screen);
        // Passing true makes the file-based path register this item with spriteSource through
        // screen.addLoader.
        initFromImages (width, height, imagesPath, sizesPath, initialFrameIndex, ditheredParam, isCacheable, spriteSource, true);
    }

    private void initFromImages (int width, int height, String imagesPath, String sizesPath,
                                 int initialFrameIndex, boolean ditheredParam, boolean isCacheable,
                                 SpriteSource spriteSource, boolean reloading)
    {
        imageSpec = imagesPath;
        frameIndex = initialFrameIndex;
        cacheable = isCacheable;

        rect.setSize (width, height);
        setLayoutMode (2);

        loader = spriteSource;
        sizeSpec = sizesPath;
        imagesLoaded = false;

        // The placeholder is static, fetched by the first image item built and shared by all later
        // ones until staticSuperCleaningRoutine drops it.
        if (placeholderImage == null)
        {
            placeholderImage = ImageCache.getImage (ImageCache.placeholderKey);
        }

        // A single number (no '~' separator) refers to a pre-generated sprite
        frames = null;
        int spriteId = 0;
        if ((imagesPath != null) && (imagesPath.indexOf ('~') < 0))
        {
            // For "a.png~b.png" the '~' skips parsing, spriteId stays 0 and the file branch runs.
            // If parseId yields 0 or SpriteLoader.load returns null, frames stays null and the
            // files are used too.
            spriteId = StrUtil.parseId (imagesPath);
        }
        if (spriteId != 0)
        {
            frames = SpriteLoader.load (spriteId);
        }

        if (frames != null)
        {
            // Pre-generated sprites
            frames.start ();
            spriteBased = true;
        }
        else
        {
            // File-based images
            imageBased = true;
            imagePaths = StrUtil.split (imagesPath, '~');
            dithered = ditheredParam;

            // The offset arrays match the number of frame files even when the sizes spec lists
            // fewer entries.
            frameXs = new int [imagePaths.length];
            frameYs = new int [imagePaths.length];

            String[] sizesList = StrUtil.split (sizesPath, ';');
            for (int i = 0; i < imagePaths.length; ++i)
            {
                // Each spec entry is "x,y" and entries are ';'-separated, so "3,4;0,10" gives
                // frame 0 the offset (3,4) and frame 1 the offset (0,10). Frames past the end of
                // the spec, or all frames when it is null, draw at 0,0.
                if ((sizesList == null) || (i >= sizesList.length))
                {
                    frameXs [i] = 0;
                    frameYs [i] = 0;
                }
                else
                {
                    String[] xy = StrUtil.split (sizesList[i], ',');
                    frameXs [i] = StrUtil.parseId (xy[0]);
                    frameYs [i] = StrUtil.parseId (xy[1]);
                }
            }

            // Register this item with its sprite source
            if (reloading)
            {
                screen.addLoader (spriteSource, this);
            }

            // Each frame gets a Picture for its resolved path; loadImages later hands the list
            // replacement pictures through setPictures.
            frames = new SpriteList ();
            for (int i = 0; i < imagePaths.length; ++i)
            {
                String sprite_file = ImageCache.resolve (imagePaths[i]);
                Picture img = new Picture (sprite_file);
                img.setDithered (dithered);
                Sprite frame = new Sprite (img);
                frame.setPosition (frameXs[i], frameYs[i]);
                frames.add (frame);
            }
        }

        // Set last so it replaces whatever type the item held before a reload.
        itemType = TYPE_IMAGE;
    }

    // Create an animated sprite from a frame list
    public LinkItem (int width, int height,
                     String framesSpec, String alphaSpecParam, String indexSpecParam, String playModeParam,
                     int initialFrameIndex, boolean ditheredParam, boolean isCacheable,
                     Screen screen, SpriteSource spriteSource
                    )
    {
        super (null, 0, screen);
        initFromAnimation (width, height,
                           framesSpec, alphaSpecParam, indexSpecParam, playModeParam,
                           initialFrameIndex, ditheredParam, isCacheable, spriteSource, true);
    }

    private void initFromAnimation (int width, int height,
                                    String framesSpec, String alphaSpecParam, String indexSpecParam, String playModeParam,
                                    int initialFrameIndex, boolean ditheredParam, boolean isCacheable,
                                    SpriteSource spriteSource, boolean reloading
                                   )
    {
        // Save spec in case of later reloading
        frameIndex = initialFrameIndex;
        cacheable = isCacheable;
        imageSpec = framesSpec;
        alphaSpec = alphaSpecParam;
        indexSpec = indexSpecParam;
        playMode = playModeParam;
        loader = spriteSource;
        imagesLoaded = false;

        // The frame count comes from the '~'-separated file list. Without specs every frame gets
        // alpha 250 and indices run in order, so "a~b~c" gives alphas 250,250,250 and indices
        // 0,1,2.
        imagePaths = StrUtil.split (framesSpec, '~');
        int frameCount = imagePaths.length;
        int[] alphaValues;
        if (alphaSpecParam == null)
        {
            alphaValues = new int [frameCount];
            for (int i = 0; i < frameCount; ++i)
            {
                alphaValues [i] = 250;
            }
        }
        else
        {
            alphaValues = StrUtil.splitInts (alphaSpecParam, ':');
        }
        int[] indexValues;
        if (indexSpecParam == null)
        {
            indexValues = new int [frameCount];
            for (int i = 0; i < frameCount; ++i)
            {
                indexValues [i] = i;
            }
        }
        else
        {
            indexValues = StrUtil.splitInts (indexSpecParam, ':');
        }

        // Register this item with its sprite source
        if (reloading)
        {
            screen.addLoader (spriteSource, this);
        }

        frames = new SpriteList ();
        Sprite[] frameObjects = new Sprite [frameCount];
        for (int i = 0; i < frameCount; ++i)
        {
            String img_file = ImageCache.resolve (imagePaths[i]);
            Picture img = new Picture (img_file);
            img.setDithered (ditheredParam);
            frameObjects [i] = new Sprite (img);
        }
        dithered = ditheredParam;
        // Store sprite frames
        int mode = 2;
        // Maps the play mode to the SpriteList mode: "once" gives 3, "once_hide" gives 1, and null
        // or any other value gives 2.
        if (playModeParam != null)
        {
            if (playModeParam.equals ("once"))
            {
                mode = 3;
            }
            else if (playModeParam.equals ("once_hide"))
            {
                mode = 1;
            }
        }
        frames.setFrames (frameObjects, alphaValues, indexValues, mode);
        rect.setSize (width, height);
        setLayoutMode (2);
        itemType = TYPE_IMAGE;
        spriteBased = true;

        if (placeholderImage == null)
        {
            placeholderImage = ImageCache.getImage (ImageCache.placeholderKey);
        }
    }

    public final boolean isCacheable ()
    {
        return cacheable;
    }

    public final void setPlaceholderStyle (String style)
    {
        // Only "snake" changes the style, selecting the spinner in paintImages. Any other value,
        // null included, leaves the current mode.
        if ((style != null) && style.equals ("snake"))
        {
            animationMode = 1;
        }
    }

    public final void setUrl (String linkUrl)
    {
        // The URL is stored normalized, so reload passes the normalized form back in. The type
        // always becomes TYPE_COMMAND, replacing a link or menu type set earlier.
        url = TextCodec.normalize (linkUrl);
        itemType = TYPE_COMMAND;
    }

    // Menu-based navigation, split links accordingly
    public final void setBrowserMenu (String linkUrl, String urls, String titles)
    {
        browserUrl = TextCodec.normalize (linkUrl);
        // Entries number one more than the colons in urls. For example, urls "u1:u2" with titles
        // "T1:T2" gives pairs (u1,T1) and (u2,T2), each start moving to just past the colon found.
        int urlCount = 1 + StrUtil.countOf (urls, ':');
        browserUrls = new String [urlCount];
        browserTitles = new String [urlCount];
        int startUrl = 0;
        int startTitle = 0;
        int colonPosUrl;
        int colonPosTitle;
        for (int i = 0; i < urlCount; ++i)
        {
            colonPosUrl = urls.indexOf (':', startUrl);
            colonPosTitle = titles.indexOf (':', startTitle);
            // With no further colon, the segment runs to the end of the string.
            if (colonPosUrl < 0)
            {
                colonPosUrl = urls.length ();
            }
            if (colonPosTitle < 0)
            {
                colonPosTitle = titles.length ();
            }
            browserUrls[i] = TextCodec.normalize (urls.substring (startUrl, colonPosUrl));
            browserTitles[i] = titles.substring (startTitle, colonPosTitle);
            startUrl = colonPosUrl + 1;
            startTitle = colonPosTitle + 1;
        }
        itemType = TYPE_MENU;
    }

    // Without an explicit action, the target may start with "action target"
    public final void setLink (String sourceUrl, String linkAction)
    {
        int spacePos;
        // The space must come after position 0, and an explicit action turns the split off. For
        // example, "goto page2" with a null action gives action goto and target page2.
        if ((linkAction == null) && (sourceUrl != null) && ((spacePos = sourceUrl.indexOf (' ')) > 0))
        {
            linkAction = sourceUrl.substring (0, spacePos);
            sourceUrl = sourceUrl.substring (spacePos + 1);
        }
        linkTarget = sourceUrl;
        this.action = linkAction;

        // Only the "anchor" action makes a command item; every other action, null included, gives
        // a plain link.
        if ((this.action != null) && (this.action.equals ("anchor")))
        {
            itemType = TYPE_COMMAND;
        }
        else
        {
            itemType = TYPE_LINK;
        }
    }

    // Prepare click event strings, with default arguments
    public final void setClick (String clickUrlParam, String arg1, String arg2)
    {
        if (arg1 == null)
        {
            // Missing arguments fall back to localized default strings before all three values are
            // normalized. A set click URL makes activate submit the click ahead of every other
            // action.
            arg1 = Strings.get (Strings.wap_default_c1);
        }
        if (arg2 == null)
        {
            arg2 = Strings.get (Strings.wap_default_c2);
        }
        clickUrl = TextCodec.normalize (clickUrlParam);
        clickArg1 = TextCodec.normalize (arg1);
        clickArg2 = TextCodec.normalize (arg2);
    }

    public final void setFormName (String formName)
    {
        this.formName = formName;
    }

    public final void setRepaintPending (boolean apply)
    {
        repaintPending = apply;
    }

    protected final String getLinkTarget ()
    {
        return linkTarget;
    }

    protected void layout (int x, int y, int availWidth)
    {
        // Text items flow with the superclass layout. Image items keep the size set at creation
        // and only move to x,y, so availWidth has no effect on them.
        if (!imageBased && !spriteBased)
        {
            super.layout (x, y, availWidth);
            return;
        }
        rect.setPosition (x, y);
    }

    protected void paintContent (Graphics g)
    {
        // Hidden items draw nothing, not even the superclass content.
        if ( ! shown)
        {
            return;
        }

        if (boxed)
        {
            // The box is inset 1 left, 2 top, 3 right and 2 bottom. A rect of (10,20,50,16) fills
            // (11,22,47,14), and when focused it adds a frame at (9,20,51,18).
            int boxx = rect.getX () + 1;
            int boxy = rect.getY () + 2;
            int boxw = rect.getWidth () - 3;
            int boxh = rect.getHeight () - 2;
            bounds.set (boxx, boxy, boxw, boxh);
            bounds.fill (g, 11184810);
            Bounds.drawBevel (g, bounds, RemixBase.browser_text_color, RemixBase.browser_shade_color);
            if (focused)
            {
                bounds.set (boxx - 2, boxy - 2, boxw + 4, boxh + 4);
                bounds.draw (g, RemixBase.browser_menu_link);
            }
        }
        else if (imageBased || spriteBased)
        {
            // Items still typed TYPE_IMAGE draw only their frames. Image items given a link type
            // also get the focus-text marking and the focus frame.
            if (itemType == TYPE_IMAGE)
            {
                paintImages (g);
            }
            else
            {
                if (focusText != null)
                {
                    TextCodec codec = Screen.getTextCodec (2);

                    // Mark the text line at the bottom of the item
                    int startX = rect.getX ();
                    int lineY = rect.getBottom ();
                    // A 14-pixel line height gives lineL 12, so the focused fill is 13 pixels high
                    // and ends on the bottom row. Unfocused, links get a solid underline and
                    // command or menu items a dotted one.
                    int lineL = codec.getLineHeight () - 2;
                    if (focused)
                    {
                        Bounds.fillRect (g, startX, lineY - lineL,
                                         rect.getWidth (), lineL + 1, RemixBase.browser_menu_link);
                    }
                    else
                    {
                        g.setColor (RemixBase.browser_menu_link);
                        if ((itemType != TYPE_COMMAND) && (itemType != TYPE_MENU))
                        {
                            g.drawLine (startX, lineY, rect.getRight (), lineY);
                        }
                        else
                        {
                            StrUtil.drawDottedLine (g, startX, lineY, rect.getWidth ());
                        }
                    }
                }

                paintImages (g);

                // A pending repaint asks for a canvas refresh and skips the focus frame for this
                // pass.
                if (repaintPending)
                {
                    GameCanvas.refresh ();
                }
                // Draw item focus if not done by the focus text
                else if (focused && (focusText == null))
                {
                    if ((itemType != TYPE_COMMAND) && (itemType != TYPE_MENU))
                    {
                        Bounds.drawRect (g, rect.getX (), rect.getY (), rect.getWidth (), rect.getHeight (), RemixBase.browser_menu_link);
                    }
                    else
                    {
                        StrUtil.drawDottedRect (g,
                                                rect.getX (), rect.getY (),
                                                rect.getWidth () - 1, rect.getHeight () - 1, RemixBase.browser_menu_link);
                    }
                }
            }
        }
        // Text item: set the focus marker offset
        else
        {
            // Text items shift their marker by 1 when idle and by 2 when focused, negated for
            // command items, so a focused command gets -2. An invisible item gets 0.
            int direction = 1;
            if (itemType == TYPE_COMMAND)
            {
                direction = -1;
            }
            if (focused)
            {
                markerOffset = 2 * direction;
            }
            else
            {
                markerOffset = 1 * direction;
            }
            if ( ! visible)
            {
                markerOffset = 0;
            }
        }
        // Runs for every shown item, boxed and image items included, after their own drawing.
        super.paintContent (g);
    }

    private void paintImages (Graphics g)
    {
        int ix = rect.getX ();
        int iy = rect.getY ();
        // Frames are drawn only after loading has finished and no reload is needed; otherwise a
        // placeholder is drawn in the style set by animationMode.
        if (( ! loading) && ( ! needsReload))
        {
            if (shown)
            {
                clipSaved = null;

                // Clip to the item bounds when the frames are bigger
                if ((rect.getWidth () < minWidth) || (rect.getHeight () < minHeight))
                {
                    clipSaved = new Bounds (g.getClipX (), g.getClipY (),
                                            g.getClipWidth (), g.getClipHeight ());
                    rect.clip (g);
                }

                frames.paint (g, ix, iy, 0, frameIndex);

                // Restore the previous clip
                if (clipSaved != null)
                {
                    clipSaved.clip (g);
                }
            }
        }
        else if (animationMode == 0)
        {
            // Draw the placeholder image if it fits, and a frame
            if ((rect.getWidth () > placeholderImage.getWidth ())
                && (rect.getHeight () > placeholderImage.getHeight ()))
            {
                g.drawImage (placeholderImage, ix + 1, iy + 1, 0);
            }
            rect.draw (g, 12632256);
        }
        else if (animationMode == 1)
        {
            // Animated spinner in the middle of the item
            int step = (int) ((System.currentTimeMillis () / 150L) % 8L);
            // step cycles through 0..7, advancing every 150 ms, so a full cycle takes 1.2 seconds.
            // It is drawn at the item centre over a filled background.
            int placeholderX = rect.getX () + rect.getHalfWidth ();
            int placeholderY = rect.getY () + rect.getHalfHeight ();
            rect.fill (g, 14090188);
            ImageCache.drawLoading (g, placeholderX, placeholderY, 3, step);
        }
    }

    // Replace the images by a single one
    public final void setImage (String path)
    {
        // Only file-based items take a replacement, and the one resolved path replaces the whole
        // frame list. imagesLoaded is cleared first so loadImages does not return early, and the
        // frame offsets are left as they were.
        if (imageBased)
        {
            imagesLoaded = false;
            String sprite_file = ImageCache.resolve (path);
            imagePaths = new String [] {sprite_file};
            frames = new SpriteList ();
            Picture img = new Picture (sprite_file);
            img.setDithered (dithered);
            Sprite sprite = new Sprite (img);
            frames.add (sprite);
            loadImages ();
        }
    }

    // Load the images
    public final void loadImages ()
    {
        // Do not load if already loaded
        if (imagesLoaded)
        {
            return;
        }

        // Defer loading of non-cacheable images while the screen is busy
        if ( ! cacheable && screen.isBusy ())
        {
            // A deferred load sets needsReload, so paintImages shows the placeholder, and it
            // leaves imagesLoaded false so a later call tries again.
            needsReload = true;
            return;
        }
        needsReload = false;

        // loadedCount stays -1 unless some frame takes the cached path. needsReload is set only
        // when at least one frame went that way and none of those came back: three such frames all
        // null give 0, while one found gives 1.
        int loadedCount = -1;
        if (imagePaths != null)
        {
            Picture[] arrPics = new Picture [imagePaths.length];
            for (int sprite_index = 0; sprite_index < imagePaths.length; ++sprite_index)
            {
                // The cached lookup is used for images already loaded, and for every image of a
                // non-cacheable item whose screen is not in the foreground.
                if (( ! cacheable && ! screen.isForeground ()) || ImageCache.isLoaded (imagePaths[sprite_index]))
                {
                    if (loadedCount < 0)
                    {
                        loadedCount = 0;
                    }

                    arrPics [sprite_index] = ImageCache.loadCached (imagePaths [sprite_index], screen);
                    if (arrPics [sprite_index] != null)
                    {
                        ++loadedCount;
                    }
                }
                else
                {
                    // Otherwise the image is loaded anew after ImageCache.reserve. Dithering
                    // applies only to pictures not yet loaded, and smoothing only when they are
                    // not dithered and the screen has smoothing on.
                    ImageCache.reserve (2);
                    Picture pic = ImageCache.load (imagePaths[sprite_index], screen);
                    if ( ! pic.isLoaded ())
                    {
                        pic.setDithered (dithered);
                        if (( ! dithered) && screen.isSmoothing ())
                        {
                            pic.setSmooth (true);
                        }
                    }
                    arrPics [sprite_index] = pic;
                }
            }

            // No images loaded?
            if (loadedCount == 0)
            {
                needsReload = true;
            }
            // The pictures go to the sprite list even when some are null. loading turns on so
            // updateLoading can end it once every frame reports loaded.
            frames.setPictures (arrPics, false);
            loading = true;
        }
        // Also set when imagePaths is null, so such an item does not try again until released.
        imagesLoaded = true;
    }

    // Release all loaded images
    public final void releaseImages (boolean clearList)
    {
        // Do not release images if not loaded
        if ( ! imagesLoaded)
        {
            return;
        }

        // Releases each path once, matching the one load per path in loadImages. Clearing
        // imagesLoaded lets a later loadImages run again.
        for (int spriteIndex = 0; (imagePaths != null) && (spriteIndex < imagePaths.length); ++spriteIndex)
        {
            ImageCache.release (imagePaths[spriteIndex]);
        }
        imagesLoaded = false;

        // Clear the animation frame list
        if (clearList)
        {
            // Without clearList the existing frames object stays in place.
            frames = new SpriteList ();
        }
    }

    public boolean updateLoading ()
    {
        // Called repeatedly to move the loading state forward; the result is always false.
        if (imageBased)
        {
            // For file images, once every frame is in, the list advances, the frame size is
            // recorded for the clipping in paintImages, and loading ends.
            if (loading && frames.isAllLoaded ())
            {
                frames.advance ();

                // Remember size to clip the item if it is too small
                minWidth = frames.getWidth ();
                minHeight = frames.getHeight ();

                loading = false;
            }
        }
        else if (spriteBased)
        {
            // Update animation frames
            frames.update ();
            // Sprite animations update on every call, but loading is cleared only while the screen
            // is in the foreground.
            if (screen.isForeground () && loading)
            {
                loading = ! frames.isAllLoaded ();
            }
        }
        return false;
    }

    public void focus ()
    {
        focused = true;
    }

    public void blur ()
    {
        focused = false;
    }

    public void activate ()
    {
        // Targets are tried in a fixed order: click URL, plain URL, browser menu, the two confirm
        // actions, the screen's action handler on non-standalone screens, then a generic command.
        // The actions "-" and "exit" end up in command 1, the same as confirm_no.
        if (clickUrl != null)
        {
            screen.submitClick (clickUrl, clickArg1, clickArg2, linkTarget, action);
        }
        else if (url != null)
        {
            screen.openUrl (url);
        }
        else if (browserUrls != null)
        {
            // Browser popup
            GameCanvas.instance.showCommandMenu (browserUrl, browserUrls, browserTitles, "browser");
        }
        else if (StrUtil.isMatch (action, "confirm_yes"))
        {
            Commands.execute (2, null, null);
        }
        else if (StrUtil.isMatch (action, "confirm_no"))
        {
            Commands.execute (1, null, null);
        }
        else if ( ! screen.standalone)
        {
            // The click URL comes after the click arguments here, unlike in the constructor.
            screen.handleAction (action,
                                 new String[] {linkTarget, formName, formClickArg1, formClickArg2, formClickUrl, formAction});
        }
        else if ( ! StrUtil.isMatch (action, "-") && ! StrUtil.isMatch (action, "exit"))
        {
            Commands.execute (3, linkTarget, action);
        }
        else
        {
            Commands.execute (1, null, null);
        }
    }

    public String getName ()
    {
        return itemId;
    }

    public String getSubtitle ()
    {
        return null;
    }

    public final boolean hasLinkUrl ()
    {
        // True only for items holding a setUrl URL; link targets and menus do not count.
        if (url != null)
        {
            return true;
        }
        return false;
    }

    public final boolean isBoxed ()
    {
        return boxed;
    }

    // Set an alternative focus text
    public final void setFocusText (String focusTextParam)
    {
        focusText = focusTextParam;
    }

    public final String getFocusText ()
    {
        return focusText;
    }

    public static boolean isBoxedItem (PageElement item)
    {
        // Each of these predicates accepts any page element and returns false for anything that is
        // not a LinkItem.
        if ((item instanceof LinkItem) && ((LinkItem) item).boxed)
        {
            return true;
        }
        return false;
    }

    public static boolean isBrowserItem (PageElement item)
    {
        if ((item instanceof LinkItem) && ((LinkItem) item).browserUrls != null)
        {
            return true;
        }
        return false;
    }

    public static boolean isAnimatedItem (PageElement item)
    {
        if ((item instanceof LinkItem) && ((LinkItem) item).itemType == TYPE_IMAGE)
        {
            return true;
        }
        return false;
    }

    public static boolean isReady (PageElement item)
    {
        if ((item instanceof LinkItem) && ((LinkItem) item).ready)
        {
            return true;
        }
        return false;
    }

    // Image and boxed items use their own width
    public int getPreferredWidth ()
    {
        // Text items use the superclass width. Image and boxed items report their current rect
        // width, which for images is the size given at creation.
        if ( ! (imageBased || spriteBased) && ! isBoxedItem (this))
        {
            return super.getPreferredWidth ();
        }
        return rect.getWidth ();
    }

    public final void onShow ()
    {
    }

    public final void onHide ()
    {
    }

    // Returns current image in sprite
    public final Picture getCurrentSprite ()
    {
        // Requires an image item, since frames is only assigned by the image setups, setImage and
        // releaseImages.
        return frames.getCurrent ();
    }

    public final void setItemId (String value)
    {
        itemId = value;
    }

    public final void requestRepaint (boolean b1)
    {
        // Sets needsReload, so paintImages shows the placeholder. Because loadImages returns early
        // while imagesLoaded is set, it clears only after a releaseImages and a new loadImages.
        needsReload = true;
    }

    public static void staticClinitSuperClone ()
    {
        // Repeats the static initializer: the class-loaded call and a fresh shared bounds
        // rectangle.
        MultiME.classLoaded ("do");
        bounds = new Bounds ();
    }

    public static void staticSuperCleaningRoutine ()
    {
        // Drops the shared placeholder and the saved clip, so the next image item fetches the
        // placeholder again.
        placeholderImage = null;
        clipSaved = null;
    }
}
