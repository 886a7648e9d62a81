package com.sorrent.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import unnamed.EnemyTable;
import unnamed.GameController;
import unnamed.GameScreen;
import unnamed.GameScreen2;
import unnamed.ImageLoader;
import unnamed.RecordStoreUtil;
import unnamed.ShortArrays;
import unnamed.TextResources;
import unnamed.Unit;

/**
 * The MIDlet. Shows the splash, sets the game screen up, and runs the menus, the pause and the end
 * screens around the bouts. It also holds the build's settings, the options, the sounds and the
 * input timing that the game reads.
 */
public final class GameMIDletPunch extends MIDlet {

	public static GameMIDletPunch instance = null;

	// Options: [0] sound, [1] vibration. Kept in the record store "o.dat".
	public static boolean[] options = {true, true};

	// =========================================================================
	// Settings of the phone build, read from the application properties
	// =========================================================================
	public static int altMenu = 0;
	public static String version = "";
	public static boolean cheatsEnabled = false;
	public static boolean quickLoad = false;
	public static boolean remapClearKey = false;
	public static boolean softKeysSwapped = false;
	public static boolean waitForRelease = false;
	public static boolean idleCheckEnabled = false;
	public static long idleTimeout = 0;
	public static int maxFrameDelta = 200;
	public static int maxTickDelta = 0;
	public static boolean demoMode = false;
	public static int demoLevels = 0;

	// =========================================================================
	// Input and timing
	// =========================================================================
	public static boolean idleTimedOut = false;
	public static long lastInputTime = -1;
	public static boolean inputBlocked = false;
	public static long inputBlockedUntil = 0;
	public static boolean inputLocked = false;
	public static long lockUntil = 0;

	// Demo limit: once set it stays set, and it is kept with the options.
	public static boolean demoExpired = false;
	public static long demoStartTime = -1L;

	// Title bar icons scroll while this is 0 or more
	public static int titleScroll = -1;
	// The boxer standing on the full-size menu
	public static Unit menuActor = null;

	// Progress of the start (state 4)
	public static int loadProgress = 0;
	public static int loadTotal = 1;

	// Sound players by sound number (/snd/n.wav)
	private static Player[] players = new Player[16];

	// =========================================================================
	// Screens
	// =========================================================================
	// 24 playing, 25 pause, 44 message, 45 progress, 60 to 63 the end screens
	private static final int MAIN = 10;
	private static final int TOURNAMENTS = 11;
	private static final int FREE_ROUND = 12;
	private static final int GROUPS = 13;
	private static final int ENTRIES = 14;
	private static final int RECORDS = 15;
	private static final int RECORD = 16;
	private static final int OPTIONS = 17;
	private static final int HELP = 18;
	private static final int ABOUT = 19;
	private static final int EXIT = 20;
	private static final int RESET = 21;
	private static final int PAUSE_HELP = 26;
	private static final int PAUSE_OPTIONS = 27;

	public int currentScreen = 0;
	// The screen that handleCommand(1) opens once a bout is left
	private int backScreen = MAIN;
	// The challenge group and the records list that are shown
	private int group = 0;
	private int recordMode = 0;
	// The option labels, changed in place when an option is switched
	private String[] optionItems = new String[4];


	// =========================================================================
	// MIDlet
	// =========================================================================

	/**
	 * Starts the splash. Its thread calls finishSplash and startMenu when it ends. A second call
	 * (after pauseApp) changes nothing; the canvas resumes through showNotify.
	 */
	public final void startApp() {
		if (instance != null) return;
		instance = this;
		readSettings();
		GameScreen splash = new GameScreen(this);
		splash.startThread();
	}

	public final void pauseApp() {
		onInterrupt();
	}

	public final void destroyApp(boolean unconditional) {
		resetSounds();
	}

	/**
	 * Reads the build's settings. A missing or unreadable one keeps its default.
	 */
	private void readSettings() {
		cheatsEnabled = readSetting("Cheats", 0) != 0;
		quickLoad = readSetting("Quick-Load", 0) != 0;
		remapClearKey = readSetting("Clear-Key", 0) != 0;
		softKeysSwapped = readSetting("Swap-Soft-Keys", 0) != 0;
		waitForRelease = readSetting("Wait-For-Release", 0) != 0;
		// 0 switches the idle check off
		idleTimeout = readSetting("Idle-Timeout", 0);
		idleCheckEnabled = idleTimeout > 0;
		maxFrameDelta = readSetting("Max-Frame-Delta", maxFrameDelta);
		maxTickDelta = readSetting("Max-Tick-Delta", 0);
		altMenu = readSetting("Alt-Menu", 0);
		// This build is the demo: no setting lifts its limit past one level
		demoLevels = Math.min(readSetting("Demo-Levels", 1), 1);
		demoMode = true;
		version = getAppProperty("MIDlet-Version");
		if (version == null) version = "";
	}

