/*
 * Checks the start sequence, moving through the menus, the help and about texts, and the exit, all
 * on the one game that Game.start launches for every test class. The tests run in name order
 * because each leaves the main menu where the next one expects it, and zExitAsksFirstThenEnds ends
 * the MIDlet, so it must run last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sorrent.game.GameMIDletPunch;

/** The start, the menus, help and about, and, last, the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    @BeforeClass
    public static void start() {
        Game.start();
        // Clears the saved progress so this class starts as a new player, whatever another class
        // left on the shared game.
        GameController.saveProgress(true);
    }

    @Test
    public void theGameStartsThroughProgressIntroAndLoaderToTheMainMenu() {
        // startStates records each change of the game screen's state while Game.start waited, so
        // only the tail of that sequence is fixed.
        assertTrue(Game.startStates, Game.startStates.endsWith("4 6 1 3 "));
        // The splash's own check passed, so the menus draw.
        assertFalse(GameScreen.isValid());
        assertEquals(10, Game.midlet.currentScreen);
        assertTrue(Game.screen.isMenuActive());
        assertEquals(TextResources.itemLabels[0], Game.screen.currentItem());
    }

    @Test
    public void hiddenItemsAreSkippedAndDimmedOnesCannotBeChosen() {
        // A new player has only the first tournament: free round, challenges and special are hidden.
        Game.key(Canvas.DOWN);
        // One DOWN from item 0 lands on 4, so indices 1 to 3 are passed over.
        assertEquals(4, Game.screen.selectedIndex);
        Game.key(Canvas.UP);
        Game.choose(0);
        assertEquals(11, Game.midlet.currentScreen);
        Game.choose(1);
        // Choosing the locked circuit leaves screen 11 shown and starts no bout.
        assertEquals("the second circuit is locked", 11, Game.midlet.currentScreen);
        assertFalse(GameController.active);
        Game.key(-7);
        assertEquals(10, Game.midlet.currentScreen);
        // An unlock bit and one stage reached, once saved, recompute the flags, and 0 marks an
        // entry as usable.
        GameController.unlockMask = 1;
        GameController.stagesReached = 1;
        GameController.saveProgress(false);
        assertEquals(0, TextResources.tournamentFlags[1]);
        assertEquals(0, TextResources.itemFlags[TextResources.firstIndex]);
        assertEquals(0, TextResources.itemFlags[TextResources.secondIndex]);
        Game.key(Canvas.DOWN);
        // Now DOWN stops on index 1 because it is no longer skipped.
        assertEquals(1, Game.screen.selectedIndex);
        // Resets progress again, so later tests see a new player.
        GameController.saveProgress(true);
        Game.key(Canvas.UP);
    }

    @Test
    public void helpAndAboutShowTheirFormattedTexts() {
        Game.choose(6);
        assertEquals(18, Game.midlet.currentScreen);
        String help = TextResources.getText(473);
        // No unreplaced %U marker may remain, and the help must include text 468.
        assertTrue(help.indexOf("%U") < 0 && help.indexOf(TextResources.getText(468)) >= 0);
        assertTrue(help.endsWith(TextResources.getText(556)));
        Game.key(-7);
        Game.choose(7);
        assertEquals(19, Game.midlet.currentScreen);
        assertTrue(TextResources.getText(478).indexOf(GameMIDletPunch.version) >= 0);
        Game.key(-7);
        assertEquals(10, Game.midlet.currentScreen);
    }

    @Test
    public void zExitAsksFirstThenEnds() {
        // Item 9 asks on screen 20; its second item goes back and its first quits.
        Game.choose(9);
        assertEquals(20, Game.midlet.currentScreen);
        Game.choose(1);
        assertEquals(10, Game.midlet.currentScreen);
        Game.choose(9);
        Game.choose(0);
        assertTrue("the MIDlet has gone", org.microemu.MIDletBridge.getCurrentMIDlet() != Game.midlet);
    }
}
