package unnamed;

import com.canvas.BaseCanvas;
import com.sorrent.game.GameMIDletPunch;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas. Runs the game loop thread, draws the loader, the menus and
 * the soft key bar, and turns key and pointer events into game input.
 */
public final class GameScreen2 extends BaseCanvas implements Runnable {
    
    // Dirty regions for paint
    public int dirtyFlags = 14; // 2 = menu background, 4 = compact menu panel, 8 = title bar
    
    // Reference to the game
    private GameMIDletPunch midlet;
    
    // Game thread
    private volatile Thread gameThread = null;
    
    // Flags
    public boolean paused;
    public static boolean hiding;
    
    // Pictures
    public static Image background;
    
    // Screen size
    public static int screenWidth, screenHeight;
    public static int centerY;
    public static int centerX;
    public Font bodyFont = null;
    
    // States
    public int state = 0;
    public boolean busy;
    
    // Message
    private static int frameCounter = 0;
    public static String leftText;
    public static String rightText;
    public static int[][] viewBounds = new int[2][2];
    public static boolean yieldPending = false;
    public static long nextYieldTime = -1;
    
    // Loader
    public static int slotCount = 2;
    /**
     * This is sized once from slotCount at class load, so slotCount must not grow beyond its
     * length, or startLoading indexes past the end.
     */
    public static int[] frameDelays = new int[slotCount];
    public static int currentSlot = 0;
    public static int slotTicks = 0;
    public static int previousState;

    // The wrapped text
    public static String[] wrappedLines;
    
    // Scroll states: time, speed and acceleration per menu item
    public int[] scrollState = new int[60];
    
    
    
    // =========================================================================
    // Bar states
    // =========================================================================
    
    // Loading screen image
    public static Image progressBar = null;

    // Images
    public Image logo;

    
    
    // =========================================================================
    // Menu states
    // =========================================================================
    public int menuY;
    private int menuWidth;
    private int menuHeight;
    private int visibleRows;
    private int menuX;
    private int titleHeight;
    private String[] titleLines;
    public static int visibleLines = 3;
    public static int pageSize = 3;
    private Image scrollUpIcon, scrollDownIcon;
    private String menuItems[];
    public byte itemFlags[];
    private byte disabledCount;
    public int selectedIndex;
    public boolean menuVisible;
    private boolean textOnly;
    private int scrollOffset;

    
    // =========================================================================
    // Constants
    // =========================================================================
    
    // Layout
    public boolean compact = true;
    public int textAlign = 20;
    
    // Font
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, 
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    // =========================================================================
    // Slide states
    // =========================================================================
    
    public static int lineHeight;
    private int slideOffset = 0;
    private Font textFont;


	/**
	 * Creates the game screen and initializes the screen size values.
	 *
	 * @param midlet The MIDlet of the application.
	 */
	public GameScreen2(GameMIDletPunch midlet) {
		// Initialize display
		super();
		this.midlet = midlet;
		// Full screen mode is set before the size is read, so the sizes cover the whole display.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;

		// Initialize the clip rects
		GameScreen2.viewBounds[0][0] = 0;
		GameScreen2.viewBounds[0][1] = 0;
		GameScreen2.viewBounds[1][0] = GameScreen2.screenWidth;
		GameScreen2.viewBounds[1][1] = GameScreen2.screenHeight;
	}


	/**
	 * Called if the display is resized.
	 *
	 * @param width The new width of the display in pixels.
	 * @param height The new height of the display in pixels.
	 */
	public final void sizeChanged (int width, int height) {
		// Only the height is updated; the width and centerX keep their values from construction.
		GameScreen2.screenHeight = height;
		GameScreen2.centerY = GameScreen2.screenHeight >> 1;

		// Update the clip for the viewport
		GameScreen2.viewBounds[1][1] = GameScreen2.screenHeight;
	}

	/**
	 * Initializes the fonts.
	 */
	private void initFonts(Graphics graphics) {
		this.bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}


	// =========================================================================
	// Main game loop
	// =========================================================================

