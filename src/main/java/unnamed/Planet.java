package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class Planet extends Item {
	public static int baseImageId;

	public static int levelCap;

	private static int[] magnitudeSteps;

	public static int[] thresholds;

	public static int[] activeDeltaX;

	private static int[] deltaTableX;

	private static int[] deltaTableY;

	public static int[] activeWidths;

	private static int[] widthTable;

	private static int[] heightTable;

	private static int[] activeOffsetsY;

	private static int[] offsetTableA;

	private static int[] offsetTableB;

	private static int[] activeOffsetsX;

	private static int[] offsetTableC;

	private static int[] offsetTableD;

	private int index;

	private String caption;

	private int magnitude;

	private int stage;

	private int previousStage;

	private String name;

	private int rowIndex;

	private int colIndex;

	private int kind;

	private boolean isNegative;

	private boolean blinking;

	private boolean highlighted;

	private boolean pulsing;

	private long lastTick;

	private int pulsePhase;

	private int pulseState;

	private boolean pulseUp;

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

	private static SpriteList frameGroup;

	private static Image atIcon;

	private static Image plusIcon;

	private static Image emptyIcon;

	private Image topIcon;

	private Image bottomIcon;

	private Image badgeImage;

	private boolean spritesReady;

	private long lastStepTime;

	private long stepInterval;

	private static int[] xOffsets;

	private static int[] yOffsets;

	private static int[] xOffsetTableA;

	private static int[] yOffsetTableA;

	private static int[] xOffsetTableB;

	private static int[] yOffsetTableB;

	private int frame;

	private int frameStep;

	private static Picture animNormal;

	private static Picture animHighlight;

	private int slot;

	private SpriteList overlayEffect;

	private static Vector entries;

	private static Vector records;

	private static Vector pairTable;

	private static int frameWidth;

	private static int frameHeight;

	private int flags;

	static {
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
			final Sprite sprite = new Sprite(ImageCache.loadPicture(Planet.baseImageId, false, false));
			Planet.frameGroup.add(sprite);
			final int height = sprite.getHeight();
			final Sprite sprite2;
			(sprite2 = new Sprite(ImageCache.loadPicture(Planet.levelCap, false, false))).translate(0, -height);
			Planet.frameGroup.add(sprite2);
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

	public final void setText(final String s) {
		String substring = s;
		if (substring.startsWith("+")) {
			this.kind = 3;
			substring = substring.substring(1);
		}
		if (substring.startsWith("@")) {
			this.kind = 4;
			substring = substring.substring(1);
		}
		this.label = TextCodec.decode(substring);
	}

	public final void setCaption(String s) {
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

	public final void setMagnitude(final int n) {
		this.magnitude = n;
		this.isNegative = (this.magnitude < 0);
		if (this.magnitude < -100) {
			this.magnitude = 100;
		}
		this.magnitude = Math.abs(this.magnitude);
		int n2 = -1;
		int n3 = -1;
		this.topIcon = null;
		this.bottomIcon = null;
		for (int i = 0; i < Planet.thresholds.length; ++i) {
			if (this.magnitude >= Planet.thresholds[i]) {
				n3 = i;
			}
		}
		int n4 = this.magnitude;
		if (n4 > 500000) {
			n4 = 500000;
		}
		if (n4 >= 10000) {
			n2 = n4 / 100000 - 1;
		}
		else if (n4 >= 5000) {
			if ((n2 = n4 / 1000 - 5) == 0) {
				n2 = -1;
			}
		}
		else if (n4 >= 1000) {
			if ((n2 = n4 / 1000) < 2) {
				n2 = -1;
			}
		}
		else if (n4 >= 500) {
			if ((n2 = n4 / 100 - 5) == 0) {
				n2 = -1;
			}
		}
		else if (n4 >= 100) {
			if ((n2 = n4 / 100) < 2) {
				n2 = -1;
			}
		}
		else if (this.magnitude >= 50) {
			n2 = 4;
		}
		else if (this.magnitude >= 25) {
			n2 = 3;
		}
		else if (this.magnitude >= 20) {
			n2 = 2;
		}
		else if (this.magnitude >= 15) {
			n2 = 1;
		}
		else if (this.magnitude >= 10) {
			n2 = 0;
		}
		int n5 = 0;
		if (n2 >= 0) {
			int n6;
			if (this.isNegative) {
				n6 = ImageCache.negativeIconBase + n2;
			}
			else {
				n6 = ImageCache.positiveIconBase + n2;
			}
			this.topIcon = ImageCache.getImage(n6);
		}
		if (n3 >= 0 && !this.isNegative) {
			this.bottomIcon = ImageCache.getImage(ImageCache.thresholdIconBase + n3);
		}
		if (n3 == 0 && this.isNegative) {
			this.topIcon = Planet.emptyIcon;
		}
	}

	public final int getMagnitude() {
		return this.magnitude;
	}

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

	public static Planet parseFrom(final String[] array) {
		final SpriteList list = new SpriteList();
		final Planet planet = new Planet();
		int n = 0;
		boolean b = false;
		n++;
		final int first;
		if ((first = galaxy.Util.parseInt(array[0])) >= 0) {
			n++;
			planet.initSprites(first, galaxy.Util.parseInt(array[1]));
		}
		else {
			// a negative count is followed by that many sprite records of five fields each
			b = true;
			final int abs = Math.abs(first);
			for (int i = 0; i < abs; ++i) {
				final String s2 = array[n++];
				final int passThrough = ItemList.unscaleCoordinate(Integer.parseInt(array[n++]));
				final int passThrough2 = ItemList.unscaleCoordinate(Integer.parseInt(array[n++]));
				final int parseInt = Integer.parseInt(array[n++]);
				++n;
				final Picture picture = new Picture(s2);
				final Sprite sprite = new Sprite(picture);
				sprite.setPosition(passThrough, passThrough2);
				sprite.setFrame(parseInt);
				list.add(sprite);
			}
			planet.setSprites(list);
		}
		final int n11 = galaxy.Util.parseInt(array[n]);
		planet.setMagnitude(n11);
		if (n11 <= -100) {
			planet.reset();
			list.clear();
			list.add(new Sprite(ImageCache.loadPictureByName(new StringBuffer().append(ImageCache.emptyIconId).toString())));
			planet.setSprites(list);
		}
		else {
			if (b) {
				planet.markSpritesStale(true);
				planet.setDefaultSize();
				planet.updateLayout();
			}
		}
		return planet;
	}

	public final SpriteList initSprites(int n, int n2) {
		this.spritesReady = true;
		this.reset();
		if (n2 == 1000) {
			n2 = 53;
		}
		this.rowIndex = n;
		this.colIndex = n2;
		final SpriteList list = new SpriteList();
		Picture picture = null;
		final boolean b = n2 == 53;
		this.primarySprite = new Sprite(ImageCache.loadPrimaryPicture(n));
		if (!b) {
			picture = ImageCache.loadSecondaryPicture(n2);
		}
		else {
			picture = ImageCache.loadPicture(n2, true, false);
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

	private void positionSprites() {
		if (this.primarySprite == null || this.secondarySprite == null) {
			return;
		}
		int offset = 0;
		final int n = this.colIndex - 1;
		final int n2 = this.rowIndex - 1;
		int n3;
		if (n >= 0 && n < Planet.activeWidths.length) {
			n3 = Planet.activeWidths[n];
		}
		else {
			n3 = this.secondarySprite.getHeight() - 1;
		}
		if (n2 >= 0 && n2 < Planet.activeDeltaX.length) {
			offset = Planet.activeDeltaX[n2];
		}
		else {
			this.rowIndex = 0;
		}
		this.primarySprite.setPosition(0, -(offset + n3));
	}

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

	public final void startPulse(final int n) {
		this.animating = true;
		this.highlighted = true;
		this.pulsing = false;
		this.pulseUp = true;
		this.resetPulse(n);
		this.lastTick = System.currentTimeMillis();
	}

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

	public final void applyEffect(final int n, final boolean b) {
		if (b) {
			this.startEffect(n, 0, -1, -1);
		}
		else {
			this.startDefaultEffect(n, 0);
		}
	}

	private void resetPulse(final int n) {
		this.pulsePhase = 0;
		this.pulseState = 0;
		if (this.primaryColor == -1) {
			this.applyStateColors(n);
		}
	}

	public final void setColors(final int primaryColor, final int secondaryColor, final int accentColor, final int n) {
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.accentColor = accentColor;
		final int primaryColor2 = this.primaryColor;
	}

	private void applyStateColors(final int n) {
		if (n == 4 || n == 1) {
			this.primaryColor = 16777215;
		}
		else if (n == 2) {
			this.primaryColor = 16711680;
		}
		else if (n == 3) {
			this.primaryColor = 16711680;
		}
		this.secondaryColor = 6447871;
		this.accentColor = 0;
	}

	public static void drawBar(final Graphics graphics, final int n, final int n2, final int y, final int n3, final int n4, final int color, final int color2, final int color3) {
		final int n5 = n2 - n;
		final int n6 = n3 - y;
		graphics.setColor(color);
		graphics.fillRect(n, y, n5, n6);
		galaxy.GameState.poll();
		graphics.setColor(color2);
		graphics.fillRect(n - 2, y, 2, n6);
		graphics.fillRect(n + n5, y, 2, n6);
		final int tickSize = Planet.tickSize;
		graphics.setColor(color3);
		for (int i = 0; i < n4; ++i) {
			final int a = galaxy.Util.randomBetween(n, n2);
			final int y2 = galaxy.Util.randomBetween(y, n3 - tickSize);
			graphics.drawLine(a, y2, a, y2 + tickSize);
		}
	}

	public final boolean isPulsing() {
		return this.pulsing || this.highlighted;
	}

	public final int tickUpdate() {
		final boolean wasLoading = this.loading;
		final int update = super.update();
		if (this.spritesReady && wasLoading && !this.loading) {
			this.positionSprites();
		}
		return update;
	}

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

	public final void draw(final Graphics graphics, final int n, final int n2) {
		if (!visible || this.pulsing || this.highlighted) {
			return;
		}
		this.drawContent(graphics, n, n2);
	}

	public final void drawPulse(final Graphics graphics, final int n, final int n2) {
		if (!visible || (!this.pulsing && !this.highlighted)) {
			return;
		}
		if (this.pulseUp) {
			this.drawContent(graphics, n, n2);
		}
		drawBar(graphics, n + this.getX() - this.pulsePhase / 2, n + this.getX() + this.pulsePhase / 2, 0, n2, Planet.barHeight, this.primaryColor, this.secondaryColor, this.accentColor);
	}

	public final void drawContent(final Graphics graphics, final int n, final int n2) {
		if (this.overlayEffect != null && this.overlayEffect.getDepth() < 0) {
			this.overlayEffect.paint(graphics, n + this.getX(), n2 + this.getY());
		}
		if (!this.loading) {
			if (this.topIcon != Planet.emptyIcon) {
				if (this.spritesReady) {
					if (this.secondarySprite != null && (this.flags & 0x2) == 0x0) {
						this.secondarySprite.paint(graphics, n + this.getX(), n2 + this.getY());
					}
					if (this.primarySprite != null && (this.flags & 0x1) == 0x0) {
						this.primarySprite.paint(graphics, n + this.getX(), n2 + this.getY());
					}
				}
				else {
					if ((this.flags & 0x4) == 0x0) {
						super.draw(graphics, n, n2);
					}
				}
			}
			else if ((this.flags & 0x2) == 0x0) {
				graphics.drawImage(Planet.emptyIcon, n + this.getX(), n2 + this.getY(), 33);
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
					graphics.drawImage(Planet.atIcon, n + this.getX(), n2 + this.getY() + iconOffset, 33);
				}
			}
			else if (this.kind == 3 && (this.flags & 0x20) == 0x0) {
				graphics.drawImage(Planet.plusIcon, n + this.getX(), n2 + this.getY() + iconOffset, 33);
			}
			if (this.badgeImage != null && (this.flags & 0x40) == 0x0) {
				int n3 = 0;
				if ((System.currentTimeMillis() - this.lastTick) % 500L > 250L) {
					n3 = 1;
				}
				graphics.drawImage(this.badgeImage, n + this.getX() + Planet.badgeOffsetX, n2 + this.getY() + Planet.badgeOffsetY + n3, 0);
			}
		}
		else {
			Planet.frameGroup.paint(graphics, n + this.getX(), n2 + this.getY(), 33, 0);
			final int n4 = (int) (System.currentTimeMillis() / 150L % 8L);
			final int n5 = n2 + this.getY() - 9;
			galaxy.GameState.poll();
			ImageCache.drawLoading(graphics, n + this.getX(), n5, 33, n4);
		}
		if (this.overlayEffect != null && this.overlayEffect.getDepth() >= 0) {
			this.overlayEffect.paint(graphics, n + this.getX(), n2 + this.getY());
		}
		if (this.hasFrame()) {
			final int n6 = n + this.getX() + Planet.xOffsets[this.frame] + 3;
			if (this.frame >= 6 && this.frame <= 9) {
				Planet.animHighlight.draw(graphics, n6, n2 + this.getY() - Planet.yOffsets[this.frame], 3);
			}
			else {
				Planet.animNormal.draw(graphics, n6, n2 + this.getY() - Planet.yOffsets[this.frame], 3);
			}
		}
	}

	public final void drawOverlay(final Graphics graphics, final int n, final int n2) {
		if (!visible || this.magnitude == -1 || this.loading || (this.flags & 0x8) != 0x0) {
			return;
		}
		if (!this.pulsing && !this.highlighted) {
			this.drawIcons(graphics, n, n2);
		}
		else if (this.pulseUp) {
			this.drawIcons(graphics, n, n2);
		}
	}

	private void drawIcons(final Graphics graphics, final int n, final int n2) {
		int n3 = 0;
		if (!this.isNegative) {
			if (this.bottomIcon != null) {
				graphics.drawImage(this.bottomIcon, n + this.getX(), n2 + this.getY(), 33);
			}
		}
		if (this.topIcon != null && this.topIcon != Planet.emptyIcon) {
			if (this.sprites != null) {
				n3 = this.sprites.getTop() - 1;
			}
			graphics.drawImage(this.topIcon, n + this.getX(), n2 + this.getY() + n3, 33);
		}
	}

	public final boolean hitTest(final int n, final int n2, int n3, final int n4) {
		if (this.stage == 0 || (this.flags & 0x40) != 0x0) {
			return false;
		}
		n3 += this.getX() + Planet.badgeOffsetX;
		return Bounds.contains(n3, n4 + this.getY() + Planet.badgeOffsetY, PlanetList.getBadgeSize(), PlanetList.getBadgeSize(), n, n2);
	}

	public static Vector buildDigitMarkup(int n) {
		Object o = null;
		final Vector<Object> vector = new Vector<>();
		final int[] array = Planet.magnitudeSteps;
		boolean bool = false;
		int n2 = 0;
		if (n < 0) {
			galaxy.GameState.poll();
			n2 = ImageCache.negativeIconBase;
			n = -n;
			bool = true;
		}
		else {
			if (n <= 0) {
				return vector;
			}
			n2 = ImageCache.positiveDigitBase;
		}
		for (int i = array.length - 1; i >= 0; --i) {
			if (!bool || i <= 4) {
				if (n >= array[i]) {
					final int n3;
					if ((n3 = n / array[i]) > 0) {
						final int n4;
						final Image image = ImageCache.getImage(n4 = n2 + i);
						final int width = image.getWidth();
						final int height = image.getHeight();
						for (int j = 0; j < n3; ++j) {
							if (i == array.length - 1) {
								o = new StringBuffer("<a image_anim=\"1\" src=\"").append(String.valueOf(n4)).append("~").append(String.valueOf(n4 + 1)).append("~").append(String.valueOf(n4 + 2)).append("\" w=\"").append(String.valueOf(width)).append("\" h=\"").append(String.valueOf(height)).append("\" frames_delay=\"270:270:270:270\" frames_seq=\"0:1:2:1\"></a>").toString();
							}
							else {
								o = new StringBuffer("<a image=\"1\" src=\"").append(String.valueOf(n4)).append("\" w=\"").append(String.valueOf(width)).append("\" h=\"").append(String.valueOf(height)).append("\"></a>").toString();
							}
							vector.addElement(o);
						}
					}
					n %= array[i];
				}
			}
		}
		return vector;
	}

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

	public final void setDisplayState(final int n, final int n2, final int flags, final int n3) {
		this.ownEntries.removeAllElements();
		if (this.overlayEffect != null) {
			final Vector vector = new Vector<>();
			this.overlayEffect.collectPictures(vector);
			ImageCache.release(vector);
			this.overlayEffect = null;
		}
		this.flags = flags;
		if (n3 != 0) {
			putPair(n, n2);
			(this.overlayEffect = ImageCache.loadEffect(n3)).looping = true;
		}
	}

	private static void putPair(final int n, final int n2) {
		for (int i = 0; i < Planet.pairTable.size(); ++i) {
			final int[] pair;
			if ((pair = (int[]) Planet.pairTable.elementAt(i))[0] == n) {
				Planet.pairTable.removeElementAt(i);
				break;
			}
		}
		Planet.pairTable.addElement(new int[] { n, n2 });
	}

	public static int pickWidth(final int n) {
		return Planet.widthTable[Math.abs(n % Planet.widthTable.length)];
	}

	public final Vector collectEntries(final Menu menu) {
		final Vector vector = ItemList.listEntityIds();
		for (int i = 0; i < vector.size(); ++i) {
			final int id = galaxy.Util.parseInt((String) vector.elementAt(i));
			int[] pair = null;
			int n3 = 0;
			while (n3 < Planet.pairTable.size()) {
				final int[] candidate;
				if ((candidate = (int[]) Planet.pairTable.elementAt(n3))[0] == id) {
					pair = candidate;
					break;
				}
				++n3;
			}
			int n5;
			if (pair != null) {
				n5 = pair[1];
			}
			else {
				n5 = 0;
			}
			int[] record = null;
			int n8 = 0;
			while (n8 < Planet.records.size()) {
				final int[] candidate;
				if ((candidate = (int[]) Planet.records.elementAt(n8))[0] == n5 && candidate[1] == id) {
					record = candidate;
					break;
				}
				++n8;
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

	public static void addRecordFromText(final String s) {
		int n = 0;
		final String[] parts = galaxy.Util.split(s);
		n = 0;
		final int first = galaxy.Util.parseInt(parts[n++]);
		final int n2 = n++;
		final int n3 = n2;
		final int second = galaxy.Util.parseInt(parts[n3]);
		final int n4 = n++;
		final int n5 = n4;
		final int length = 2 + galaxy.Util.parseInt(parts[n5]);
		final int[] array;
		(array = new int[length])[0] = second;
		array[1] = first;
		for (int i = 2; i < length; ++i) {
			array[i] = galaxy.Util.parseInt(parts[n++]);
		}
		Planet.records.addElement(array);
	}

	public final boolean hasEntries() {
		return !Planet.entries.isEmpty() || !this.ownEntries.isEmpty();
	}

	public static void addOrUpdateEntry(final int n, final String s, final String str) {
		final galaxy.MenuEntry entry = new galaxy.MenuEntry(n, s, str);
		final String key = entry.getKey();
		for (int i = 0; i < Planet.entries.size(); ++i) {
			final galaxy.MenuEntry existing;
			final String existingKey = (existing = (galaxy.MenuEntry) Planet.entries.elementAt(i)).getKey();
			if (existing.getId() == n && existingKey.equals(key)) {
				galaxy.Log.sout(new StringBuffer("user. получили пункт который есть, обновим его = ").append(str).toString());
				Planet.entries.removeElementAt(i);
				break;
			}
		}
		Planet.entries.addElement(entry);
	}

	public static void removeEntry(final int n) {
		galaxy.MenuEntry.removeById(n, Planet.entries);
	}

	public final void setDefaultSize() {
		this.setSize(Planet.frameWidth, Planet.frameHeight);
	}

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
