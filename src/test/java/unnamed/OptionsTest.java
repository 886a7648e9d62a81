/*
 * Drives the options menu, pausing a bout by soft key and by interrupt, the settings read from the
 * manifest, and the idle check that ends the game. The tests share one game and run in name order,
 * so dAnIdlePlayerIsTimedOut, which ends the MIDlet, comes last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sorrent.game.GameMIDletPunch;

/**
 * The options, the pause, the build's settings, and,
 * last, the idle timeout that ends the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    @BeforeClass
    public static void start() {
        Game.start();
        GameController.saveProgress(true);
    }

    /**
     * Starts the first tournament's first bout and steps it into the fight, with the canvas loop
     * left paused.
     */
    private static void bout() {
        Game.choose(0);
        Game.choose(0);
        Game.awaitBout();
        Game.toFight();
    }

    @Test
    public void aOptionsSwitchAndAreKeptAndTheResetAsksFirst() {
        Game.choose(5);
        assertEquals(17, Game.midlet.currentScreen);
        // This build has no cheats: the unlock entry is hidden.
        assertEquals(2, Game.screen.itemFlags[2]);
        Game.choose(0);
        assertFalse(GameMIDletPunch.options[0]);
        assertEquals(TextResources.shortAltLabels[0], Game.screen.currentItem());
        // The toggle is written to record 1 of o.dat at once, not only on leaving the screen.
        assertEquals(0, RecordStoreUtil.readRecord("o.dat", 1)[0]);
        Game.choose(0);
        assertTrue(GameMIDletPunch.options[0]);
        GameController.unlockMask = 7;
        // The reset asks first on screen 21; item 1 cancels and keeps unlockMask 7, and item 0
        // clears it.
        Game.choose(3);
        assertEquals(21, Game.midlet.currentScreen);
        Game.choose(1);
        assertEquals(7, GameController.unlockMask);
        Game.choose(3);
        Game.choose(0);
        assertEquals(0, GameController.unlockMask);
        Game.mainMenu();
    }

    @Test
    public void bPauseOnTheSoftKeyAndOnAnInterrupt() {
        bout();
        // Resuming the loop lets the bout reach screen 24; the soft key then pauses it on screen
        // 25.
        Game.screen.resume();
        Game.awaitScreen(24);
        Game.key(-7);
        assertEquals(25, Game.midlet.currentScreen);
        // Kept to prove the bout did not advance while the pause submenu on screen 26 was open.
        int state = GameScreen.gameState;
        Game.choose(2);
        assertEquals(26, Game.midlet.currentScreen);
        Game.key(-7);
        assertEquals(24, Game.midlet.currentScreen);
        assertEquals(2, Game.screen.state);
        assertEquals(state, GameScreen.gameState);
        Game.screen.resume();
        // Hiding the canvas during a bout opens the pause screen 25 by itself.
        Game.screen.hideNotify();
        Game.awaitScreen(25);
        Game.screen.showNotify();
        Game.screen.resume();
        // The pause's last item quits to the main menu, which the loop carries out once resumed.
        Game.choose(4);
        Game.screen.resume();
        Game.awaitScreen(10);
        // Outside a bout an interrupt shows the message, and a key leaves it.
        Game.screen.hideNotify();
        Game.waitFor(new Game.Check() {
            public boolean holds() {
                return Game.screen.state == 8;
            }
        }, 5000);
        Game.waitFor(new Game.Check() {
            public boolean holds() {
                return !GameMIDletPunch.inputBlocked;
            }
        }, 2000);
        // Any key, here the raw code for '5', leaves the interrupt message and returns to state 3.
        Game.screen.onKeyPressed('5');
        assertEquals(3, Game.screen.state);
    }

    @Test
    public void cTheSettingsComeFromTheManifest() {
        // These values come from the manifest passed by --propertiesjad in Game.start.
        assertTrue(GameMIDletPunch.idleCheckEnabled);
        assertEquals(300000, GameMIDletPunch.idleTimeout);
        assertEquals(100, GameMIDletPunch.maxFrameDelta);
    }

    @Test
    public void dAnIdlePlayerIsTimedOut() {
        bout();
        // Sets the last input just over the timeout in the past, so the running loop's idle check
        // ends the MIDlet at once.
        GameMIDletPunch.lastInputTime = System.currentTimeMillis() - GameMIDletPunch.idleTimeout - 1;
        Game.screen.resume();
        Game.waitFor(new Game.Check() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != Game.midlet;
            }
        }, 5000);
        assertTrue(GameMIDletPunch.idleTimedOut);
    }
}