	private int readSetting(String name, int value) {
		try {
			return Integer.parseInt(getAppProperty(name).trim());
		}
		catch (Exception e) {
			return value;
		}
	}


	// =========================================================================
	// Start
	// =========================================================================

	/**
	 * Shows the game screen with the progress bar (state 4) and starts its thread.
	 */
	public final void finishSplash() {
		GameScreen2 screen = new GameScreen2(this);
		GameController.screen = screen;
		screen.state = 4;
		loadProgress = 0;
		loadTotal = 4;
		Display.getDisplay(this).setCurrent(screen);
		screen.start();
	}

	/**
	 * Loads the options, the texts, the level and the menu resources while the progress bar
	 * advances, then starts the intro (state 6). The loader (state 1) follows it, and then
	 * onLoaderDone.
	 */
	public final void startMenu() {
		GameScreen2 screen = GameController.screen;
		loadOptions();
		try {
			DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/lang.dat"));
			TextResources.loadTexts(input);
			input.close();
		}
		catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		loadProgress++;

		GameController.init(this);
		loadProgress++;

		screen.loadResources();
		// The loader, the menus and the bouts draw into this picture
		GameScreen2.background = Image.createImage(GameScreen2.screenWidth, GameScreen2.screenHeight);
		GameScreen.drawGradient(GameScreen2.background.getGraphics(), 0x0676C2, 0x01345F, 0,
				GameScreen2.screenWidth, 0, GameScreen2.screenHeight);
		loadProgress++;

		menuActor = GameScreen.boxers[0];
		placeMenuActor();
		loadProgress++;

		screen.startCredits();
	}

	/**
	 * Called by the loader when it has ended: shows the main menu.
	 */
	public final void onLoaderDone() {
		titleScroll = 0;
		setScreen(MAIN);
	}

	/**
	 * Puts the menu boxer in its first pose in the middle of the menu area.
	 */
	private static void placeMenuActor() {
		Unit.applyPayload(menuActor, null);
		Unit.applyAction(menuActor, 0);
		ShortArrays.setViewport(0, GameController.screen.menuY, GameScreen2.screenWidth, GameScreen2.screenHeight - 23);
	}


	// =========================================================================
	// Options
	// =========================================================================

	private static void loadOptions() {
		byte[] data = RecordStoreUtil.readRecord("o.dat", 1);
		if (data != null && data.length == 3) {
			options[0] = data[0] != 0;
			options[1] = data[1] != 0;
			demoExpired = data[2] != 0;
		}
	}

	private static void saveOptions() {
		byte[] data = {(byte) (options[0] ? 1 : 0), (byte) (options[1] ? 1 : 0), (byte) (demoExpired ? 1 : 0)};
		RecordStoreUtil.writeRecord("o.dat", 1, data);
	}


	// =========================================================================
	// Drawing, sound and vibration
	// =========================================================================

