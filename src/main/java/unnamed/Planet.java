/*
 * Planet is a map item drawn as two stacked sprites, a lower secondary one with a primary one
 * placed on top. Around them it draws magnitude icons, an "@" or "+" marker, a bouncing badge, an
 * optional overlay effect and an orbiting animation frame. Per-instance state comes from setText,
 * setMagnitude, setStage and initSprites or parseFrom; update advances pulse, blink and frame
 * timers each tick, and draw, drawPulse and drawOverlay paint separate layers. Static lookup
 * tables must be selected by loadTables before any layout runs. Three static vectors (entries,
 * records, pairTable) are shared by all planets and joined in collectEntries to build menu
 * entries.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class Planet extends Item {
	public static int baseImageId;

	public static int levelCap;

	/**
	 * Place values for buildDigitMarkup, largest last. Each is five times the one before except
	 * 75, which is three times 25.
	 */
	private static int[] magnitudeSteps;

	/**
	 * Ascending limits checked in setMagnitude; the index of the highest one reached picks the
	 * bottom icon.
	 */
	public static int[] thresholds;

	/**
	 * Per-row vertical adjustment for the primary sprite, indexed by rowIndex - 1. It stays null
	 * until loadTables runs.
	 */
	public static int[] activeDeltaX;

	private static int[] deltaTableX;

	private static int[] deltaTableY;

	/**
	 * Indexed by colIndex - 1 in positionSprites and used there as the secondary sprite's height.
	 * It stays null until loadTables runs.
	 */
	public static int[] activeWidths;

	private static int[] widthTable;

	private static int[] heightTable;

	/**
	 * Indexed by rowIndex - 1 to shift the "+" marker in drawContent.
	 */
	private static int[] activeOffsetsY;

	private static int[] offsetTableA;

	private static int[] offsetTableB;

	/**
	 * Indexed by rowIndex - 1 to shift the "@" marker and other non-"+" kinds in drawContent.
	 */
	private static int[] activeOffsetsX;

	private static int[] offsetTableC;

	private static int[] offsetTableD;

	private int index;

	private String caption;

	/**
	 * Starts at -1 so that drawOverlay draws nothing until setMagnitude has run. After that call
	 * the value is always zero or more.
	 */
	private int magnitude;

	private int stage;

	/**
	 * The stage value held before the latest setStage call.
	 */
	private int previousStage;

	private String name;

	/**
	 * One-based row selector for the primary picture. positionSprites sets it to 0 when it falls
	 * outside activeDeltaX.
	 */
	private int rowIndex;

	private int colIndex;

	/**
	 * 2 by default, 3 after a "+" prefix and 4 after an "@" prefix in setText. Only 3 and 4 draw a
	 * marker.
	 */
	private int kind;

	private boolean isNegative;

	private boolean blinking;

	private boolean highlighted;

	private boolean pulsing;

	/**
	 * One timestamp shared by blinking, badge bounce, pulse start and setSlot, so each of these
	 * calls restarts the others' timing.
	 */
	private long lastTick;

	/**
	 * Current bar width in pixels during a pulse. It rises by pulseStep up to just past pulseMax,
	 * then falls back to zero.
	 */
	private int pulsePhase;

	/**
	 * 0 while pulsePhase is rising and 1 while it is falling.
	 */
	private int pulseState;

	/**
	 * Controls whether the item itself is drawn along with the pulse bar. It flips once at the
	 * peak of each pulse.
	 */
	private boolean pulseUp;

	/**
	 * -1 means no colours have been chosen yet. resetPulse and finishPulse then pick colours by
	 * state, while an explicit setColors value stays as given.
	 */
	private int primaryColor;

	private int secondaryColor;

	private int accentColor;

	private static int barHeight;

	private static int tickSize;

	public static int pulseMax;

	public static int pulseStep;

	private static int badgeOffsetX;

	private static int badgeOffsetY;

	private Sprite primarySprite;

	private Sprite secondarySprite;

	/**
	 * The placeholder shown while loading: the base picture with the cap picture stacked directly
	 * above it.
	 */
	private static SpriteList frameGroup;

	private static Image atIcon;

	private static Image plusIcon;

	/**
	 * Used as a sentinel in topIcon: when topIcon is this image, drawContent paints it in place of
	 * the sprites.
	 */
	private static Image emptyIcon;

	private Image topIcon;

	private Image bottomIcon;

	private Image badgeImage;

	/**
	 * True while the two sprites built by initSprites are in use. False means the inherited sprite
	 * list is painted and released instead.
	 */
	private boolean spritesReady;

	private long lastStepTime;

	private long stepInterval;

	/**
	 * Active orbit offset tables (13 entries), indexed by frame. loadTables selects the A
	 * variants.
	 */
	private static int[] xOffsets;

	private static int[] yOffsets;

	private static int[] xOffsetTableA;

	private static int[] yOffsetTableA;

	private static int[] xOffsetTableB;

	private static int[] yOffsetTableB;

	/**
	 * Index into xOffsets and yOffsets, or -1 when the orbit animation is off.
	 */
	private int frame;

	private int frameStep;

	private static Picture animNormal;

	private static Picture animHighlight;

	private int slot;

	private SpriteList overlayEffect;

	/**
	 * Menu entries shared by all planets and returned by collectEntries. addOrUpdateEntry keeps
	 * one entry per id and key pair.
	 */
	private static Vector entries;

	/**
	 * Each record is an int array: [0] is the record key, [1] is the entity id, and the rest is
	 * payload (see addRecordFromText).
	 */
	private static Vector records;

	/**
	 * Pairs of {id, recordKey}. putPair keeps at most one pair per id.
	 */
	private static Vector pairTable;

	private static int frameWidth;

	private static int frameHeight;

	/**
	 * A bit mask that hides parts of the drawing: 0x1 primary, 0x2 secondary or empty icon, 0x4
	 * inherited sprites, 0x8 overlay icons, 0x10 "@", 0x20 "+", 0x40 badge and badge hit test,
	 * 0x80 orbit frame.
	 */
	private int flags;

	static {
		// staticClinitSuperClone assigns the same values again, so any change to a table here must
		// also be made there.
		MultiME.classLoaded("bs");
		baseImageId = ImageCache.frameBaseId;
		levelCap = ImageCache.frameCapId;
		magnitudeSteps = new int[] { 5, 25, 75, 375, 1875, 9375, 46875, 234375 };
		thresholds = new int[] { 100, 500, 1000, 5000, 10000 };
		deltaTableX = new int[] { -5, -3, -3, -1, -1, -2, -1, -2, -2, -2, -4, -2, -6, -2, -3, -2, -2, -2, -5, -5, -1, -2, -2, -1,
				-1, -1, -2, -10, -3, -2, -9, -8, -6, -4, -6, -2, -3, -4, -1, -5, -2, -1, -2, -2, -3, -2, -1, -1, -1 };
		deltaTableY = new int[] { -7, -7, -6, -7, -13, -5, -5, -6, -5, -6, -5, -5, -9, -5, -7, -5, -2, -6, -8, -7, -6, -5, -5, -6,
				-6, -6, -10, -19, -5, -5, -24, -20, -16, -11, -17, -4, -5, -2, -6, -8, -4, -3, -4, -4, -7, -4, -2, -4,
				-6 };
		widthTable = new int[] { 28, 30, 28, 29, 28, 29, 26, 26, 28, 26, 26, 28, 27, 27, 29, 30, 27, 27, 13, 28, 28, 17, 26, 28,
				26, 24, 33, 29, 28, 28, 28, 28, 27, 29, 27, 28, 29, 29, 29, 30, 29, 29, 28, 30, 28, 29, 28, 28, 29, 30,
				18 };
		heightTable = new int[] { 81, 79, 84, 82, 82, 80, 79, 82, 76, 82, 81, 80, 75, 76, 76, 82, 76, 72, 45, 74, 74, 36, 75, 80,
				63, 46, 76, 67, 81, 67, 81, 76, 74, 83, 78, 80, 82, 83, 81, 80, 71, 79, 81, 86, 80, 78, 80, 83, 79, 82,
				43 };
		offsetTableA = new int[] { -2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -5, 0, 0, 1, 1, 1, 1, 1, -1, 1, 1, 1, 1, -10, 1, 1, 1, 1,
				0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -3, 1, 1, 1 };
		offsetTableB = new int[] { -13, -4, -4, -6, -14, -5, -8, -6, -3, -7, -4, -4, -7, -19, -6, -6, -4, -4, -4, -4, -6, -6, -6, -7,
				-4, -5, -37, -6, -6, -4, -19, -7, -6, -3, -12, -3, -4, -4, -3, -3, -4, -2, -2, -3, -4, -11, -6, -4, -12 };
		offsetTableC = new int[] { -10, -7, -7, -7, -7, -7, -11, -9, -3, -10, -5, -10, -6, -14, -8, -5, -7, -9, -9, -9, -9, -8, -10,
				-9, -8, -11, -18, -6, -7, -6, -9, -4, -6, -9, -8, -9, -7, -7, -6, -7, -7, -7, -5, -7, -6, -9, -7, -6,
				-6 };
		offsetTableD = new int[] { -13, -4, -4, -6, -14, -5, -8, -6, -3, -7, -4, -4, -7, -19, -6, -6, -4, -4, -4, -4, -6, -6, -6,
				-7, -4, -5, -37, -6, -6, -4, -19, -7, -6, -3, -12, -3, -4, -4, -3, -3, -4, -2, -2, -3, -4, -11, -6, -4,
				-12 };
		barHeight = 45;
		tickSize = 5;
		pulseMax = 22;
		pulseStep = 2;
		badgeOffsetX = 9;
		badgeOffsetY = -57;
		xOffsetTableA = new int[] { 1000, 1000, -17, -19, -22, -21, -16, -8, 3, 10, 14, 12, 10 };
		yOffsetTableA = new int[] { 1000, 1000, 27, 26, 22, 18, 13, 11, 13, 18, 22, 25, 26 };
		xOffsetTableB = new int[] { 1000, 1000, -40, -43, -50, -48, -38, -20, 10, 26, 35, 33, 30 };
		yOffsetTableB = new int[] { 1000, 1000, 54, 52, 44, 36, 26, 22, 26, 34, 44, 50, 52 };
		entries = new Vector<>();
		records = new Vector<>();
		pairTable = new Vector<>();
	}

	/**
	 * Shared icons, animations and the loading placeholder are loaded only when atIcon is null,
	 * meaning the first construction or the first one after staticSuperCleaningRoutine. Every
	 * construction also resets the pulse and bar constants and maps id 0 to record key 0 in
	 * pairTable. pairTable must not be null here.
	 */
	public Planet() {
		this.magnitude = -1;
		this.stage = 0;
		this.previousStage = 0;
		this.kind = 2;
		this.primaryColor = -1;
		this.stepInterval = 30L;
		this.frame = -1;
		this.itemType = 1;
		if (Planet.atIcon == null) {
			Planet.atIcon = ImageCache.getImage(ImageCache.atIconId);
			Planet.plusIcon = ImageCache.getImage(ImageCache.plusIconId);
			Planet.emptyIcon = ImageCache.getImage(ImageCache.emptyIconId);
			Planet.animNormal = ImageCache.loadPicture(ImageCache.animNormalId, true, false);
			Planet.animHighlight = ImageCache.loadPicture(ImageCache.animHighlightId, true, false);
			Planet.frameGroup = new SpriteList();
			// The cap sprite is moved up by the base sprite's height so the two stack vertically,
			// and the group's bounds become the default item size.
			final Sprite sprite = new Sprite(ImageCache.loadPicture(Planet.baseImageId, false, false));
			Planet.frameGroup.add(sprite);
			final int height = sprite.getHeight();
			final Sprite capSprite = new Sprite(ImageCache.loadPicture(Planet.levelCap, false, false));
			capSprite.translate(0, -height);
			Planet.frameGroup.add(capSprite);
			Planet.frameWidth = Planet.frameGroup.getWidth();
			Planet.frameHeight = Planet.frameGroup.getHeight();
			galaxy.GameState.poll();
			Planet.badgeOffsetX = 9;
			Planet.badgeOffsetY = -57;
		}
		galaxy.GameState.poll();
		Planet.pulseMax = 22;
		Planet.pulseStep = 2;
		Planet.barHeight = 45;
		Planet.tickSize = 5;
		putPair(0, 0);
	}

	/**
	 * This must run before positionSprites, drawContent or orbit stepping, because those read the
	 * active tables without null checks. It selects the A and C offset variants together with the
	 * width and X-delta tables.
	 */
	public static void loadTables() {
		galaxy.GameState.poll();
		Planet.activeWidths = Planet.widthTable;
		Planet.activeDeltaX = Planet.deltaTableX;
		Planet.activeOffsetsY = Planet.offsetTableA;
		Planet.activeOffsetsX = Planet.offsetTableC;
		Planet.xOffsets = Planet.xOffsetTableA;
		Planet.yOffsets = Planet.yOffsetTableA;
	}

	public static void clearRecords() {
		Planet.records.removeAllElements();
		Planet.pairTable.removeAllElements();
		Planet.entries.removeAllElements();
	}

	public final long getLastTick() {
		return this.lastTick;
	}

	public final void setText(String text) {
		if (text.startsWith("+")) {
			this.kind = 3;
			text = text.substring(1);
		}
		if (text.startsWith("@")) {
			this.kind = 4;
			text = text.substring(1);
		}
		this.label = TextCodec.decode(text);
	}

	public final void setCaption(String s) {
		// A single "-" stands for no caption and is turned into null before decoding.
		if (s.equals("-")) {
			s = null;
		}
		this.caption = TextCodec.decode(s);
	}

	public final String getCaption() {
		return this.caption;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void setKind(final int kind) {
		this.kind = kind;
	}

	public final int getKind() {
		return this.kind;
	}

	/**
	 * The value is stored as an absolute value with a separate sign flag, and two icons are chosen
	 * from it. The bottom icon comes from the highest threshold reached and is used only for
	 * positive values. The top icon comes from a banded index. For example, 7000 gives bottomIndex
	 * 3 and topIndex 7 - 5 = 2. 5000 gives topIndex 0, which is then cleared to -1, and 1500 gives
	 * 1, which is also cleared. 250 gives 2, and 30 gives 3.
	 */
	public final void setMagnitude(final int magnitude) {
		this.magnitude = magnitude;
		this.isNegative = (this.magnitude < 0);
		// Any input of -100 or less ends as magnitude 100 with isNegative set. That sets
		// bottomIndex to 0, so the emptyIcon sentinel replaces the top icon.
		if (this.magnitude < -100) {
			this.magnitude = 100;
		}
		this.magnitude = Math.abs(this.magnitude);
		int topIndex = -1;
		int bottomIndex = -1;
		this.topIcon = null;
		this.bottomIcon = null;
		for (int i = 0; i < Planet.thresholds.length; ++i) {
			if (this.magnitude >= Planet.thresholds[i]) {
				bottomIndex = i;
			}
		}
		int capped = this.magnitude;
		if (capped > 500000) {
			capped = 500000;
		}
		// From 10000 upward the band is in units of 100000, so values from 10000 to 99999 get no
		// top icon. 200000 gives 1, and the cap of 500000 gives 4.
		if (capped >= 10000) {
			topIndex = capped / 100000 - 1;
		}
		else if (capped >= 5000) {
			if ((topIndex = capped / 1000 - 5) == 0) {
				topIndex = -1;
			}
		}
		else if (capped >= 1000) {
			if ((topIndex = capped / 1000) < 2) {
				topIndex = -1;
			}
		}
		else if (capped >= 500) {
			if ((topIndex = capped / 100 - 5) == 0) {
				topIndex = -1;
			}
		}
		else if (capped >= 100) {
			if ((topIndex = capped / 100) < 2) {
				topIndex = -1;
			}
		}
		else if (this.magnitude >= 50) {
			topIndex = 4;
		}
		else if (this.magnitude >= 25) {
			topIndex = 3;
		}
		else if (this.magnitude >= 20) {
			topIndex = 2;
		}
		else if (this.magnitude >= 15) {
			topIndex = 1;
		}
		else if (this.magnitude >= 10) {
			topIndex = 0;
		}
		if (topIndex >= 0) {
			int iconId;
			if (this.isNegative) {
				iconId = ImageCache.negativeIconBase + topIndex;
			}
			else {
				iconId = ImageCache.positiveIconBase + topIndex;
			}
			this.topIcon = ImageCache.getImage(iconId);
		}
		if (bottomIndex >= 0 && !this.isNegative) {
			this.bottomIcon = ImageCache.getImage(ImageCache.thresholdIconBase + bottomIndex);
		}
		if (bottomIndex == 0 && this.isNegative) {
			this.topIcon = Planet.emptyIcon;
		}
	}

	public final int getMagnitude() {
		return this.magnitude;
	}

	/**
	 * The badge image comes from PlanetList for the new stage. Stage 0 also disables hitTest.
	 */
	public final void setStage(final int stage) {
		this.previousStage = this.stage;
		this.stage = stage;
		this.badgeImage = PlanetList.getBadgeImage(stage);
	}

	public final int getStage() {
		return this.stage;
	}

	public final int getPreviousStage() {
		return this.previousStage;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * The field layout is as follows. If fields[0] is zero or more, it is the row, fields[1] is
	 * the column and fields[2] is the magnitude. If fields[0] is negative, its absolute value is a
	 * count of sprite records, each five fields long (path, x, y, frame, one skipped field). The
	 * magnitude follows them, so a value of -2 puts the magnitude at fields[11].
	 */
	public static Planet parseFrom(final String[] fields) {
		final SpriteList list = new SpriteList();
		final Planet planet = new Planet();
		int index = 0;
		boolean customSprites = false;
		index++;
		final int first;
		if ((first = galaxy.Util.parseInt(fields[0])) >= 0) {
			index++;
			planet.initSprites(first, galaxy.Util.parseInt(fields[1]));
		}
		else {
			// a negative count is followed by that many sprite records of five fields each
			customSprites = true;
			final int count = Math.abs(first);
			for (int i = 0; i < count; ++i) {
				final String path = fields[index++];
				final int x = ItemList.unscaleCoordinate(Integer.parseInt(fields[index++]));
				final int y = ItemList.unscaleCoordinate(Integer.parseInt(fields[index++]));
				final int frame = Integer.parseInt(fields[index++]);
				++index;
				final Picture picture = new Picture(path);
				final Sprite sprite = new Sprite(picture);
				sprite.setPosition(x, y);
				sprite.setFrame(frame);
				list.add(sprite);
			}
			planet.setSprites(list);
		}
		final int magnitude = galaxy.Util.parseInt(fields[index]);
		planet.setMagnitude(magnitude);
		// At -100 or below, any built sprites are dropped and one sprite is used instead, loaded
		// by the empty icon's id written as a name.
		if (magnitude <= -100) {
			planet.reset();
			list.clear();
			list.add(new Sprite(ImageCache.loadPictureByName(new StringBuffer().append(ImageCache.emptyIconId).toString())));
			planet.setSprites(list);
		}
		else {
			// Custom sprites go through the inherited sprite list, so spritesReady is cleared and
			// the item takes the loading placeholder's size.
			if (customSprites) {
				planet.markSpritesStale(true);
				planet.setDefaultSize();
				planet.updateLayout();
			}
		}
		return planet;
	}

	/**
	 * spritesReady is set before reset, so reset does not release the pictures of the previous
	 * pair. A column of 1000 is treated as 53, and 53 loads through loadPicture instead of
	 * loadSecondaryPicture. If either sprite's type is 3, the inherited hasSpecialSprite flag is
	 * set.
	 */
	public final SpriteList initSprites(int row, int col) {
		this.spritesReady = true;
		this.reset();
		if (col == 1000) {
			col = 53;
		}
		this.rowIndex = row;
		this.colIndex = col;
		final SpriteList list = new SpriteList();
		Picture picture = null;
		final boolean defaultCol = col == 53;
		this.primarySprite = new Sprite(ImageCache.loadPrimaryPicture(row));
		if (!defaultCol) {
			picture = ImageCache.loadSecondaryPicture(col);
		}
		else {
			picture = ImageCache.loadPicture(col, true, false);
		}
		this.secondarySprite = new Sprite(picture);
		if (this.primarySprite.getType() == 3 || this.secondarySprite.getType() == 3) {
			hasSpecialSprite = true;
		}
		this.positionSprites();
		list.add(this.primarySprite);
		list.add(this.secondarySprite);
		this.setSprites(list);
		return list;
	}

	/**
	 * The secondary sprite stays at the origin, and the primary sprite is lifted by the
	 * secondary's height plus a per-row adjustment. For example, row 1 and column 1 give offset -5
	 * and height 28, so the primary sits at y = -23. If the column is out of range, the
	 * secondary's real height minus 1 is used instead. If the row is out of range, the offset is 0
	 * and rowIndex is set to 0.
	 */
	private void positionSprites() {
		if (this.primarySprite == null || this.secondarySprite == null) {
			return;
		}
		int offset = 0;
		final int col = this.colIndex - 1;
		final int row = this.rowIndex - 1;
		int height;
		if (col >= 0 && col < Planet.activeWidths.length) {
			height = Planet.activeWidths[col];
		}
		else {
			height = this.secondarySprite.getHeight() - 1;
		}
		if (row >= 0 && row < Planet.activeDeltaX.length) {
			offset = Planet.activeDeltaX[row];
		}
		else {
			this.rowIndex = 0;
		}
		this.primarySprite.setPosition(0, -(offset + height));
	}

	/**
	 * Pictures are released to ImageCache only when the inherited sprite list is in use. The
	 * primary and secondary references are cleared in both cases.
	 */
	public final void reset() {
		if (!this.spritesReady) {
			final Vector vector = new Vector<>();
			this.collectSprites(vector);
			ImageCache.release(vector);
		}
		super.reset();
		this.primarySprite = null;
		this.secondarySprite = null;
	}

	/**
	 * Only clears spritesReady. After this, reset, collectSprites and drawContent work on the
	 * inherited sprite list.
	 */
	public final void markSpritesStale(final boolean spritesReady) {
		this.spritesReady = false;
	}

	public final int getSlot() {
		return this.slot;
	}

	public final void setSlot(final int slot) {
		this.slot = slot;
		this.lastTick = System.currentTimeMillis();
	}

	/**
	 * Starts a highlighted pulse with pulseUp true, so the item is drawn while the bar grows. It
	 * is hidden after the peak, and update returns 1 when the bar closes.
	 */
	public final void startPulse(final int state) {
		this.animating = true;
		this.highlighted = true;
		this.pulsing = false;
		this.pulseUp = true;
		this.resetPulse(state);
		this.lastTick = System.currentTimeMillis();
	}

	/**
	 * Makes the item visible. If a pulse is already running, it only fills in state-4 colours when
	 * none are set. Otherwise it starts a plain pulse with pulseUp false, so the item is hidden
	 * while the bar grows and drawn after the peak.
	 */
	public final void finishPulse() {
		visible = true;
		if (this.pulsing || this.highlighted) {
			if (this.primaryColor == -1) {
				this.applyStateColors(4);
			}
			return;
		}
		this.pulsing = true;
		this.highlighted = false;
		this.pulseUp = false;
		this.resetPulse(4);
		this.lastTick = System.currentTimeMillis();
	}

	public final void startFlash() {
		this.blinking = true;
		this.lastTick = System.currentTimeMillis();
	}

	public final void applyEffect(final int effectId, final boolean onScreen) {
		if (onScreen) {
			this.startEffect(effectId, 0, -1, -1);
		}
		else {
			this.startDefaultEffect(effectId, 0);
		}
	}

	/**
	 * Colours chosen once stay in place: applyStateColors runs only while primaryColor is still
	 * -1.
	 */
	private void resetPulse(final int state) {
		this.pulsePhase = 0;
		this.pulseState = 0;
		if (this.primaryColor == -1) {
			this.applyStateColors(state);
		}
	}

	public final void setColors(final int primaryColor, final int secondaryColor, final int accentColor, final int n) {
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.accentColor = accentColor;
	}

	/**
	 * Only states 1 to 4 change primaryColor. Any state sets the secondary and accent colours,
	 * which drawPulse passes to drawBar as edge and tick colours.
	 */
	private void applyStateColors(final int state) {
		if (state == 4 || state == 1) {
			this.primaryColor = 16777215;
		}
		else if (state == 2) {
			this.primaryColor = 16711680;
		}
		else if (state == 3) {
			this.primaryColor = 16711680;
		}
		this.secondaryColor = 6447871;
		this.accentColor = 0;
	}

	/**
	 * Fills the rectangle from left to right and top to bottom, adds 2-pixel edge columns just
	 * outside both sides, then draws tickCount vertical strokes of length tickSize at random
	 * spots. The strokes are placed anew on every call, so they move from frame to frame.
	 */
	public static void drawBar(final Graphics graphics, final int left, final int right, final int top, final int bottom, final int tickCount, final int fillColor, final int edgeColor, final int tickColor) {
		final int width = right - left;
		final int height = bottom - top;
		graphics.setColor(fillColor);
		graphics.fillRect(left, top, width, height);
		galaxy.GameState.poll();
		graphics.setColor(edgeColor);
		graphics.fillRect(left - 2, top, 2, height);
		graphics.fillRect(left + width, top, 2, height);
		final int tickSize = Planet.tickSize;
		graphics.setColor(tickColor);
		for (int i = 0; i < tickCount; ++i) {
			final int x = galaxy.Util.randomBetween(left, right);
			final int y = galaxy.Util.randomBetween(top, bottom - tickSize);
			graphics.drawLine(x, y, x, y + tickSize);
		}
	}

	public final boolean isPulsing() {
		return this.pulsing || this.highlighted;
	}

	/**
	 * When loading finishes during this tick and the two-sprite layout is in use, the sprites are
	 * positioned again. This matters because positionSprites can fall back on the secondary
	 * sprite's height.
	 */
	public final int tickUpdate() {
		final boolean wasLoading = this.loading;
		final int update = super.update();
		if (this.spritesReady && wasLoading && !this.loading) {
			this.positionSprites();
		}
		return update;
	}

	/**
	 * A non-zero result from the inherited update returns at once and skips the pulse, blink and
	 * orbit steps for that tick. A return of 1 means a highlighted pulse has just ended.
	 */
	public final int update() {
		if (this.overlayEffect != null) {
			this.overlayEffect.update();
		}
		int tickUpdate;
		if ((tickUpdate = this.tickUpdate()) != 0) {
			return tickUpdate;
		}
		final long currentTimeMillis = System.currentTimeMillis();
		if (this.pulsing || this.highlighted) {
			if (this.pulseState == 0) {
				// With pulseStep 2 and pulseMax 22, the phase reaches 24 after 12 ticks, then
				// takes 12 ticks to fall back to 0.
				this.pulsePhase += Planet.pulseStep;
				if (this.pulsePhase > Planet.pulseMax) {
					this.pulseState = 1;
					this.pulseUp = !this.pulseUp;
				}
			}
			else {
				this.pulsePhase -= Planet.pulseStep;
				if (this.pulsePhase <= 0) {
					this.pulsing = false;
					if (this.highlighted) {
						this.highlighted = false;
						return 1;
					}
				}
			}
		}
		// For 1500 ms after startFlash, the primary sprite shows frame 2 in the second half of
		// each 200 ms period and frame 0 otherwise. For example, 350 ms gives 150, which shows
		// frame 2. When the time runs out it settles on frame 0.
		if (this.blinking) {
			if (currentTimeMillis - this.lastTick > 1500L) {
				this.blinking = false;
				this.setPrimaryFrame(0);
			}
			else if ((currentTimeMillis - this.lastTick) % 200L > 100L) {
				this.setPrimaryFrame(2);
			}
			else {
				this.setPrimaryFrame(0);
			}
		}
		// The orbit frame advances by frameStep once every stepInterval ms and wraps at both ends
		// of the 13-entry table.
		if (this.hasFrame()) {
			final long currentTimeMillis2 = System.currentTimeMillis();
			if (currentTimeMillis2 - this.lastStepTime >= this.stepInterval) {
				this.frame += this.frameStep;
				if (this.frame < 0) {
					this.frame = Planet.xOffsets.length - 1;
				}
				if (this.frame >= Planet.xOffsets.length) {
					this.frame = 0;
				}
				this.lastStepTime = currentTimeMillis2;
			}
		}
		return 0;
	}

	private void setPrimaryFrame(final int frame) {
		if (this.primarySprite != null) {
			this.primarySprite.setFrame(frame);
		}
	}

	/**
	 * Skipped while a pulse runs, because drawPulse then handles painting and decides whether to
	 * draw the item.
	 */
	public final void draw(final Graphics graphics, final int sx, final int sy) {
		if (!visible || this.pulsing || this.highlighted) {
			return;
		}
		this.drawContent(graphics, sx, sy);
	}

	public final void drawPulse(final Graphics graphics, final int sx, final int sy) {
		if (!visible || (!this.pulsing && !this.highlighted)) {
			return;
		}
		if (this.pulseUp) {
			this.drawContent(graphics, sx, sy);
		}
		// The bar is pulsePhase wide and centred on the item's x. It runs from y 0 to sy and has
		// barHeight random ticks.
		drawBar(graphics, sx + this.getX() - this.pulsePhase / 2, sx + this.getX() + this.pulsePhase / 2, 0, sy, Planet.barHeight, this.primaryColor, this.secondaryColor, this.accentColor);
	}

	/**
	 * Layers in order: a negative-depth overlay effect, the sprites or the empty icon, the marker,
	 * the badge, a non-negative-depth overlay effect, and the orbit frame. While loading, the
	 * placeholder and an 8-step indicator that advances every 150 ms replace the sprites, marker
	 * and badge.
	 */
	public final void drawContent(final Graphics graphics, final int sx, final int sy) {
		if (this.overlayEffect != null && this.overlayEffect.getDepth() < 0) {
			this.overlayEffect.paint(graphics, sx + this.getX(), sy + this.getY());
		}
		if (!this.loading) {
			if (this.topIcon != Planet.emptyIcon) {
				if (this.spritesReady) {
					if (this.secondarySprite != null && (this.flags & 0x2) == 0x0) {
						this.secondarySprite.paint(graphics, sx + this.getX(), sy + this.getY());
					}
					if (this.primarySprite != null && (this.flags & 0x1) == 0x0) {
						this.primarySprite.paint(graphics, sx + this.getX(), sy + this.getY());
					}
				}
				else {
					if ((this.flags & 0x4) == 0x0) {
						super.draw(graphics, sx, sy);
					}
				}
			}
			else if ((this.flags & 0x2) == 0x0) {
				graphics.drawImage(Planet.emptyIcon, sx + this.getX(), sy + this.getY(), 33);
			}
			// vertical offset of the "@" / "+" marker above the planet
			int iconOffset = 0;
			if (this.topIcon != Planet.emptyIcon) {
				if (this.sprites != null) {
					iconOffset = this.sprites.getTop();
				}
			}
			else {
				iconOffset = -Planet.emptyIcon.getHeight();
			}
			if (this.spritesReady) {
				if (this.kind == 3) {
					if (this.rowIndex > 0 && this.rowIndex != Planet.levelCap) {
						iconOffset -= Planet.activeOffsetsY[this.rowIndex - 1];
					}
					else {
						iconOffset--;
					}
				}
				else {
					if (this.rowIndex > 0 && this.rowIndex != Planet.levelCap) {
						iconOffset -= Planet.activeOffsetsX[this.rowIndex - 1];
					}
					else {
						iconOffset += 5;
					}
					if (this.sprites != null) {
						iconOffset += this.sprites.getBaseline();
					}
				}
			}
			else {
				iconOffset--;
			}
			if (this.kind == 4) {
				if ((this.flags & 0x10) == 0x0) {
					graphics.drawImage(Planet.atIcon, sx + this.getX(), sy + this.getY() + iconOffset, 33);
				}
			}
			else if (this.kind == 3 && (this.flags & 0x20) == 0x0) {
				graphics.drawImage(Planet.plusIcon, sx + this.getX(), sy + this.getY() + iconOffset, 33);
			}
			if (this.badgeImage != null && (this.flags & 0x40) == 0x0) {
				int bounce = 0;
				// The badge drops by 1 pixel in the second half of each 500 ms period counted from
				// lastTick.
				if ((System.currentTimeMillis() - this.lastTick) % 500L > 250L) {
					bounce = 1;
				}
				graphics.drawImage(this.badgeImage, sx + this.getX() + Planet.badgeOffsetX, sy + this.getY() + Planet.badgeOffsetY + bounce, 0);
			}
		}
		else {
			Planet.frameGroup.paint(graphics, sx + this.getX(), sy + this.getY(), 33, 0);
			final int step = (int) (System.currentTimeMillis() / 150L % 8L);
			final int loadingY = sy + this.getY() - 9;
			galaxy.GameState.poll();
			ImageCache.drawLoading(graphics, sx + this.getX(), loadingY, 33, step);
		}
		if (this.overlayEffect != null && this.overlayEffect.getDepth() >= 0) {
			this.overlayEffect.paint(graphics, sx + this.getX(), sy + this.getY());
		}
		// Frames 6 to 9 use the highlight picture and the other frames use the normal one. For
		// example, frame 8 draws at x + 3 + 3 and y - 13 with the A tables.
		if (this.hasFrame()) {
			final int frameX = sx + this.getX() + Planet.xOffsets[this.frame] + 3;
			if (this.frame >= 6 && this.frame <= 9) {
				Planet.animHighlight.draw(graphics, frameX, sy + this.getY() - Planet.yOffsets[this.frame], 3);
			}
			else {
				Planet.animNormal.draw(graphics, frameX, sy + this.getY() - Planet.yOffsets[this.frame], 3);
			}
		}
	}

	/**
	 * During a pulse the icons follow pulseUp, just like the item itself in drawPulse.
	 */
	public final void drawOverlay(final Graphics graphics, final int sx, final int sy) {
		if (!visible || this.magnitude == -1 || this.loading || (this.flags & 0x8) != 0x0) {
			return;
		}
		if (!this.pulsing && !this.highlighted) {
			this.drawIcons(graphics, sx, sy);
		}
		else if (this.pulseUp) {
			this.drawIcons(graphics, sx, sy);
		}
	}

	private void drawIcons(final Graphics graphics, final int sx, final int sy) {
		int iconOffset = 0;
		if (!this.isNegative) {
			if (this.bottomIcon != null) {
				graphics.drawImage(this.bottomIcon, sx + this.getX(), sy + this.getY(), 33);
			}
		}
		// The emptyIcon sentinel is skipped here because drawContent already painted it in place
		// of the sprites.
		if (this.topIcon != null && this.topIcon != Planet.emptyIcon) {
			if (this.sprites != null) {
				iconOffset = this.sprites.getTop() - 1;
			}
			graphics.drawImage(this.topIcon, sx + this.getX(), sy + this.getY() + iconOffset, 33);
		}
	}

	/**
	 * Tests the point against the badge square at badgeOffsetX and badgeOffsetY from the item,
	 * using the badge size from PlanetList.
	 */
	public final boolean hitTest(final int px, final int py, int sx, final int sy) {
		if (this.stage == 0 || (this.flags & 0x40) != 0x0) {
			return false;
		}
		sx += this.getX() + Planet.badgeOffsetX;
		return Bounds.contains(sx, sy + this.getY() + Planet.badgeOffsetY, PlanetList.getBadgeSize(), PlanetList.getBadgeSize(), px, py);
	}

	/**
	 * Breaks the value down greedily over magnitudeSteps from largest to smallest and adds one
	 * image markup per unit. For example, 130 gives one step-2 icon (75), two step-1 icons (25)
	 * and one step-0 icon (5). A remainder below 5 is dropped, and zero gives an empty vector.
	 */
	public static Vector buildDigitMarkup(int value) {
		Object markup = null;
		final Vector<Object> markups = new Vector<>();
		final int[] steps = Planet.magnitudeSteps;
		boolean negative = false;
		int iconBase = 0;
		if (value < 0) {
			galaxy.GameState.poll();
			iconBase = ImageCache.negativeIconBase;
			value = -value;
			negative = true;
		}
		else {
			if (value <= 0) {
				return markups;
			}
			iconBase = ImageCache.positiveDigitBase;
		}
		for (int i = steps.length - 1; i >= 0; --i) {
			// Negative values use only steps up to 1875. For example, -10000 gives five 1875
			// icons, one 375, three 75 and one 25.
			if (!negative || i <= 4) {
				if (value >= steps[i]) {
					final int count;
					if ((count = value / steps[i]) > 0) {
						final int imageId;
						final Image image = ImageCache.getImage(imageId = iconBase + i);
						final int width = image.getWidth();
						final int height = image.getHeight();
						for (int j = 0; j < count; ++j) {
							// Only the largest step gets animated markup, cycling three
							// consecutive image ids in the order 0,1,2,1 at 270 ms each.
							if (i == steps.length - 1) {
								markup = new StringBuffer("<a image_anim=\"1\" src=\"").append(String.valueOf(imageId)).append("~").append(String.valueOf(imageId + 1)).append("~").append(String.valueOf(imageId + 2)).append("\" w=\"").append(String.valueOf(width)).append("\" h=\"").append(String.valueOf(height)).append("\" frames_delay=\"270:270:270:270\" frames_seq=\"0:1:2:1\"></a>").toString();
							}
							else {
								markup = new StringBuffer("<a image=\"1\" src=\"").append(String.valueOf(imageId)).append("\" w=\"").append(String.valueOf(width)).append("\" h=\"").append(String.valueOf(height)).append("\"></a>").toString();
							}
							markups.addElement(markup);
						}
					}
					value %= steps[i];
				}
			}
		}
		return markups;
	}

	/**
	 * 0 turns the orbit off. Any other value starts at a random frame with a random direction and
	 * restarts the step timer.
	 */
	public final void randomizeFrame(final int frame) {
		if (frame == 0) {
			this.frame = -1;
			return;
		}
		this.lastStepTime = System.currentTimeMillis();
		this.frame = galaxy.Util.randomBelow(Planet.xOffsets.length);
		if (galaxy.Util.randomBelow(100) < 50) {
			this.frameStep = 1;
		}
		else {
			this.frameStep = -1;
		}
	}

	private boolean hasFrame() {
		return this.frame != -1 && (this.flags & 0x80) == 0x0;
	}

	/**
	 * Releases the previous overlay effect's pictures before replacing it. The id-to-key pair is
	 * updated only when a new effect is given, so effectId 0 leaves the pair unchanged.
	 */
	public final void setDisplayState(final int id, final int recordKey, final int flags, final int effectId) {
		this.ownEntries.removeAllElements();
		if (this.overlayEffect != null) {
			final Vector vector = new Vector<>();
			this.overlayEffect.collectPictures(vector);
			ImageCache.release(vector);
			this.overlayEffect = null;
		}
		this.flags = flags;
		if (effectId != 0) {
			putPair(id, recordKey);
			(this.overlayEffect = ImageCache.loadEffect(effectId)).looping = true;
		}
	}

	/**
	 * Removes the first pair with the same id, then appends the new pair, so a changed id moves to
	 * the end of the table.
	 */
	private static void putPair(final int id, final int recordKey) {
		for (int i = 0; i < Planet.pairTable.size(); ++i) {
			final int[] pair;
			if ((pair = (int[]) Planet.pairTable.elementAt(i))[0] == id) {
				Planet.pairTable.removeElementAt(i);
				break;
			}
		}
		Planet.pairTable.addElement(new int[] { id, recordKey });
	}

	/**
	 * The remainder can be negative, so its absolute value is taken. For example, -53 % 51 = -2,
	 * which gives index 2 and a width of 28.
	 */
	public static int pickWidth(final int n) {
		return Planet.widthTable[Math.abs(n % Planet.widthTable.length)];
	}

	/**
	 * For each entity id, the record key comes from pairTable, with 0 if the id has no pair. It is
	 * then matched with the record whose [0] is that key and whose [1] is the id. Each match is
	 * added to both the shared entries and this planet's own entries, flagged by whether the
	 * entity is on the current board. The shared vector is returned.
	 */
	public final Vector collectEntries(final Menu menu) {
		final Vector ids = ItemList.listEntityIds();
		for (int i = 0; i < ids.size(); ++i) {
			final int id = galaxy.Util.parseInt((String) ids.elementAt(i));
			int[] pair = null;
			int pairIndex = 0;
			while (pairIndex < Planet.pairTable.size()) {
				final int[] candidate;
				if ((candidate = (int[]) Planet.pairTable.elementAt(pairIndex))[0] == id) {
					pair = candidate;
					break;
				}
				++pairIndex;
			}
			int recordKey;
			if (pair != null) {
				recordKey = pair[1];
			}
			else {
				recordKey = 0;
			}
			int[] record = null;
			int recordIndex = 0;
			while (recordIndex < Planet.records.size()) {
				final int[] candidate;
				if ((candidate = (int[]) Planet.records.elementAt(recordIndex))[0] == recordKey && candidate[1] == id) {
					record = candidate;
					break;
				}
				++recordIndex;
			}
			if (record != null) {
				boolean onCurrentBoard = false;
				final Entity entity;
				if ((entity = ItemList.findEntityById(id)).getBoardId() == galaxy.GameState.getCurrentBoardId()) {
					onCurrentBoard = true;
				}
				galaxy.MenuEntry.addToMenu(menu, entries, id, record, onCurrentBoard);
				galaxy.MenuEntry.addToMenu(menu, this.ownEntries, id, record, onCurrentBoard);
			}
		}
		return entries;
	}

	/**
	 * The text holds the entity id, the record key, a payload count n and then n values. They are
	 * stored with key and id swapped into [0] and [1], so 7, 3, 2, 10, 20 becomes {3, 7, 10, 20}.
	 */
	public static void addRecordFromText(final String text) {
		int index = 0;
		final String[] parts = galaxy.Util.split(text);
		final int first = galaxy.Util.parseInt(parts[index++]);
		final int second = galaxy.Util.parseInt(parts[index++]);
		final int length = 2 + galaxy.Util.parseInt(parts[index++]);
		final int[] record = new int[length];
		record[0] = second;
		record[1] = first;
		for (int i = 2; i < length; ++i) {
			record[i] = galaxy.Util.parseInt(parts[index++]);
		}
		Planet.records.addElement(record);
	}

	public final boolean hasEntries() {
		return !Planet.entries.isEmpty() || !this.ownEntries.isEmpty();
	}

	/**
	 * An existing entry with the same id and key is removed before the new one is appended. This
	 * keeps one entry per pair and moves the updated one to the end.
	 */
	public static void addOrUpdateEntry(final int id, final String text, final String server) {
		final galaxy.MenuEntry entry = new galaxy.MenuEntry(id, text, server);
		final String key = entry.getKey();
		for (int i = 0; i < Planet.entries.size(); ++i) {
			final galaxy.MenuEntry existing;
			final String existingKey = (existing = (galaxy.MenuEntry) Planet.entries.elementAt(i)).getKey();
			if (existing.getId() == id && existingKey.equals(key)) {
				galaxy.Log.sout(new StringBuffer("user. получили пункт который есть, обновим его = ").append(server).toString());
				Planet.entries.removeElementAt(i);
				break;
			}
		}
		Planet.entries.addElement(entry);
	}

	public static void removeEntry(final int id) {
		galaxy.MenuEntry.removeById(id, Planet.entries);
	}

	public final void setDefaultSize() {
		this.setSize(Planet.frameWidth, Planet.frameHeight);
	}

	/**
	 * Reset and setDisplayState pass the gathered pictures to ImageCache.release.
	 */
	public final void collectSprites(final Vector vector) {
		if (this.spritesReady) {
			if (this.primarySprite != null) {
				vector.addElement(this.primarySprite.getPicture());
			}
			if (this.secondarySprite != null) {
				vector.addElement(this.secondarySprite.getPicture());
			}
		}
		else {
			super.collectSprites(vector);
		}
		if (this.overlayEffect != null) {
			this.overlayEffect.collectPictures(vector);
		}
	}

	/**
	 * Sets the same values as the static initializer and creates fresh, empty shared vectors, so
	 * any loaded records, pairs and entries are discarded.
	 */
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("bs");
		baseImageId = ImageCache.frameBaseId;
		levelCap = ImageCache.frameCapId;
		magnitudeSteps = new int[] { 5, 25, 75, 375, 1875, 9375, 46875, 234375 };
		thresholds = new int[] { 100, 500, 1000, 5000, 10000 };
		deltaTableX = new int[] { -5, -3, -3, -1, -1, -2, -1, -2, -2, -2, -4, -2, -6, -2, -3, -2, -2, -2, -5, -5, -1, -2, -2, -1,
				-1, -1, -2, -10, -3, -2, -9, -8, -6, -4, -6, -2, -3, -4, -1, -5, -2, -1, -2, -2, -3, -2, -1, -1, -1 };
		deltaTableY = new int[] { -7, -7, -6, -7, -13, -5, -5, -6, -5, -6, -5, -5, -9, -5, -7, -5, -2, -6, -8, -7, -6, -5, -5, -6,
				-6, -6, -10, -19, -5, -5, -24, -20, -16, -11, -17, -4, -5, -2, -6, -8, -4, -3, -4, -4, -7, -4, -2, -4,
				-6 };
		widthTable = new int[] { 28, 30, 28, 29, 28, 29, 26, 26, 28, 26, 26, 28, 27, 27, 29, 30, 27, 27, 13, 28, 28, 17, 26, 28,
				26, 24, 33, 29, 28, 28, 28, 28, 27, 29, 27, 28, 29, 29, 29, 30, 29, 29, 28, 30, 28, 29, 28, 28, 29, 30,
				18 };
		heightTable = new int[] { 81, 79, 84, 82, 82, 80, 79, 82, 76, 82, 81, 80, 75, 76, 76, 82, 76, 72, 45, 74, 74, 36, 75, 80,
				63, 46, 76, 67, 81, 67, 81, 76, 74, 83, 78, 80, 82, 83, 81, 80, 71, 79, 81, 86, 80, 78, 80, 83, 79, 82,
				43 };
		offsetTableA = new int[] { -2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -5, 0, 0, 1, 1, 1, 1, 1, -1, 1, 1, 1, 1, -10, 1, 1, 1, 1,
				0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -3, 1, 1, 1 };
		offsetTableB = new int[] { -13, -4, -4, -6, -14, -5, -8, -6, -3, -7, -4, -4, -7, -19, -6, -6, -4, -4, -4, -4, -6, -6, -6, -7,
				-4, -5, -37, -6, -6, -4, -19, -7, -6, -3, -12, -3, -4, -4, -3, -3, -4, -2, -2, -3, -4, -11, -6, -4, -12 };
		offsetTableC = new int[] { -10, -7, -7, -7, -7, -7, -11, -9, -3, -10, -5, -10, -6, -14, -8, -5, -7, -9, -9, -9, -9, -8, -10,
				-9, -8, -11, -18, -6, -7, -6, -9, -4, -6, -9, -8, -9, -7, -7, -6, -7, -7, -7, -5, -7, -6, -9, -7, -6,
				-6 };
		offsetTableD = new int[] { -13, -4, -4, -6, -14, -5, -8, -6, -3, -7, -4, -4, -7, -19, -6, -6, -4, -4, -4, -4, -6, -6, -6,
				-7, -4, -5, -37, -6, -6, -4, -19, -7, -6, -3, -12, -3, -4, -4, -3, -3, -4, -2, -2, -3, -4, -11, -6, -4,
				-12 };
		barHeight = 45;
		tickSize = 5;
		pulseMax = 22;
		pulseStep = 2;
		badgeOffsetX = 9;
		badgeOffsetY = -57;
		xOffsetTableA = new int[] { 1000, 1000, -17, -19, -22, -21, -16, -8, 3, 10, 14, 12, 10 };
		yOffsetTableA = new int[] { 1000, 1000, 27, 26, 22, 18, 13, 11, 13, 18, 22, 25, 26 };
		xOffsetTableB = new int[] { 1000, 1000, -40, -43, -50, -48, -38, -20, 10, 26, 35, 33, 30 };
		yOffsetTableB = new int[] { 1000, 1000, 54, 52, 44, 36, 26, 22, 26, 34, 44, 50, 52 };
		entries = new Vector<>();
		records = new Vector<>();
		pairTable = new Vector<>();
	}

	/**
	 * Clears shared images, tables and vectors. Afterwards staticClinitSuperClone must run before
	 * any Planet is constructed or loadTables is called, because the constructor's putPair and the
	 * table reads would hit null. Only the next construction reloads the shared icons.
	 */
	public static void staticSuperCleaningRoutine() {
		activeDeltaX = null;
		deltaTableX = null;
		deltaTableY = null;
		activeWidths = null;
		widthTable = null;
		heightTable = null;
		activeOffsetsY = null;
		offsetTableA = null;
		offsetTableB = null;
		activeOffsetsX = null;
		offsetTableC = null;
		offsetTableD = null;
		barHeight = 0;
		tickSize = 0;
		pulseMax = 0;
		pulseStep = 0;
		badgeOffsetX = 0;
		badgeOffsetY = 0;
		frameGroup = null;
		atIcon = null;
		plusIcon = null;
		emptyIcon = null;
		xOffsets = null;
		yOffsets = null;
		xOffsetTableA = null;
		yOffsetTableA = null;
		xOffsetTableB = null;
		yOffsetTableB = null;
		animNormal = null;
		animHighlight = null;
		entries = null;
		records = null;
		pairTable = null;
		frameWidth = 0;
		frameHeight = 0;
	}
}
