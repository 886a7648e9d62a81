package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import com.sorrent.game.GameMIDletPunch;

/**
 * Starts the game once for all tests, headless in MicroEmulator (records in memory), the way the
 * emulator starts the MIDlet, and drives it: menu keys go through the game screen's key handler,
 * and a bout is stepped frame by frame through GameScreen.updateGame with the canvas loop paused.
 */
final class Game {

    static GameMIDletPunch midlet;
    static GameScreen2 screen;

    /** The game screen's states in the order the start went through them. */
    static String startStates = "";

    interface Check {
        boolean holds();
    }

    static synchronized void start() {
        if (midlet != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        // The build's settings come from the manifest, as the jar gives them to the MIDlet.
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320", "--propertiesjad",
                "src/main/resources/META-INF/MANIFEST.MF", "--appclassloader", "system", GameMIDletPunch.class.getName()});
        waitFor(new Check() {
            int last = -1;

            public boolean holds() {
                if (GameController.screen != null && GameController.screen.state != last) {
                    last = GameController.screen.state;
                    startStates += last + " ";
                }
                return GameMIDletPunch.instance != null && GameMIDletPunch.instance.currentScreen == 10;
            }
        }, 30000);
        midlet = GameMIDletPunch.instance;
        screen = GameController.screen;
    }

    static void waitFor(Check check, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!check.holds()) {
            assertTrue("timed out: screen " + (midlet == null ? -1 : midlet.currentScreen) + " state " + (screen == null ? -1 : screen.state) + " game " + GameController.state + " bout " + GameScreen.gameState + " sel " + (screen == null ? -1 : screen.selectedIndex), System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    static void awaitScreen(final int id) {
        waitFor(new Check() {
            public boolean holds() {
                return midlet.currentScreen == id;
            }
        }, 5000);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** A key in a menu: a game action (Canvas.UP, DOWN, FIRE) or a soft key (-6, -7). */
    static void key(int action) {
        waitFor(new Check() {
            public boolean holds() {
                return !GameMIDletPunch.inputBlocked;
            }
        }, 2000);
        screen.onKeyPressed(action < 0 ? action : screen.getKeyCode(action));
    }

    static void fire() {
        key(Canvas.FIRE);
    }

    /**
     * Picks item index of the shown menu, with the game screen's loop paused, so a bout it starts
     * waits for the test's steps.
     */
    static void choose(int index) {
        screen.pause();
        while (screen.selectedIndex < index) {
            key(Canvas.DOWN);
        }
        while (screen.selectedIndex > index) {
            key(Canvas.UP);
        }
        fire();
    }

    /** Back to the main menu from wherever the menus are. */
    static void mainMenu() {
        for (int i = 0; i < 6 && midlet.currentScreen != 10; i++) {
            key(-7);
        }
    }

    /** Waits for a bout to load and pauses the canvas loop, so the test steps the bout. */
    static void awaitBout() {
        waitFor(new Check() {
            public boolean holds() {
                return GameController.loaded && GameScreen.gameState == 3 && screen.state == 2;
            }
        }, 20000);
        screen.pause();
    }

    /** One 30 ms frame of the bout with the keys held and pressed in it. */
    static void step(int held, int pressed) {
        synchronized (GameController.lock) {
            GameScreen.updateGame(30, held, pressed);
        }
    }

    /** Steps without keys until the state is reached; false if it was not within the frames. */
    static boolean stepUntil(int gameState, int frames) {
        for (int i = 0; i < frames && GameScreen.gameState != gameState; i++) {
            step(0, 0);
        }
        return GameScreen.gameState == gameState;
    }

    /** From the pre-round screen into the fight (state 1). */
    static void toFight() {
        assertTrue(stepUntil(1, 2000));
    }

    /**
     * Steps until the bout is over: to an end screen, or, in the special mode, to the loading of
     * the next bout. The boxers' health is lowered so that a punch or a hit decides it.
     */
    static int fightToEnd(boolean win, int frames) {
        for (int i = 0; i < frames && GameScreen.gameState != 9 && midlet.currentScreen < 60; i++) {
            int keys = 0;
            if (GameScreen.gameState == 1) {
                (win ? GameScreen.opponent : TurnController.player).hp = 1;
                keys = win && i % 10 == 0 ? 16 : 0;
            } else if (GameScreen.gameState == 6) {
                // the opponent stays down for the count
                Gauge.value = Gauge.maxValue;
            }
            step(0, keys);
        }
        for (int i = 0; i < frames && GameScreen.gameState == 9; i++) {
            step(0, 0);
        }
        return fightToEnd(frames);
    }

    /** Steps on until an end screen shows; the MIDlet's current screen. */
    static int fightToEnd(int frames) {
        for (int i = 0; i < frames && GameScreen.gameState >= 0 && midlet.currentScreen < 60; i++) {
            step(0, 0);
        }
        return midlet.currentScreen;
    }

    /** Leaves a bout in play as a player does: the soft key pauses it, the last item quits. */
    static void quitBout() {
        screen.resume();
        awaitScreen(24);
        key(-7);
        assertTrue(midlet.currentScreen == 25);
        leave(4);
    }

    /** Leaves an end screen through its second item, back to the main menu. */
    static void leave() {
        leave(1);
    }

    private static void leave(int item) {
        choose(item);
        // The game screen's loop carries the way back out
        screen.resume();
        waitFor(new Check() {
            public boolean holds() {
                // restartToMenu has ended once it has cut the input lock short again
                return midlet.currentScreen == 10 && screen.state == 3
                        && GameMIDletPunch.lockUntil < System.currentTimeMillis() + 1000;
            }
        }, 10000);
    }
}
