/*
 * Plays a timed five-phase intro between the player unit and the opponent. The two actors spiral
 * in onto their layout spots, then their name and text lines appear one by one. The background
 * flashes for a while, the actors spiral back out, and a two-part wipe closes the screen. start
 * sets all the shared static state, lays out positions and paints a six-band gradient into the
 * background image. update then moves phase by phase from the elapsed time, and render draws only
 * from those static fields. Callers poll finished, which becomes true when the wipe completes or
 * when key bit 0x10 is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BattleScreen {
	/**
	 * Milliseconds spent in the current phase; update adds each delta, and setPhase resets it to
	 * 0.
	 */
	public static int phaseTime;
	public static boolean finished;
	/**
	 * Current phase: 0 spiral in, 1 staged text reveal, 2 flashing hold, 3 spiral out, 4 wipe.
	 * Only update moves it forward, and always through setPhase.
	 */
	public static int phase;
	/**
	 * Six-short state block handled by ShortArrays; it advances in every phase after 0 and is
	 * drawn only in phases 1 and 2.
	 */
	public static short[] effect = new short[6];
	/**
	 * Reveal stage 0 to 6, raised every 250 ms in phase 1. render shows the player title above 0,
	 * the message above 2, the opponent name above 3 and the description above 5.
	 */
	public static int revealStep;
	/**
	 * Remaining flash time in ms, counted down from 320 in phase 2. While it is non-zero,
	 * drawBackground alternates a flat fill with the tiled image.
	 */
	public static int flashTime;
	/**
	 * Wait in ms before the next flash; it counts down from 1500 only while flashTime is 0.
	 */
	public static int flashDelay;
	/**
	 * Fixed-point spiral radius. 153600 >> 10 gives 150, the factor start uses for the first
	 * offsets, and 0 puts the actors exactly on their layout positions.
	 */
	public static int distance;
	/**
	 * Offsets from the layout positions; render shifts them right by 10 before adding, so they
	 * carry 10 fractional bits.
	 */
	public static int topOffsetX;
	public static int topOffsetY;
	public static int bottomOffsetX;
	public static int bottomOffsetY;
	/**
	 * Progress of the two halves of the closing wipe given to GameScreen.drawSplit; each runs from
	 * 0 to 716 in phase 4.
	 */
	public static int wipeFirst;
	public static int wipeSecond;
	public static String message;
	public static short topX;
	public static short topY;
	public static short topTextX;
	public static short topTextY;
	public static short bottomX;
	public static short bottomY;
	public static short bottomTextX;
	public static short bottomTextY;
	public static byte lineSpacing;
	public static String[] messageArgs = new String[3];

	/**
	 * Seeds the effect block by clearing it and starting it with 91, then clears bit 0 of its
	 * sixth short.
	 */
	public static final void initEffect() {
		ShortArrays.clear(BattleScreen.effect);
		ShortArrays.start(BattleScreen.effect, 91);
		BattleScreen.effect[5] &= ~1;
	}

	/**
	 * Draws back to front: the background or flash, then both actors at layout position plus
	 * offset, then the text lines gated by revealStep, then the effect in phases 1 and 2. The wipe
	 * is drawn last so it covers everything else.
	 */
	public static final void render(Graphics graphics) {
		Unit first = TurnController.player;
		Unit second = GameScreen.opponent;
		BattleScreen.drawBackground(graphics);
		ActorRenderer.draw(first, graphics, BattleScreen.topX + (BattleScreen.topOffsetX >> 10), BattleScreen.topY + (BattleScreen.topOffsetY >> 10), 8421601, 0);
		ActorRenderer.draw(second, graphics, BattleScreen.bottomX + (BattleScreen.bottomOffsetX >> 10), BattleScreen.bottomY + (BattleScreen.bottomOffsetY >> 10), 8421601, 0);
		short topLineY = BattleScreen.topTextY;
		graphics.setColor(0);
		if(BattleScreen.revealStep > 0) {
			graphics.drawString(first.title, BattleScreen.topTextX, topLineY, Graphics.TOP | Graphics.LEFT);
		}
		// The second line sits lineHeight + 3 pixels below the first; lineHeight 14, for example,
		// puts the message 17 pixels lower.
		int messageY = topLineY + (GameScreen2.lineHeight + 3);
		if(BattleScreen.revealStep > 2) {
			graphics.drawString(BattleScreen.message, BattleScreen.topTextX, messageY, Graphics.TOP | Graphics.LEFT);
		}
		String[] descriptions;
		int row;
		// A negative levelIndex means stepIndex encodes both level and step, and
		// EnemyTable.splitIndex separates them. Otherwise stepIndex is the step within levelIndex.
		if(GameScreen.levelIndex >= 0) {
			descriptions = EnemyTable.descriptions[GameScreen.levelIndex];
			// Descriptions are stored three per step, and the third of each trio is the one shown
			// below.
			row = GameScreen.stepIndex * 3;
		} else {
			int level = EnemyTable.splitIndex(GameScreen.stepIndex, true);
			int step = EnemyTable.splitIndex(GameScreen.stepIndex, false);
			descriptions = EnemyTable.descriptions[level];
			row = step * 3;
		}
		short bottomLineY = BattleScreen.bottomTextY;
		if(BattleScreen.revealStep > 3) {
			// Anchored at the right, so the bottom texts end at bottomTextX.
			graphics.drawString(second.group.name, BattleScreen.bottomTextX, bottomLineY, Graphics.TOP | Graphics.RIGHT);
		}
		int descriptionY = bottomLineY + (GameScreen2.lineHeight + 3);
		if(BattleScreen.revealStep > 5) {
			// Only the first "KO" in the description is swapped for text 555.
			graphics.drawString(TextResources.replaceFirst(descriptions[row + 2], "KO", TextResources.getText(555)), BattleScreen.bottomTextX, descriptionY, Graphics.TOP | Graphics.RIGHT);
		}
		if(BattleScreen.phase == 2 || BattleScreen.phase == 1) {
			ShortArrays.draw(BattleScreen.effect, graphics, 0, 0);
		}
		GameScreen.drawSplit(graphics, true, BattleScreen.wipeFirst, BattleScreen.wipeSecond, 0);
	}

	public static final void update(int delta, int heldKeys, int pressedKeys) {
		if((pressedKeys & 0x10) != 0) {
			BattleScreen.finished = true;
			return;
		}
		BattleScreen.phaseTime += delta;
		// The effect advances in every phase except 0. Phase 2 adds a second advance after 750 ms,
		// so from then on it runs at twice the rate.
		if(BattleScreen.phase != 0) {
			ShortArrays.advance(BattleScreen.effect, delta);
		}
		if(BattleScreen.phase == 0) {
			// The radius shrinks by 100 units per ms, so from 153600 it reaches 0 after 1536 ms.
			BattleScreen.distance -= delta * 100;
			// Clamp once the target has been passed
			if(BattleScreen.distance < 0) {
				BattleScreen.distance = 0;
			}
			int scale = BattleScreen.distance >> 10;
			// The angle grows 5 per ms. The actors stay at bases 135 and 270 apart in angle while
			// the offset size follows the shrinking radius.
			int angle = Trig.normalize(BattleScreen.phaseTime * 5);
			BattleScreen.topOffsetX = Trig.sin(135 + angle) * scale;
			BattleScreen.topOffsetY = Trig.cos(135 + angle) * scale;
			BattleScreen.bottomOffsetX = Trig.sin(270 + angle) * scale;
			BattleScreen.bottomOffsetY = Trig.cos(270 + angle) * scale;
			if(BattleScreen.distance == 0) {
				BattleScreen.setPhase(1);
			}
			return;
		} else if(BattleScreen.phase == 1) {
			// One reveal stage per 250 ms; phaseTime 800, for example, sets stage 3. Past 1750 ms
			// phase 2 takes over, with revealStep left at 6.
			if(BattleScreen.phaseTime > 1750) {
				BattleScreen.setPhase(2);
				return;
			} else if(BattleScreen.phaseTime > 1500) {
				BattleScreen.revealStep = 6;
				return;
			} else if(BattleScreen.phaseTime > 1250) {
				BattleScreen.revealStep = 5;
				return;
			} else if(BattleScreen.phaseTime > 1000) {
				BattleScreen.revealStep = 4;
				return;
			} else if(BattleScreen.phaseTime > 750) {
				BattleScreen.revealStep = 3;
				return;
			} else if(BattleScreen.phaseTime > 500) {
				BattleScreen.revealStep = 2;
				return;
			} else if(BattleScreen.phaseTime > 250) {
				BattleScreen.revealStep = 1;
				return;
			}
		} else if(BattleScreen.phase == 2) {
			if(BattleScreen.phaseTime > 750) {
				ShortArrays.advance(BattleScreen.effect, delta);
			}
			// After 6000 ms phase 3 starts and revealStep 0 hides every text line. The rest of
			// this update still runs the flash countdown.
			if(BattleScreen.phaseTime > 6000) {
				BattleScreen.setPhase(3);
				BattleScreen.revealStep = 0;
			}
			// flashDelay is 0 on entry from start, so the first flash fires on the first phase 2
			// update. After that, 320 ms of flash alternate with 1500 ms of waiting.
			if(BattleScreen.flashDelay == 0) {
				BattleScreen.flashTime = 320;
				BattleScreen.flashDelay = 1500;
			}
			int step = -delta;
			if(BattleScreen.flashTime != 0) {
				BattleScreen.flashTime += step;
				// The sign test clamps once the countdown passes 0. With flashTime 30 and delta 50
				// the sum is -20; 0 - (-20) is positive while step is negative, so flashTime
				// becomes 0.
				if((step & 0x80000000) != (0 - BattleScreen.flashTime & 0x80000000)) {
					BattleScreen.flashTime = 0;
				}
			}
			if(BattleScreen.flashTime == 0) {
				BattleScreen.flashDelay += step;
				if((step & 0x80000000) != (0 - BattleScreen.flashDelay & 0x80000000)) {
					BattleScreen.flashDelay = 0;
				}
			}
			return;
		} else if(BattleScreen.phase == 3) {
			// The radius grows 150 units per ms and reaches 153600 from 0 in 1024 ms. The offsets
			// are negated and the angle turns 6 per ms, so the actors spiral out mirrored through
			// their layout positions.
			int step = delta * 150;
			BattleScreen.distance += step;
			// Same overshoot clamp as the flash timers, here pinning the radius at 153600.
			if((step & 0x80000000) != (153600 - BattleScreen.distance & 0x80000000)) {
				BattleScreen.distance = 153600;
			}
			int scale = BattleScreen.distance >> 10;
			int angle = Trig.normalize(BattleScreen.phaseTime * 6);
			BattleScreen.topOffsetX = -Trig.sin(135 + angle) * scale;
			BattleScreen.topOffsetY = -Trig.cos(135 + angle) * scale;
			BattleScreen.bottomOffsetX = -Trig.sin(270 + angle) * scale;
			BattleScreen.bottomOffsetY = -Trig.cos(270 + angle) * scale;
			if(BattleScreen.distance == 153600) {
				BattleScreen.setPhase(4);
			}
			return;
		} else if(BattleScreen.phase == 4) {
			// Each wipe half grows by two thirds of delta; delta 60, for example, adds 40, so 716
			// is reached after about 1074 ms.
			int step = (delta << 1) / 3;
			BattleScreen.wipeFirst += step;
			if((step & 0x80000000) != (716 - BattleScreen.wipeFirst & 0x80000000)) {
				BattleScreen.wipeFirst = 716;
			}
			BattleScreen.wipeSecond += step;
			if((step & 0x80000000) != (716 - BattleScreen.wipeSecond & 0x80000000)) {
				BattleScreen.wipeSecond = 716;
			}
			// finished is set only once both halves are pinned at 716.
			if(BattleScreen.wipeFirst == 716 && BattleScreen.wipeSecond == 716) {
				BattleScreen.finished = true;
			}
		}
	}

	/**
	 * Must run before update and render. It resets the timers, effect and wipe, lays out
	 * positions, paints the background image and builds the message, then enters phase 0.
	 */
	public static final void start() {
		BattleScreen.finished = false;
		// Full radius, matching the factor 150 used for the offsets below, so phase 0 begins where
		// these offsets place the actors.
		BattleScreen.distance = 153600;
		BattleScreen.phaseTime = 0;
		BattleScreen.revealStep = 0;
		BattleScreen.flashDelay = 0;
		BattleScreen.flashTime = 0;
		ShortArrays.reset(BattleScreen.effect);
		ShortArrays.init(BattleScreen.effect);
		BattleScreen.effect[4] = 8;
		BattleScreen.layout();
		BattleScreen.topOffsetX = Trig.sin(135) * 150;
		BattleScreen.topOffsetY = Trig.cos(135) * 150;
		BattleScreen.bottomOffsetX = Trig.sin(270) * 150;
		BattleScreen.bottomOffsetY = Trig.cos(270) * 150;
		BattleScreen.wipeFirst = 0;
		BattleScreen.wipeSecond = 0;
		int width = GameScreen2.screenWidth;
		// Band height rounds up so six bands cover the screen: height 208 gives (208 + 5) / 6 =
		// 35, and 6 × 35 = 210.
		int band = (GameScreen2.screenHeight + 5) / 6;
		// The gradient goes into the shared background image, which drawBackground tiles. The last
		// three bands mirror the first three in reverse.
		Graphics graphics = GameScreen2.background.getGraphics();
		// Six vertical gradient bands drawn into the background image
		int top = 0;
		GameScreen.drawGradient(graphics, 16711680, 16744448, 0, width, top, band);
		top += band;
		GameScreen.drawGradient(graphics, 16744448, 16776960, 0, width, top, band);
		top += band;
		GameScreen.drawGradient(graphics, 16776960, 16777215, 0, width, top, band);
		top += band;
		GameScreen.drawGradient(graphics, 16777215, 16776960, 0, width, top, band);
		top += band;
		GameScreen.drawGradient(graphics, 16776960, 16744448, 0, width, top, band);
		top += band;
		GameScreen.drawGradient(graphics, 16744448, 16711680, 0, width, top, band);
		BattleScreen.buildMessage();
		BattleScreen.setPhase(0);
	}

	/**
	 * During a flash the screen gets a flat fill whenever flashTime % 160 is below 80. For
	 * example, 300 gives 140 and shows the image, while 200 gives 40 and shows the fill.
	 */
	public static final void drawBackground(Graphics graphics) {
		int width = GameScreen2.screenWidth;
		if(!(BattleScreen.flashTime == 0 || BattleScreen.flashTime % 160 >= 80)) {
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, width, GameScreen2.screenHeight);
			return;
		}
		int tileWidth = GameScreen2.background.getWidth();
		int x = 0;
		while(x < GameScreen2.screenWidth) {
			// Tiles repeat across the width only.
			graphics.drawImage(GameScreen2.background, x, 0, Graphics.TOP | Graphics.LEFT);
			x += tileWidth;
		}
	}

	/**
	 * Places both actors and their text from the units' attack ranges. The player sits at the
	 * top-left margin, and the opponent is inset from the bottom-right corner by margin plus its
	 * own range. For example, ranges 40 and 40 on a 176-wide screen give margin 10, topTextX 10 +
	 * 40 + 5 = 55, bottomX 126 and bottomTextX 121.
	 */
	public static final void layout() {
		Unit first = TurnController.player;
		Unit second = GameScreen.opponent;
		int firstRange = Unit.getAttackRange(first);
		int secondRange = Unit.getAttackRange(second);
		short margin = (short)(firstRange >> 2);
		BattleScreen.lineSpacing = (byte)(GameScreen2.lineHeight + 3);
		// Adds half again: lineHeight 14 gives 17, then 17 + 8 = 25.
		BattleScreen.lineSpacing += BattleScreen.lineSpacing >> 1;
		BattleScreen.topX = margin;
		BattleScreen.topY = margin;
		BattleScreen.bottomX = (short)(GameScreen2.screenWidth - (margin + secondRange));
		BattleScreen.bottomY = (short)(GameScreen2.screenHeight - (margin + secondRange));
		BattleScreen.topTextX = (short)(BattleScreen.topX + firstRange + firstRange / 8);
		BattleScreen.topTextY = BattleScreen.topY;
		BattleScreen.bottomTextX = (short)(BattleScreen.bottomX - secondRange / 8);
		BattleScreen.bottomTextY = BattleScreen.bottomY;
	}

	/**
	 * Every phase change goes through here, so phaseTime always counts from the start of the
	 * current phase.
	 */
	public static final void setPhase(int newPhase) {
		BattleScreen.phase = newPhase;
		BattleScreen.phaseTime = 0;
	}

	/**
	 * The message stays empty unless levelKind is 0 and levelIndex is below typeZeroCount; in that
	 * case render draws an empty string.
	 */
	public static final void buildMessage() {
		BattleScreen.message = "";
		if(GameScreen.levelKind == 0 && GameScreen.levelIndex < GameScreen.typeZeroCount) {
			BattleScreen.messageArgs[0] = Integer.toString(GameScreen.stepIndex);
			// The second argument is the level's step count minus retriesLeft.
			BattleScreen.messageArgs[1] = Integer.toString(GameScreen.stepTable[GameScreen.levelIndex] - GameController.retriesLeft);
			BattleScreen.messageArgs[2] = Integer.toString(GameController.knockoutWins);
			BattleScreen.message = TextResources.formatText(444, BattleScreen.messageArgs);
			BattleScreen.messageArgs[2] = BattleScreen.messageArgs[1] = BattleScreen.messageArgs[0] = null;
		}
	}
}