	/**
	 * Draws the progress bar: a dark frame, the bar image up to fill pixels, and the text below.
	 */
	public static final void drawProgressBar(Graphics g, int x, int y, int width, int height, int fill, String text) {
		g.setColor(0x01345F);
		g.fillRect(x, y, width, height);
		g.setClip(x, y, fill, height);
		g.drawImage(ImageLoader.get(2, 0), x, y, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setColor(0xFFFFFF);
		g.drawString(text, x + (width >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Plays sound 131072 + n, the file /snd/n.wav, when the sound is on. A device without audio
	 * only stays silent.
	 */
	public static final void playSound(int id) {
		if (!options[0]) return;
		int n = id - 131072;
		try {
			Player player = players[n];
			if (player == null) {
				player = Manager.createPlayer(instance.getClass().getResourceAsStream("/snd/" + n + ".wav"), "audio/x-wav");
				player.realize();
				players[n] = player;
			}
			player.stop();
			player.setMediaTime(0);
			player.start();
		}
		catch (Throwable t) {
		}
	}

	/**
	 * Stops and frees the player of sound 131072 + n.
	 */
	public static final void releaseSound(int id) {
		int n = id - 131072;
		try {
			Player player = players[n];
			players[n] = null;
			if (player != null) player.close();
		}
		catch (Throwable t) {
		}
	}

	/**
	 * Stops and frees every player.
	 */
	public static final void resetSounds() {
		for (int n = 0; n < players.length; n++) {
			releaseSound(131072 + n);
		}
	}

	public static final void vibrate(int duration) {
		if (!options[1]) return;
		try {
			Display.getDisplay(instance).vibrate(duration);
		}
		catch (Throwable t) {
		}
	}


	// =========================================================================
	// Game hooks
	// =========================================================================

	/**
	 * Called by GameController.runAction before a stage loads.
	 */
	public static final void prepareLoad() {
		resetSounds();
		GameController.screen.clearTexts();
	}

	/**
	 * Called when a bout is left, after the boxer has been released.
	 */
	public static final void stopGame() {
		resetSounds();
		GameController.pressedKeys = GameController.heldKeys = GameController.releasedKeys = 0;
	}

	/**
	 * Called when the application is hidden or paused.
	 */
	public static final void onInterrupt() {
		resetSounds();
	}

	/**
	 * Shows a message in the menu area. Type 45 is the progress message: it has no soft keys and
	 * takes no keys. Type 44 goes back to the main menu on any key.
	 */
	public final void showMessage(int type, String text, boolean modal, String title) {
		showText(type, title, text, false, (type == 45 || modal) ? -1 : 516);
	}

	/**
	 * 1 back to the menus once a bout has been left, 24 a bout starts, 87 the end of the program.
	 */
	public final void handleCommand(int command) {
		switch (command) {
			case 1:
				int next = backScreen;
				backScreen = MAIN;
				blockInput();
				setScreen(next);
				// The bout moved the boxer and the view
				placeMenuActor();
				break;
			case 24:
				currentScreen = 24;
				GameController.screen.setTexts(new String[] {"", TextResources.getText(383)});
				break;
			case 87:
				destroyApp(true);
				notifyDestroyed();
				break;
		}
	}

	/**
	 * Shows screen id: a menu, a text, or 25 the pause menu over the bout.
	 */
	public final void setScreen(int id) {
		switch (id) {
			case MAIN:
				showMenu(MAIN, null, TextResources.itemLabels, TextResources.itemFlags, false, 489);
				break;
			case TOURNAMENTS:
				showMenu(id, TextResources.getText(378), TextResources.tournamentLabels, TextResources.tournamentFlags, false, 516);
				break;
			case FREE_ROUND:
				showMenu(id, TextResources.getText(379), TextResources.freeRoundLabels, TextResources.freeRoundFlags, false, 516);
				break;
			case GROUPS:
				showMenu(id, TextResources.getText(380), TextResources.typeLabels, TextResources.typeFlags, false, 516);
				break;
			case ENTRIES:
				String[] labels = TextResources.firstGroupLabels;
				byte[] flags = TextResources.firstGroupFlags;
				if (group == 1) {
					labels = TextResources.secondGroupLabels;
					flags = TextResources.secondGroupFlags;
				} else if (group == 2) {
					labels = TextResources.thirdGroupLabels;
					flags = TextResources.thirdGroupFlags;
				}
				showMenu(id, TextResources.typeLabels[group], labels, flags, false, 380);
				break;
			case RECORDS:
				// A list without records is dimmed
				for (int i = 0; i < 3; i++) {
					TextResources.modeFlags[i] = (byte) (recordText(i).length() > 0 ? 0 : 1);
				}
				showMenu(id, TextResources.getText(382), TextResources.modeLabels, TextResources.modeFlags, false, 516);
				break;
			case RECORD:
				showText(id, TextResources.modeLabels[recordMode], recordText(recordMode), false, 382);
				break;
			case OPTIONS:
			case PAUSE_OPTIONS:
				for (int i = 0; i < 4; i++) {
					optionItems[i] = optionLabel(i);
				}
				// The unlock entry only with the cheats and past the demo; neither it nor the reset during a bout
				boolean bout = id == PAUSE_OPTIONS;
				byte[] shown = {0, 0, (byte) (cheatsEnabled && !demoMode && !bout ? 0 : 2), (byte) (bout ? 2 : 0)};
				showMenu(id, TextResources.getText(383), optionItems, shown, bout, bout ? 505 : 516);
				break;
			case HELP:
				showText(id, TextResources.getText(384), TextResources.getText(473), false, 516);
				break;
			case ABOUT:
				showText(id, TextResources.getText(385), TextResources.getText(478), false, 516);
				break;
			case EXIT:
				showMenu(id, TextResources.getText(494), TextResources.choiceLabels, null, false, 516);
				break;
			case RESET:
				showMenu(id, TextResources.getText(495), TextResources.choiceLabels, null, false, 383);
				break;
			case 25:
				showMenu(id, null, TextResources.pauseLabels, TextResources.pauseFlags, true, 505);
				break;
			case PAUSE_HELP:
				showText(id, TextResources.getText(384), TextResources.getText(486), true, 505);
				break;
		}
	}

	/**
	 * Shows the end screen of a bout (60 tournament, 61 free round, 62 challenge, 63 special) over
	 * the game: the ending, and the way on or back to the main menu.
	 */
	public final void showScreen(int id) {
		if (demoExpired) saveOptions();
		// The tournament goes on only with a saved run; once the demo has ended no end screen goes on
		boolean on = (id != 60 || GameController.lastSlot >= 0) && !demoExpired;
		byte[] flags = {(byte) (on ? 0 : 1), 0};
		blockInput();
		showMenu(id, GameScreen.stateLabel(GameScreen.pendingMode), TextResources.optionLabels, flags, true, 516);
	}

	/**
	 * Handles FIRE and the soft keys in the menus and during a bout. FIRE and the left soft key
	 * choose, the right soft key goes back.
	 */
	public final void onMenuKey(int key) {
		GameScreen2 screen = GameController.screen;
		// With swapped soft keys the left key does what the right one shows, and the other way
		// round. The clear key already arrives as the back key.
		if (softKeysSwapped && (key == -6 || key == -7)) {
			key = -13 - key;
		}
		boolean back = key == -7;
		int index = screen.selectedIndex;

		if (currentScreen == 24) {
			setScreen(25);
			return;
		}
		// A dimmed item can't be chosen
		if (!back && screen.isMenuActive() && screen.itemFlags != null && (screen.itemFlags[index] & 1) != 0) {
			return;
		}

		switch (currentScreen) {
			case MAIN:
				if (back) {
					setScreen(EXIT);
					return;
				}
				switch (index) {
					case 0:
						// A saved run is resumed
						if (GameController.lastSlot >= 0) {
							play(0, GameController.lastSlot);
						} else {
							setScreen(TOURNAMENTS);
						}
						break;
					case 1:
						setScreen(FREE_ROUND);
						break;
					case 2:
						setScreen(GROUPS);
						break;
					case 3:
						play(1, 0);
						break;
					case 4:
						setScreen(RECORDS);
						break;
					case 5:
						setScreen(OPTIONS);
						break;
					case 6:
						setScreen(HELP);
						break;
					case 7:
						setScreen(ABOUT);
						break;
					case 8:
						try {
							platformRequest(getAppProperty("Alt-Menu-URL"));
						}
						catch (Exception e) {
						}
						break;
					default:
						setScreen(EXIT);
				}
				break;
			case TOURNAMENTS:
				if (back) setScreen(MAIN);
				else play(0, index);
				break;
			case FREE_ROUND:
				if (back) setScreen(MAIN);
				else play(2, index);
				break;
			case GROUPS:
				if (back) {
					setScreen(MAIN);
				} else {
					group = index;
					setScreen(ENTRIES);
				}
				break;
			case ENTRIES:
				if (back) {
					setScreen(GROUPS);
				} else {
					// Challenges are counted from the first one-bout entry, group after group
					int first = 0;
					if (group > 0) first += GameScreen.typeOneCount;
					if (group > 1) first += GameScreen.typeTwoCount;
					play(3, first + index);
				}
				break;
			case RECORDS:
				if (back) {
					setScreen(MAIN);
				} else {
					recordMode = index;
					setScreen(RECORD);
				}
				break;
			case RECORD:
				setScreen(RECORDS);
				break;
			case OPTIONS:
			case PAUSE_OPTIONS:
				if (back) {
					if (currentScreen == OPTIONS) setScreen(MAIN);
					else resumeBout();
				} else if (index < 2) {
					options[index] = !options[index];
					if (!options[0]) resetSounds();
					saveOptions();
					optionItems[index] = optionLabel(index);
				} else if (index == 2) {
					// Unlocks every entry and stage
					GameController.unlockMask = -1;
					GameController.stagesReached = (byte) GameController.stageCount;
					GameController.saveProgress(false);
				} else {
					setScreen(RESET);
				}
				break;
			case RESET:
				if (!back && index == 0) GameController.saveProgress(true);
				setScreen(OPTIONS);
				break;
			case EXIT:
				if (!back && index == 0) handleCommand(87);
				else setScreen(MAIN);
				break;
			case 25:
				if (back || index == 0) {
					resumeBout();
				} else if (index == 1) {
					options[0] = !options[0];
					if (!options[0]) resetSounds();
					saveOptions();
				} else if (index == 2) {
					setScreen(PAUSE_HELP);
				} else if (index == 3) {
					setScreen(PAUSE_OPTIONS);
				} else {
					leaveBout(MAIN);
				}
				break;
			case PAUSE_HELP:
				if (back) resumeBout();
				else setScreen(25);
				break;
			case 60:
			case 61:
			case 62:
			case 63:
				if (back || index == 1) leaveBout(MAIN);
				else if (currentScreen == 60) play(0, GameController.lastSlot);
				else if (currentScreen == 61) leaveBout(FREE_ROUND);
				else if (currentScreen == 62) leaveBout(GROUPS);
				else play(1, 0);
				break;
			case 45:
				break;
			default:
				// Help, about and messages
				setScreen(MAIN);
		}
	}


	// =========================================================================
	// Helpers
	// =========================================================================

	/**
	 * Starts a mode with GameController.runAction, unless the demo has ended.
	 */
	private void play(int mode, int n) {
		if (demoMode && demoExpired) {
			showMessage(44, TextResources.unlockText, false, null);
			return;
		}
		GameController.runAction(mode, n);
	}

	/**
	 * Goes back to the bout from the pause menu.
	 */
	private void resumeBout() {
		GameController.screen.state = 2;
		handleCommand(24);
	}

	/**
	 * Leaves the bout through GameController state 20, which ends with handleCommand(1). The game
	 * screen runs the state change on its next frame.
	 */
	private void leaveBout(int next) {
		backScreen = next;
		GameController.screen.state = 2;
		GameController.setState(20);
	}

	/**
	 * Ignores keys for half a second, so a key held in the bout does not choose in a menu.
	 */
	private static void blockInput() {
		inputBlocked = true;
		inputBlockedUntil = System.currentTimeMillis() + 500;
	}

	/**
	 * Shows a menu. right is the text of the right soft key, -1 for none.
	 */
	private void showMenu(int id, String title, String[] items, byte[] flags, boolean compact, int right) {
		GameScreen2 screen = GameController.screen;
		currentScreen = id;
		screen.state = 3;
		screen.setLayout(compact);
		screen.showMenuItems(title, items, flags, false, true);
		// Again, so the selection starts on the first shown item of the new list
		screen.setLayout(compact);
		screen.setTexts(new String[] {"", right < 0 ? "" : TextResources.getText(right)});
	}

	/**
	 * Shows a text that UP and DOWN scroll.
	 */
	private void showText(int id, String title, String text, boolean compact, int right) {
		GameScreen2 screen = GameController.screen;
		currentScreen = id;
		screen.setLayout(compact);
		screen.showMessage(title, text);
		screen.setTexts(new String[] {"", right < 0 ? "" : TextResources.getText(right)});
	}

	private static String optionLabel(int index) {
		if (index < 2 && !options[index]) return TextResources.shortAltLabels[index];
		return TextResources.shortLabels[index];
	}

	/**
	 * The ranked results of a records list, one line a result: 0 the tournaments and challenges
	 * (stageRecords by entry), 1 the special mode (clearCounts), 2 the free rounds (itemRecords by
	 * stage). Empty when there is none.
	 */
	private static String recordText(int mode) {
		StringBuffer text = new StringBuffer();
		if (mode == 0) {
			for (int i = 0; i < EnemyTable.names.length; i++) {
				appendRecords(text, EnemyTable.names[i], GameController.stageRecords[i]);
			}
		} else if (mode == 1) {
			appendRecords(text, TextResources.getText(381), GameController.clearCounts);
		} else {
			for (int i = 0; i < GameController.stageCount; i++) {
				appendRecords(text, TextResources.freeRoundLabels[i], GameController.itemRecords[i]);
			}
		}
		return text.toString();
	}

	private static void appendRecords(StringBuffer text, String name, int[] records) {
		if (records[0] == 0) return;
		text.append(name).append('\n');
		for (int i = 0; i < records.length && records[i] != 0; i++) {
			text.append(i + 1).append(". ").append(records[i]).append('\n');
		}
	}
}
