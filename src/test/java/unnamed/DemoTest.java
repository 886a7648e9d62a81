package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sorrent.game.GameMIDletPunch;

/**
 * The build as shipped is the demo. The first circuit won ends it; then no end screen goes
 * on and every mode shows text 367 instead of a bout, after a reset and a new start too.
 */
public class DemoTest {

    @BeforeClass
    public static void start() {
        Game.start();
        GameController.saveProgress(true);
    }

    /** Chooses the items from the main menu: the demo is over, so text 367 shows and no bout starts. */
    private static void refused(int... path) {
        for (int index : path) {
            Game.choose(index);
        }
        assertEquals(44, Game.midlet.currentScreen);
        assertEquals(TextResources.getText(367), Game.screen.currentItem());
        assertFalse(GameController.active);
        Game.mainMenu();
    }

    @Test
    public void theFirstCircuitWonEndsTheDemoForGood() {
        assertTrue(GameMIDletPunch.demoMode);
        Game.choose(0);
        Game.choose(0);
        for (int bout = 0; bout < 3; bout++) {
            if (bout > 0) {
                Game.choose(0);
            }
            Game.awaitBout();
            assertFalse("the demo's circuit is still in play", GameMIDletPunch.demoExpired);
            Game.toFight();
            assertEquals(60, Game.fightToEnd(true, 5000));
        }
        assertTrue(GameMIDletPunch.demoExpired);
        assertEquals(1, RecordStoreUtil.readRecord("o.dat", 1)[2]);
        assertEquals("no way on", 1, Game.screen.itemFlags[0]);
        Game.leave();
        refused(0, 0);
        refused(1, 0);
        refused(2, 0, 0);
        // The special mode's entry, shown as if the third circuit had been won
        GameController.unlockMask |= 4;
        GameController.saveProgress(false);
        Game.midlet.setScreen(10);
        refused(3);

        // The reset of the progress and the options read again at a start keep it ended.
        Game.choose(5);
        Game.choose(3);
        Game.choose(0);
        Game.mainMenu();
        assertTrue(GameMIDletPunch.demoExpired);
        // A new start reads the records again; the loader's end then shows the main menu.
        GameMIDletPunch.demoExpired = false;
        Game.midlet.startMenu();
        Game.midlet.onLoaderDone();
        assertTrue(GameMIDletPunch.demoExpired);
        refused(0, 0);
    }
}