	/**
	 * Called when the thread starts.
	 */
	public final void run () {
		if (this.paused) return;

		// Initialize timers
		GameController.startTime = GameScreen.currentTime();
		Thread thread = Thread.currentThread();
		try {
			// Update loop
			while (thread == this.gameThread) {
				// Lift the input block once its time has passed
				if (GameController.startTime > GameMIDletPunch.inputBlockedUntil) {
					GameMIDletPunch.inputBlocked = false;
				}
				
				GameController.phase++;

				long frameStart = GameScreen.currentTime();
				
				// This runs before the paused check, because hideNotify pauses the game and the
				// interrupt must still be handled.
				if (GameScreen2.hiding) checkInterrupt();
				
				if (!this.paused) updateState();
				
				repaint();
				serviceRepaints();
				
				try {
					Thread.sleep(5); 
				}
				catch (Exception exception) {}

				// Request a short pause in paint every two seconds
				if (frameStart > GameScreen2.nextYieldTime) {
					GameScreen2.nextYieldTime = frameStart + 2000;
					GameScreen2.yieldPending = true;
				}
				
				// This is measured from the previous frame's start, so it covers that frame's
				// update, paint and sleeps.
				long elapsed = frameStart - GameController.startTime;

				// Make game and menu frames last at least 10 ms
				if ((state == 2 || state == 3) && elapsed < 10) {
					try {
						Thread.sleep(10 - elapsed);
						frameStart = GameScreen.currentTime();
						elapsed = frameStart - GameController.startTime;
					}
					catch (InterruptedException interruptedexception) {}
				}

				GameController.tickDelta = (int) elapsed;
				GameController.startTime = frameStart;

				// Check the MIDlet timeout
				if ((state == 2) && (GameController.state == 3) 
						&& GameController.loaded) {
					checkTimeout();
				}

				// Limit the tick length
				if (GameController.tickDelta > 200) {
					GameController.tickDelta = 200;
				}

				// Dirty regions  
				dirtyFlags |= 2|4|8;
			}
		}
		catch (Exception ex) {
		}
	}
	
	
	/**
	 * Update the state (depending on the app's state).
	 */
	private void updateState() {

		if (state == 1) {
			if (currentSlot >= frameDelays.length - 1)
				return;
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
			}
			slotTicks++;

			// Each tick sleeps at least 50 ms, and only slot 0 is ever waited on, since reaching
			// the last slot ends the loader. With delays {35, 17}, that is 36 ticks, at least 1.8
			// s; with quickLoad it is 2 ticks.
			if (slotTicks > frameDelays[currentSlot]) {
				slotTicks = 0;
				if (currentSlot < frameDelays.length - 1) {
					currentSlot++;
					if (currentSlot >= frameDelays.length - 1) {
						midlet.onLoaderDone();
						repaint();
						serviceRepaints();
						return;
					}
				}
			}

		} else if (state == 2 || state == 3 || state == 6){
			if (state == 2) {
				if (GameController.loaded) {
					GameController.updateFrame();
					/* Check the timeout value */
					checkTimeout();

					GameScreen2.frameCounter++;
					if (GameScreen2.frameCounter != 19)
						return;
					GameScreen2.frameCounter = 0;
				} else {
					return;
				}
			} else {
				if (state == 6) {
					if (busy) return;
					Credits.update(GameController.tickDelta);
					repaint();
					if (Credits.time == 3250) {
						Credits.stop();
						startLoading();
					}
				} else {
					/* Menu animations */
					updateScroll();
				}
			}	
		}
	}
	
	
	/**
	 * Handles the application being interrupted (hidden).
	 */
	private void checkInterrupt() {
		hiding = false;
		GameController.pressedKeys = GameController.heldKeys = GameController.releasedKeys = 0;

		if (state == 8)
			return; //Already interrupted
		GameMIDletPunch.onInterrupt();
		
		if (state == 2) {
			// During play an interrupt switches to screen 25 instead of showing the message.
			midlet.setScreen(25);
			return;
		}
		
		if (TextResources.footerText != null) {
			GameController.pressedKeys = GameController.heldKeys = GameController.releasedKeys = 0;
			previousState = state;
			state = 8;
		}
	}

	/**
	 * Checks whether the last tick took longer than the MIDlet allows.
	 */
	private void checkTimeout() {

		// Check the timeout
		if ((GameMIDletPunch.maxTickDelta > 0) && (GameController.tickDelta > GameMIDletPunch.maxTickDelta)) {
			hiding = false;
			midlet.setScreen(25);
		}
	}
	
	

	/**
	 * Draw the application messages.
	 */
	private static void drawMessage(Graphics graphics) {
		// Draw the background
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0x0676C2);
		graphics.fillRect(0, 0, screenWidth, screenHeight);

		// Initialize the font
		graphics.setFont(defaultFont);
		graphics.setColor(0xB6D9F0);

		int y;
		if (wrappedLines == null) {
			// Wrap the message, it is drawn on the next paint
			wrappedLines = wrapText(TextResources.footerText, screenWidth - 12, defaultFont);
		} else {
			// The first line sits (n − 1) line heights above the centre. For example, 3 lines of
			// 12 px start at centerY − 24.
			y = centerY - (lineHeight * (wrappedLines.length - 1));
			for (int i = 0; i < wrappedLines.length; i++) {
				graphics.drawString(wrappedLines[i], centerX, y, Graphics.HCENTER
						| Graphics.TOP);
				y += lineHeight;
			}
		}
	}

	public final void updateScroll() {
		int dirty = 2;
		if (compact) dirty = 4;
		//Scroll menu items
		for (int i = scrollState.length - 3; i > -1; i -= 3) {
			int passedTime;
			if ((passedTime = scrollState[i + 0]) > 0) {
				dirtyFlags |= dirty;
				// Valid animation, update the local time
				if ((passedTime -= GameController.tickDelta) < 0) passedTime = 0;
				scrollState[i + 0] = passedTime;
			}
		}
		
		// Update menu animated
		if (isMenuActive() && !compact && GameMIDletPunch.menuActor != null) {
			dirtyFlags |= dirty;
			Unit.tick(GameMIDletPunch.menuActor, GameController.tickDelta);
		}
		// Update the title bar
		if (!compact && (GameMIDletPunch.titleScroll > -1)) {
			dirtyFlags |= 8;
			ImageLoader.get(308, 0).getWidth();
			// The title scrolls 330 px about every 8.2 s. For example, a 50 ms tick gives
			// 330·50>>13 = 2 px.
			int offset = (330 * GameController.tickDelta) >> 13;
			int end = GameMIDletPunch.titleScroll += offset;
			while (end > 330) end = (GameMIDletPunch.titleScroll -= 330);
		}
		//Repaint when needed
		if (dirtyFlags != 0) {
			repaint();
		}
	}

	/**
	 * Pauses the game.
	 */
	public final void pause() {
		// Key bits are cleared so no key stays held after the pause.
		GameController.pressedKeys = 0;
		GameController.heldKeys = 0;
		GameController.releasedKeys = 0;
		this.paused = true;
	}

	/**
	 * Resumes the game.
	 */
	public final void resume() {
		this.paused = false;
	}

	/**
	 * Starts the game thread if it is not running yet, and resumes the game.
	 */
	public final void start() {
		this.paused = false;
		GameController.startTime = GameScreen.currentTime();
		if (this.gameThread == null) {
			this.paused = false;
			// The thread runs GameController.screen, but run() keeps looping only while the
			// current thread equals this.gameThread. So GameController.screen must be this
			// instance, or the loop exits at once.
			this.gameThread = new Thread(GameController.screen);
			this.gameThread.setPriority(Thread.MIN_PRIORITY);
			this.gameThread.start();
		}
	}
	
	/**
	 * Draws the screen.
	 */
	public final void paint (Graphics g) {
		try {
			drawScreen(g);
			if (state == 8) drawMessage(g);
			
		} catch (Exception ex) {
		}
	}
	

	/**
	 * Draws the screen.
	 *
	 * @param g The game graphics object.
	 */
	public final void drawScreen (Graphics g) {
		try {
			// Initialize the fonts in first run
			if (this.bodyFont == null) initFonts(g);

			if (state == 2) {
				g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				drawGameBackground(g);
			} else {
				//LOADER
				if (state == 1) {
					drawFrame(g);
					return;
				}
				else {
					if (state == 4) {
						try {
							if (logo == null) {
								logo = Image.createImage("/logo.png");
							}
						}
						catch (IOException e) {}

						g.setColor(0);
						g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

						if (GameScreen2.progressBar == null) {
							GameScreen2.progressBar = ImageLoader.get(2, 0);
						}
						if (progressBar != null) {
							progressBar.getWidth();
							int bgHeight = progressBar.getHeight();
							int startY = ((screenHeight + bgHeight) >> 1) + 10;

							g.drawImage(logo, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
							GameMIDletPunch.drawProgressBar(g, 
									10, startY + 90, 
									screenWidth - 20, 3, 
									(GameMIDletPunch.loadProgress * (GameScreen2.screenWidth - 20)) / GameMIDletPunch.loadTotal, "");
						}
						return;
					} else {
						if (state == 3) {
							// Draw the menu
							drawMenu(g);
						} else {
							if (state == 6) {
								g.setColor(0);
								g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
								try {
									Credits.draw(g);
								} catch (Exception ex) {}
							}
						}
					}
				}
			}
			
			// Draw the soft key bar
			g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			int barX = 0;
			int barW = screenWidth - barX;
			int barY = screenHeight - 23;

			if (this.midlet.currentScreen == 24) // Slide the bar out of the screen
			{
				// The bar stays for 20 paints, then moves down one pixel per paint until it is
				// below the screen, about 44 paints in all.
				barY = screenHeight - 23;
				if (slideOffset > 20)
					barY += slideOffset - 20;
				if (barY <= screenHeight) {
					slideOffset += 1;
					Hud.dirtyMask |= 32 | 64 | 128;
				}
			}
			if (barY < screenHeight) {
				g.setClip(barX, barY, barW, 23);
				// Empty texts skip the bar fill. A null text also skips drawing.
				String leftText = GameScreen2.leftText;
				String rightText = GameScreen2.rightText;
				if ((leftText != null && !leftText.equals(""))
						|| (rightText != null && !rightText.equals(""))) {
					g.setColor(0xFFAA00);
					g.fillRect(0, (barY + 1), screenWidth, 23);
				}
				if (leftText != null) {
					g.setFont(this.textFont);

					int x = 3;
					// This centres the text in the 23 px bar. For example, lineHeight 13 gives an
					// offset of 1 + 5 = 6.
					int y = barY + 1 + ((23 - lineHeight) >> 1);
					g.setColor(0x000000);
					// A black copy one pixel down and right acts as a shadow under the white text.
					g.drawString(leftText, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
					g.setColor(0xffffff);
					g.drawString(leftText, x, y, Graphics.LEFT | Graphics.TOP);
				}

				if (rightText != null) {
					g.setFont(this.textFont);

					int x = screenWidth - 3;
					int y = barY + 1 + ((23 - lineHeight) >> 1);
					g.setColor(0x000000);
					g.drawString(rightText, x + 1, y + 1, Graphics.RIGHT | Graphics.TOP);
					g.setColor(0xffffff);
					g.drawString(rightText, x, y, Graphics.RIGHT | Graphics.TOP);
				}
			}
		} catch (NullPointerException nullpointerexception) {
			nullpointerexception.printStackTrace();
		}
		
		// Give other threads a short time slice
		if (GameScreen2.yieldPending) {
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {}

			GameScreen2.yieldPending = false;
		}
	}

	/**
	 * Draw the game as background.
	 *
	 * @param g The game graphics object.
	 */
	public final void drawGameBackground (Graphics g) {
		try {
			if (GameController.active || (GameController.state == -1)
					|| (GameController.state == 20)) {
				g.setColor(0);
				g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			} else  {
				GameScreen.drawGame(g);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Resets the screen to the menu state.
	 */
	public final void reset() {
		this.paused = false;
		// Controller state -1 makes drawGameBackground clear the game area to black.
		GameController.state = -1;
		this.state = 3;
		this.dirtyFlags = 14; //dirty
	}

	/**
	 * Callback when the MIDP application is hidden (sent to the
	 * background).
	 */
	public final void hideNotify() {
		hiding = true;
		pause();
	}

	/**
	 * Callback when the MIDP application is shown.
	 */
	public final void showNotify() {
		if (GameScreen.isValid()) return;
		
		// Resume the Game
		resume();
	}

	/**
	 * Checks and clears pressed keys.
	 * 
	 * @param keyCodes the key bits to check
	 * 
	 * @return true if one of the keys was pressed
	 */
	public static final boolean consumeInput (int keyCodes) {
		if ((GameController.pressedKeys & keyCodes) != 0) {
			// This clears all pressed bits, not only the ones checked.
			GameController.pressedKeys = 0;
			return true;
		}
		return false;
	}

	/**
	 * Callback when a key is pressed.
	 * @param keyCode The keycode of the key.
	 */
	public final void onKeyPressed(int keyCode) {
		if (GameController.active) {
			return;
		}

		if (state == 2 && GameScreen.gameState == 12) { 
			return;
		}
		
		// Map the clear key to a soft key
		if (keyCode == -8) {
			if (GameMIDletPunch.remapClearKey) {
				if (GameMIDletPunch.softKeysSwapped) {
					keyCode = -6;
				} else {
					keyCode = -7;
				}
			}
		}

		if (GameMIDletPunch.inputBlocked) {
			return;
		}

		if (state == 4) {
			return;
		}
		if (state == 2) {
			if (paused)
				return;
			// Key bits are changed under the lock shared with the game update.
			synchronized (GameController.lock) {
				int action = keyCode;
				try {
					// getGameAction throws for codes it does not know. The raw key code is then
					// used as the action.
					action = this.getGameAction(keyCode);
				} catch (Exception ex) {
				}
				switch (action) {
					case Canvas.UP:
						GameController.pressedKeys |= 1;
						GameController.heldKeys |= 1;
						break;
					case Canvas.LEFT:
						GameController.pressedKeys |= 4;
						GameController.heldKeys |= 4;
						break;
					case Canvas.RIGHT:
						GameController.pressedKeys |= 8;
						GameController.heldKeys |= 8;
						break;
					case Canvas.DOWN:
						GameController.pressedKeys |= 2;
						GameController.heldKeys |= 2;
						break;
					case Canvas.FIRE:
						GameController.pressedKeys |= 16;
						GameController.heldKeys |= 16;
						break;
				}

				// Number keys map to bits 5 to 14
				if (keyCode >= '0' && keyCode <= '9') {
					// '0'..'9' map to bits 5 to 14: '0' is 32 and '9' is 16384. Bits 0 to 4 are
					// the directions and FIRE; '#' and '*' use bits 15 and 16.
					int j = 1 << (5 + keyCode - '0');
					GameController.pressedKeys |= j;
					GameController.heldKeys |= j;
					// A number key returns before the soft key switch below.
					return;
				}

				switch (keyCode) {
					case -6:
					case -7:
						this.onAction(keyCode);
						break;
					case '#':
						GameController.pressedKeys |= 32768;
						GameController.heldKeys |= 32768;
						break;
					case '*':
						GameController.pressedKeys |= 65536;
						GameController.heldKeys |= 65536;
						break;
				}
				return;
			}
		}

		if (this.state == 3) {
			this.onAction(keyCode);
			return;
		}

		//If a message was displayed, leave the state
		if (state == 8) {
			state = previousState;
			resume();
			return;
		}
	}
	
	/**
	 * Callback when a key is released.
	 *
	 * @param keyCode The keycode of the key.
	 */
	public final void onKeyReleased (int keyCode) {

		if (state == 2) {
			synchronized (GameController.lock) {
				int action = keyCode;
				try {
					action = this.getGameAction(keyCode);
				} catch (Exception ex) {
				}
				switch (action) {
					case Canvas.UP:
						GameController.releasedKeys |= 1;
						GameController.heldKeys &= ~1;
						break;
					case Canvas.LEFT:
						GameController.releasedKeys |= 4;
						GameController.heldKeys &= ~4;
						break;
					case Canvas.RIGHT:
						GameController.releasedKeys |= 8;
						GameController.heldKeys &= ~8;
						break;
					case Canvas.DOWN:
						GameController.releasedKeys |= 2;
						GameController.heldKeys &= ~2;
						break;
					case Canvas.FIRE:
						GameController.releasedKeys |= 16;
						GameController.heldKeys &= ~16;
						break;
				}

				// Number keys map to bits 5 to 14
				if (keyCode >= '0' && keyCode <= '9') {
					int j = 1 << (5 + keyCode - '0');
					GameController.releasedKeys |= j;
					GameController.heldKeys &= ~j;
					return;
				}

				switch (keyCode) {
					case '#':
						GameController.releasedKeys |= 32768;
						GameController.heldKeys &= ~32768;
						break;
					case '*':
						GameController.releasedKeys |= 65536;
						GameController.heldKeys &= ~65536;
						break;
				}
				return;
			}
		}
	}

	/**
	 * Callback when a key is repeated.
	 * @param keyCode The keycode of the key.
	 */
	public final void onKeyRepeated (int keyCode) { }


	/**
	 * Maps a tap to a soft key (bottom corners) or to a number key (3x3 grid).
	 */
	public final void pointerPressed(int x, int y) {
		// Taps in the bottom 23 px go to the soft keys only in the outer thirds. A tap in the
		// middle of the bar falls to the grid and gives '8'. Taps at x or y 0 are ignored.
		if (x > 0 && x <= (screenWidth / 3) && y > (screenHeight - 23) && y < screenHeight) {
			onKeyPressed(-6);
		} else if (x >= (screenWidth * 2 / 3) && x <= (screenWidth) && y > (screenHeight - 23) && y < screenHeight) {
			onKeyPressed(-7);
		} else if ((x > 0) && (x <= (screenWidth / 3))) {
			if ((y > 0) && (y <= (screenHeight / 3))) {
				onKeyPressed('1');
			} else if ((y > (screenHeight / 3))	&& (y <= (screenHeight * 2 / 3))) {
				onKeyPressed('4');
			} else if ((y > (screenHeight * 2 / 3)) && (y < (screenHeight))) {
				onKeyPressed('7');
			}
		} else if ((x > (screenWidth / 3)) && (x <= (screenWidth * 2 / 3))) {
			if ((y > 0) && (y <= (screenHeight / 3))) {
				onKeyPressed('2');
			} else if ((y > (screenHeight / 3))	&& (y <= (screenHeight * 2 / 3))) {
				onKeyPressed('5');
			} else if ((y > (screenHeight * 2 / 3)) && (y < (screenHeight))) {
				onKeyPressed('8');
			}
		} else if ((x > (screenWidth * 2 / 3)) && (x < (screenWidth))) {
			if ((y > 0) && (y <= (screenHeight / 3))) {
				onKeyPressed('3');
			} else if ((y > (screenHeight / 3))	&& (y <= (screenHeight * 2 / 3))) {
				onKeyPressed('6');
			} else if ((y > (screenHeight * 2 / 3)) && (y < (screenHeight))) {
				onKeyPressed('9');
			}
		}
	}

	/**
	 * Clears the key states when the pointer is released.
	 */
	public final void pointerReleased(int x, int y) {
		if (GameScreen.isValid()) return;
		
		GameController.pressedKeys = GameController.heldKeys = GameController.releasedKeys = 0;
	}


	/**
	 * Starts the loader.
	 */
	public final void startLoading() {
		clearTexts();
		// Initialize the slot wait times
		for (int i = 0; i < GameScreen2.slotCount; i++) {
			if (GameMIDletPunch.quickLoad) {
				GameScreen2.frameDelays[i] = 1;
			} else {
				GameScreen2.frameDelays[i] = 35 / (i + 1);
			}
		}

		// Start the loading process
		state = 1;
	}

	/**
	 * Starts the credits screen.
	 */
	public final void startCredits() {
		state = 6;
		clearTexts();
		
		if (GameMIDletPunch.options[0]) GameMIDletPunch.playSound(131073);
	}

	/**
	 * Draws the loader or the menu background.
	 */
	public final void drawFrame (Graphics g) {
		if (state == 1) {
			int bgWidth = background.getWidth();
			int x = 0;
			while (x < GameScreen2.screenWidth) {
				g.drawImage(background, x, 0, Graphics.LEFT | Graphics.TOP);
				x += bgWidth;
			}
			g.drawImage(ImageLoader.get(307, 0), GameScreen2.centerX,
					GameScreen2.centerY, Graphics.HCENTER | Graphics.VCENTER);
			return ;
		}
		// Title bar with scrolling icons
		if (!compact && (this.dirtyFlags & 8) != 0) {
			g.setColor(0x0676C2);
			g.fillRect(0, 0, GameScreen2.screenWidth, this.menuY);

			int x = 0;
			Image image;
			image = ImageLoader.get(308, 0);
			x = (image.getWidth() >> 1);
			int y = ((this.menuY - 41) >> 1);

			g.setColor(0xFFAA00);
			g.fillRect(x, y, (GameScreen2.screenWidth - x), 2);
			g.fillRect(x, (y + 39), (GameScreen2.screenWidth - x), 2);
			
			int iconX, imageId;
			if (GameMIDletPunch.titleScroll > -1) {
				for (int j = 0; j < 6; j++) {
					imageId = 309 + j;
					// Six icons 55 px apart fill exactly the 330 px cycle, so the wrapped position
					// repeats without a gap.
					iconX = GameMIDletPunch.titleScroll + (55 * j);
					while (iconX > 330) {
						iconX -= 330;
					}
					// Icons are placed from the right edge, moving leftwards as titleScroll grows.
					// Any icon at or left of the edge image's midpoint is skipped.
					iconX = (GameScreen2.screenWidth + 27) - iconX;
					Image icon = ImageLoader.get(imageId, 0);
					if (iconX > x) {
						g.drawImage(icon, iconX, y + 39, Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
			}
			g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		if ((dirtyFlags & 2) != 0) {
			if (compact) {
				// The compact panel must be redrawn whenever the game behind it is redrawn.
				dirtyFlags |= 4;
				GameScreen.needRedraw = true;
				drawGameBackground(g);
				g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				g.setColor(0);
				// Every odd row is darkened to dim the game behind the compact menu.
				for (int y = 1; y < GameScreen2.screenHeight; y += 2) {
					g.drawLine(0, y, GameScreen2.screenWidth, y);
				}
			} else {
				int bgWidth = background.getWidth();
				int x = 0;
				while (x < GameScreen2.screenWidth) {
					g.drawImage(background, x, this.menuY, Graphics.LEFT | Graphics.TOP);
					x += bgWidth;
				}
				g.drawImage(ImageLoader.get(307, 53), GameScreen2.centerX,
						this.menuY + (this.menuHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
				if (isMenuActive() && GameMIDletPunch.menuActor != null) {
					ActorRenderer.draw(GameMIDletPunch.menuActor, g, 0, 0);
				}
			}
		}

		// Draw the compact menu background
		if (((this.dirtyFlags & 4) != 0) && compact) {
			g.setColor(0x01345F);
			g.fillRect(0, this.menuY, this.menuWidth, this.menuHeight);
			g.setColor(0xFFAA00);
			g.fillRect(0, this.menuY - 2, this.menuWidth, 2);
			g.fillRect(0, this.menuY + this.menuHeight, this.menuWidth, 2);
		}
		// Flags are cleared after each draw. The run loop sets 2, 4 and 8 again every frame.
		dirtyFlags = 0;
	}

	/**
	 * Draw the menu screen.
	 */
	public final void drawMenu (Graphics g) {
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

		//Draw the bg first
		drawFrame(g);
		if (menuVisible && (dirtyFlags != 8)) {
			drawMenuItems(g);
		}
	}

	/**
	 * Handles a key in the menu.
	 */
	public final void onAction(int key) {
		int action = 0;
		if (this.midlet.currentScreen == 45) return;
		if (state == 1) return ;
		
		action = key;
		try {
			action = this.getGameAction(key);
		}
		catch (Exception ex) {
		}

		if (moveSelection(key, action)) {
			if (compact) {
				dirtyFlags |= 4;
			} else {
				dirtyFlags |= 2;
			}
			repaint();
		}
	}

	
	// =========================================================================
	// Menu functionality
	// =========================================================================

	/**
	 * @return <code>true</code> if a selectable menu is shown;
	 * <code>false</code> otherwise.
	 */
	public final boolean isMenuActive () {
		if (this.menuVisible && !this.textOnly) {
			return true;
		}
		return false;
	}
        

	/**
	 * Shows a text instead of a menu.
	 */
	public final void showMessage(String header, String item) {
		if (GameScreen.isValid()) return;
		
		// "+" binds tighter than "<<", so this subtracts (menuX + 3)·2. With menuX 3, the text
		// width is screenWidth − 27.
		showMenu(header, wrapText(item, screenWidth - (menuX + 3 << 1) - 15, defaultFont), true, false);
		menuVisible = true;
		textOnly = true;
		itemFlags = null;
	}

	/**
	 * Shows the menu layer.
	 */
	public final void showMenu (String header, String items[], 
			boolean mode, boolean animate) {
		showMenuItems(header, items, null, mode, animate);
	}

	/**
	 * Shows the menu layer with selectable choices.
	 */
	public final void showMenuItems (String title, String items[], 
			byte itemFlags[], boolean mode, boolean animate) {
		int i = 0;
		int h = lineHeight + 3;
		titleHeight = 0;
		titleLines = null;
		
		//Calculate the size of the title
		if (title != null) {
			int width = screenWidth;
			Image image = ImageLoader.get(305, 0);
			int imgW = image.getWidth();
			width -= (imgW << 1);
			int imgH = image.getHeight();
			titleLines = wrapText(title, width, defaultFont);
			titleHeight = titleLines.length * h;
			// The title is at least as tall as the side image, plus one pixel.
			if (imgH > titleHeight) {
				titleHeight = imgH;
			}
			titleHeight += 1;
		}

		this.menuItems = items;
		this.itemFlags = itemFlags;
		menuVisible = true;
		textOnly = mode;
		int height = this.menuHeight - 6;
		
		if (titleHeight > 0) {
			height -= titleHeight + 3;
		}
		
		// Rows that fit into the menu
		visibleRows = (height / h);
		int active = 0;
		i = menuItems.length;
		if (this.itemFlags == null) {
			active = i;
		} else {
			while (--i >= 0) {
				// Flag bit 2 hides an item; bit 1 (used when drawing) only dims it.
				if ((this.itemFlags[i] & 2) == 0) {
					active++;
				}
			}
		}
		// Number of hidden items
		disabledCount = (byte) (menuItems.length - active);
		
		// Leave room for the scroll icon if not all items fit
		if (visibleRows < (menuItems.length - disabledCount)) {
			// scrollUpIcon must already be loaded by loadResources whenever the items need more
			// than one page.
			visibleRows = ((height - (scrollUpIcon.getHeight() + 1)) / h);
		}
		pageSize = (visibleLines = visibleRows);

		// Slide the items in
		if (animate) {
			int slideSpeed = (GameScreen2.screenWidth << 10);
			for (i = (items.length - 1); i > -1; i--) {
				// scrollState holds three ints per item (time, speed, acceleration), so an item at
				// index 20 or above would run past its 60 slots.
				scrollState[i * 3 + 2] = 0;
				
				long w = defaultFont.stringWidth(items[i]) / 3
						+ centerX;
				// This slides the item in from the left at screenWidth px/s. Duration ≈
				// w·1024/screenWidth ms, so it starts about w px left of its place. With
				// screenWidth 240 and w 150, it takes about 640 ms and starts about 153 px to the
				// left.
				long duration = (w << 20) / slideSpeed;
				scrollState[i * 3 + 1] = -slideSpeed;
				scrollState[i * 3 + 0] = (int) duration;
			}
		}
	}
	

	/**
	 * Sets the menu layout.
	 *
	 * @param compact Whether to use the compact menu layout.
	 */
	public final void setLayout(boolean compact) {
		this.compact = compact;
		
		// Reset the menu selection to the first shown item
		this.selectedIndex = 0;
		this.scrollOffset = 0;
		if (itemFlags != null) 
			while ((itemFlags[this.selectedIndex] & 2) != 0) 
				scrollOffset = ++selectedIndex;
		
		// Set the menu variables
		this.menuX = 3;
		this.menuY = 3;
		this.menuWidth = GameScreen2.screenWidth;

		if (compact) {
			// The compact menu takes the middle half of the screen: on a 320 px screen, y 80 and
			// height 160.
			this.menuY = (GameScreen2.screenHeight >> 2);
			this.menuHeight = (GameScreen2.screenHeight >> 1);
		} else {
			this.menuY = ImageLoader.get(308, 0).getHeight();
			// The full layout sits below the title image and leaves 23 px for the soft key bar.
			this.menuHeight = GameScreen2.screenHeight - this.menuY - 23;
		}

		this.dirtyFlags |= 2;
	}

	/**
	 * @return the selected menu item.
	 */
	public final String currentItem() {
		return this.menuItems[this.selectedIndex];
	}

	/**
	 * Moves the selection in the current menu.
	 *
	 * @return <code>true</code> if the menu has to be redrawn.
	 */
	public final boolean moveSelection(int key, int action) {
		boolean dirty = true;
		boolean realKey = false;
		int lastVisible = visibleRows;
		int currentItem = selectedIndex;
		int nextItem = selectedIndex;

		//Reset the keys
		GameController.pressedKeys = GameController.releasedKeys = 0;
		switch (key) {
			case -7:
			case -6:
				realKey = true;
				break;
			default:
				break;
		}

		switch (action) {
			case Canvas.UP:
				if (textOnly) {
					scrollOffset -= 1;
					if (scrollOffset < 0) {
						scrollOffset = 0;
					}
					break;
				}
				// Skip hidden items
				while (--nextItem > 0) {
					if ((itemFlags == null) || ((itemFlags[nextItem] & 2) == 0)) {
						break;
					}
				}

				if ((nextItem < 0) || ((itemFlags != null) && ((itemFlags[nextItem] & 2) != 0))) {
					nextItem = selectedIndex;
				} else {
					selectedIndex = nextItem;
				}
				if (scrollOffset > selectedIndex) {
					scrollOffset = selectedIndex;
				}
				break;
			case Canvas.DOWN: {
				if (textOnly) {
					scrollOffset++;
					// The offset stays at or below length − visibleRows. For example, 10 lines
					// with 4 visible allow offsets 0 to 6.
					if (scrollOffset >= (menuItems.length - lastVisible + 1)) {
						scrollOffset--;
					}
					break;
				}
				int endIndex = menuItems.length;
				// Skip hidden items
				do {
					nextItem++;
				} while (nextItem < endIndex - 1 && itemFlags != null && (itemFlags[nextItem] & 2) != 0);
				if (nextItem < endIndex && (itemFlags == null || (itemFlags[nextItem] & 2) == 0)) {
					selectedIndex = nextItem;
				} else {
					nextItem = selectedIndex;
				}
				// Scroll until the selection is on the page
				int last;
				// This counts only shown items from scrollOffset and advances the page until the
				// selection falls inside it.
				do {
					int shown = 0;
					for (last = scrollOffset; last < endIndex && shown < visibleLines; ++last) {
						if (itemFlags == null || (itemFlags[last] & 2) == 0) {
							++shown;
						}
					}
					if (last <= selectedIndex) {
						++scrollOffset;
					}
				} while (last <= selectedIndex);
				break;
			}
			case Canvas.FIRE:
				realKey = true;
				// Menu FIRE uses bit 17, so it never collides with the game key bits.
				GameController.pressedKeys |= (1 << 17);
				GameController.heldKeys |= (1 << 17);
				dirty = false;
				break;
			default:
				dirty = false;
				break;
		}

		int flags;
		long passed;
		if (currentItem != nextItem) {
			// Slide out the old item
			if ((passed = scrollState[currentItem * 3 + 0]) > 0L) {
				long speed = scrollState[currentItem * 3 + 1];
				// This is the old item's current offset, using the same v·t + a·t²/2 formula as
				// the drawing code.
				long accelPart = passed * (passed * scrollState[currentItem * 3 + 2] / 1000L) / 2000L;
				long end = accelPart + (passed * speed) / 1000L;
				long velocity = GameScreen2.screenWidth << 10;
				if (end < 0L) {
					velocity = -(GameScreen2.screenWidth << 10);
				}
				scrollState[currentItem * 3 + 1] = (int) velocity;
				// The old item returns from that offset at a constant screenWidth px/s. The sign
				// of the velocity follows the offset, so the time stays positive. Shifting by 10
				// here stands in for multiplying by 1000.
				scrollState[currentItem * 3 + 0] = (int) ((end << 10) / velocity);
				scrollState[currentItem * 3 + 2] = 0;
			}
			// Animate the new item
			scrollState[nextItem * 3 + 0] = 500;
			// This plays a bump on the new item: 2·screenWidth px/s, slowed by 8·screenWidth
			// px/s², over 500 ms. Its offset is 0 at 500 ms, peaks at a quarter of the width at
			// 250 ms, and returns to 0 at 0 ms. On a 240 px screen the peak is 60 px.
			scrollState[nextItem * 3 + 1] = GameScreen2.screenWidth << 11;
			scrollState[nextItem * 3 + 2] = -((GameScreen2.screenWidth << 11) << 2);
			flags = 2;
			if (compact) {
				flags = 4;
			}
			dirtyFlags |= flags;
		}
		if (realKey) {
			// Soft keys and FIRE go to the MIDlet, and the menu is not redrawn here.
			midlet.onMenuKey(key);
			dirty = false;
		}

		return dirty;
	}

	/**
	 * Loads the resources needed by the menu layer.
	 */
	public final void loadResources() {
		GameScreen2.lineHeight = GameScreen2.defaultFont.getHeight();
		setLayout(false);
	
		textFont = defaultFont;
		
		//Initialize the scroll icons
		scrollUpIcon = ImageLoader.get(302, 0);
		ImageLoader.commit(1, 302);
		scrollDownIcon = ImageLoader.get(303, 0);
		ImageLoader.commit(1, 303);
	}

	/**
	 * Draws the menu items.
	 *
	 * @param graphics The game graphics object.
	 */
	private void drawMenuItems(Graphics graphics) {
		if (GameScreen.isValid()) return;
		graphics.setFont(defaultFont);
		graphics.setClip(this.menuX, this.menuY, this.menuWidth, this.menuHeight);
		int top = this.menuY;
		int firstVisibleIndex = this.scrollOffset;
		int left = this.menuX;
		if (this.compact) {
			top += 0;
		}
		int stringH = lineHeight + 3;
		if (this.titleLines != null) {
			graphics.setColor(0xFFEB00);
			int count = this.titleLines.length;
			int titleTextY = top + 1 + ((this.titleHeight - count * lineHeight) >> 1) + 1;
			int maxLineW = 0;
			for (int i = 0; i < count; ++i) {
				int lineW = defaultFont.stringWidth(this.titleLines[i]);
				if (lineW > maxLineW) {
					maxLineW = lineW;
				}
			}
			int titleLeftX = (screenWidth - maxLineW) >> 1;
			int arrowY = top + ((this.titleHeight + 1) >> 1);
			Image titleLeft = ImageLoader.get(305, 0);
			int inset = titleLeft.getWidth() >> 2;
			graphics.drawImage(titleLeft, titleLeftX + inset, arrowY, Graphics.RIGHT | Graphics.VCENTER);
			int titleRightX = (screenWidth + maxLineW) >> 1;
			graphics.drawImage(ImageLoader.get(306, 0), titleRightX - inset, arrowY, Graphics.LEFT | Graphics.VCENTER);
			for (int i = 0; i < count; ++i) {
				graphics.drawString(this.titleLines[i], screenWidth >> 1, titleTextY, Graphics.HCENTER | Graphics.TOP);
				titleTextY += stringH;
			}
			top += this.titleHeight + 3;
		}
		int itemY = top + 1;
		int enabledCount = this.menuItems.length - this.disabledCount;
		int freeHeight = this.menuHeight - (itemY - this.menuY);
		if (this.isMenuActive()) {
			int rows = enabledCount;
			if (enabledCount > visibleLines) {
				rows = visibleLines;
				freeHeight -= this.scrollUpIcon.getHeight() + 1;
			}
			if (this.scrollOffset > 0) {
				// The up and down icons sit side by side at the bottom centre of the menu.
				graphics.drawImage(this.scrollUpIcon, screenWidth >> 1, this.menuY + this.menuHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
			}
			graphics.setColor(0xB6D9F0);
			int first = this.scrollOffset;
			int itemsShown = first;
			int x = screenWidth >> 2;
			// textAlign bits: 1 centres items horizontally, 2 centres them vertically, 4 shifts
			// the selected item right by a sixteenth of the width. The default 20 uses only bit 4.
			if ((this.textAlign & 2) == 2) {
				int space = freeHeight;
				if (enabledCount > visibleLines) {
					space -= this.scrollDownIcon.getHeight() + 1;
				}
				itemY += (space - rows * stringH) >> 1;
			}
			// Hidden items above the page are not counted
			if (this.itemFlags != null) {
				for (int i = 0; i < first; ++i) {
					if ((this.itemFlags[i] & 2) != 0) {
						--itemsShown;
					}
				}
			}
			int row = 0;
			while (row < visibleLines && first + row <= this.menuItems.length - 1) {
				boolean dimmed = false;
				drawRow: {
					if (this.itemFlags != null) {
						if ((this.itemFlags[first + row] & 2) != 0) {
							// Skip a run of hidden items
							while (first + row < this.menuItems.length && (this.itemFlags[first + row] & 2) != 0) {
								++first;
							}
							--row;
							--itemsShown;
							break drawRow;
						}
						if ((this.itemFlags[first + row] & 1) != 0) {
							dimmed = true;
						}
					}
					int index = first + row;
					long time = scrollState[index * 3 + 0];
					if ((this.textAlign & 1) == 1) {
						x = (screenWidth - defaultFont.stringWidth(this.menuItems[index])) >> 1;
					}
					if (index == this.selectedIndex) {
						int arrowX = x - (screenWidth >> 4);
						if ((this.textAlign & 4) == 4) {
							x += screenWidth >> 4;
						}
						if (!dimmed) {
							graphics.setColor(0xFFEB00);
						}
						long delay;
						if (scrollState[index * 3 + 1] > 0L && (delay = time - 250L) > 0L) {
							// Slide the arrow in after a short delay
							int arrowSpeed = (screenWidth >> 1) * 1000;
							long decel = delay * (arrowSpeed << 2) / 1000L;
							// The arrow moves only during the first 250 ms of a bump with positive
							// speed, and it eases back to its rest place. On a 240 px screen it
							// starts (120000·0.25 − 480000·0.25²/2)/1024 ≈ 14 px out.
							arrowX += (int) ((-(decel * delay / 2000L) + arrowSpeed * delay / 1000L) >> 10);
						}
						graphics.drawImage(ImageLoader.get(304, 0), arrowX, itemY + (lineHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
					} else if (!dimmed) {
						graphics.setColor(0xB6D9F0);
					}
					if (dimmed) {
						graphics.setColor(0x7F7F00);
					}
					if (time > 0L) {
						long slideSpeed = scrollState[index * 3 + 1];
						long accelPart = time * (time * scrollState[index * 3 + 2] / 1000L) / 2000L;
						// The slide offset is v·t + a·t²/2. Time is in ms and speed and
						// acceleration are in pixels per second shifted left by 10, so the result
						// is shifted right by 10 to get pixels. For example, with speed 240<<10
						// and time 250 the item moves 240·0.25 = 60 px.
						x += (int) ((accelPart + time * slideSpeed / 1000L) >> 10);
					}
					graphics.drawString(this.menuItems[index], x, itemY, Graphics.LEFT | Graphics.TOP);
					itemY += lineHeight + 3;
				}
				++row;
				++itemsShown;
			}
			graphics.setClip(0, this.menuY, this.menuWidth, this.menuHeight);
			if (itemsShown < enabledCount) {
				graphics.drawImage(this.scrollDownIcon, screenWidth >> 1,
						this.menuY + this.menuHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
			}
			return;
		}
		int length = this.menuItems.length;
		if (length > pageSize + firstVisibleIndex) {
			length = pageSize + firstVisibleIndex;
		}
		int pageCount = this.menuItems.length;
		if (pageCount > pageSize) {
			pageCount = pageSize;
		}
		if ((this.textAlign & 2) == 2) {
			int space = freeHeight;
			if (enabledCount > visibleLines) {
				space -= this.scrollDownIcon.getHeight() + 1;
			}
			itemY += (space - pageCount * stringH) >> 1;
		}
		graphics.setColor(0xB6D9F0);
		for (int i = firstVisibleIndex; i < length; ++i) {
			int textX = left;
			int anchor = Graphics.LEFT | Graphics.TOP;
			if ((this.textAlign & 1) == 1) {
				anchor = Graphics.HCENTER | Graphics.TOP;
				textX = (screenWidth >> 1);
			}
			graphics.drawString(this.menuItems[i], textX, itemY, anchor);
			itemY += stringH;
		}
		if (this.menuItems.length > pageSize) {
			if (firstVisibleIndex > 0) {
				graphics.drawImage(this.scrollUpIcon, screenWidth >> 1,
						this.menuY + this.menuHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
			}
			if (length < this.menuItems.length) {
				graphics.drawImage(this.scrollDownIcon, screenWidth >> 1,
						this.menuY + this.menuHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Splits a text into lines that fit the given width.
	 *
	 * @param buffer The text to split.
	 * @param width The maximum line width in pixels.
	 * @param font The font to use for measuring.
	 * @return the lines.
	 */
	public static final String[] wrapText(String buffer, int width, Font font) {

		int lineWidth = 0;
		int beginIndex = 0;
		int pos = 0;
		
		// Get the length of the string
		int length = buffer.length();

		// width must be above 0 (it is a divisor), and buffer must not be null. An empty text
		// gives an empty array.
		Vector vec = new Vector(font.stringWidth(buffer) / width, 4);
		
		while (pos < length) {
			// Take characters until the line is full or a newline comes
			while (lineWidth < width && pos < length
					&& buffer.charAt(pos) != '\n') {
				lineWidth += font.charWidth(buffer.charAt(pos));
				pos++;
			}

			int nextStart = pos;
			if (pos < length) {
				// Line too long: go back to the last space
				if (lineWidth > width || buffer.charAt(pos) != '\n') {
					--pos;
					while ((pos >= beginIndex) && (buffer.charAt(pos) != ' ')) {
						--pos;
					}
				}
				// A space was found: the next line starts after it
				if (pos >= beginIndex) {
					nextStart = pos + 1;
				} else {
					// With no space in the line, the break falls where the width was reached,
					// inside the word.
					pos = nextStart;
				}
			}
			//Add the part to the string vector
			vec.addElement((beginIndex == pos) ? "" : buffer.substring(beginIndex, pos));

			//Reset the positions
			pos = nextStart;
			beginIndex = nextStart;
			lineWidth = 0;
		}

		String[] sBuffer = new String[vec.size()];
		vec.copyInto(sBuffer);
		
		return sBuffer;
		
	}

	// =========================================================================
	// Soft key texts
	// =========================================================================

	/**
	 * Clears the soft key texts.
	 */
	public final void clearTexts() {
		GameScreen2.leftText = GameScreen2.rightText = "";
	}

	/**
	 * Updates the soft key texts.
	 *
	 * @param texts The two soft key texts.
	 */
	public final void setTexts (String texts[]) {
		slideOffset = 0;
		String left = "";
		String right = "";
		// With swapped soft keys the two texts trade sides.
		if (GameMIDletPunch.softKeysSwapped) {
			left = texts[1];
			right = texts[0];
		} else {
			left = texts[0];
			right = texts[1];
		}
		GameScreen2.leftText = left;
		GameScreen2.rightText = right;
	}
}
